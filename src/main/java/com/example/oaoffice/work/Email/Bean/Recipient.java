/*
 * Maps a reply listing users with a mail address: a code, a message and data wrapping a list of
 * RecipientBean. The list is returned exactly as parsed, and null when absent.
 */
package com.example.oaoffice.work.Email.Bean;

import java.util.List;

/**
 * The users that have a mail address.
 */
public class Recipient {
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
        private List<RecipientBean> list;

        public List<RecipientBean> getList() {
            return list;
        }
    }
}
