/*
 * Wraps an organisation-tree reply: an int code, a message, and a data object holding the
 * top-level NodesBean list, whose nodes nest further through their own node lists.
 */
package com.example.oaoffice.Organization;

import java.util.List;

/**
 * The organisation tree of api/user/department.
 */
public class PositionUserListBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NodesBean> positionUsers;

        public List<NodesBean> getPositionUsers() {
            return positionUsers;
        }
    }
}
