package com.example.oaoffice.message.bean;

import java.util.List;

/**
 * The unread counts per message type of Msg/RefreshMsg.
 */
public class NoReadBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CountBean> count;

        public List<CountBean> getCount() {
            return count;
        }
    }
}
