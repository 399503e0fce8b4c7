package com.example.oaoffice.Organization;

import java.io.Serializable;
import java.util.List;

/**
 * A node of the organisation tree: a group with sub-nodes, or a person (no nodes).
 */
public class NodesBean implements Serializable {
    private String text;
    private String img;
    private String userId;
    private List<NodesBean> nodes;
    private boolean select;

    public String getText() {
        return text;
    }

    public String getImg() {
        return img;
    }

    public String getUserId() {
        return userId;
    }

    public List<NodesBean> getNodes() {
        return nodes;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
