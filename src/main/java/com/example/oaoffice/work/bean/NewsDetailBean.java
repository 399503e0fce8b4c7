/*
 * Models the reply for a single news article. A code and message come first, then a DataBean
 * holding one NewsBean. That NewsBean has a title, content, author name and a CreateDateBean of
 * year, month and day ints, but no id field.
 */
package com.example.oaoffice.work.bean;

/**
 * A news article (api/news/getNews).
 */
public class NewsDetailBean {
    private int code;
    /**
     * Named message, not msg as in the news list reply.
     */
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
        private NewsBean news;

        public NewsBean getNews() {
            return news;
        }

        /**
         * Inside this file the simple name NewsBean resolves to this nested class, shadowing the
         * package's top-level NewsBean.
         */
        public static class NewsBean {
            private String title;
            private String content;
            private CreateDateBean createDate;
            private String createUserName;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public CreateDateBean getCreateDate() {
                return createDate;
            }

            public String getCreateUserName() {
                return createUserName;
            }

            public static class CreateDateBean {
                private int year;
                private int monthValue;
                private int dayOfMonth;

                public int getYear() {
                    return year;
                }

                public int getMonthValue() {
                    return monthValue;
                }

                public int getDayOfMonth() {
                    return dayOfMonth;
                }
            }
        }
    }
}
