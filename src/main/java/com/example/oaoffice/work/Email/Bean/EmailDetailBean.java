/*
 * Maps one mail's details, nested as data, then email, then the fields, all read-only. recipients,
 * copyTo and adjunct are each a single String, so a list of addresses or attachments arrives as
 * one text that this class does not split.
 */
package com.example.oaoffice.work.Email.Bean;

/**
 * One mail's details.
 */
public class EmailDetailBean {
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
        private Email email;

        /**
         * Null when the reply has no email object, so getData().getEmail() needs a check on both
         * steps.
         */
        public Email getEmail() {
            return email;
        }

        public static class Email {
            private String recipients;
            private String copyTo;
            private String title;
            private String content;
            private String adjunct;

            public String getRecipients() {
                return recipients;
            }

            public String getCopyTo() {
                return copyTo;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getAdjunct() {
                return adjunct;
            }
        }
    }
}
