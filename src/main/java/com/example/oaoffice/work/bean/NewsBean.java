/*
 * Models one page of company news. A status code and message surround a DataBean whose listNews
 * holds the articles. Each article has an id, title, body, author name and a CreateDateBean that
 * splits the date into year, month and day numbers. Getters return the stored values unchanged, so
 * a part never filled reads as null for objects and 0 for ints.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * A page of company news (api/news/listNews).
 */
public class NewsBean {
    private int code;
    private String msg;
    /**
     * Stays null unless filled, so check it before reading getListNews.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ListNewsBean> listNews;

        public List<ListNewsBean> getListNews() {
            return listNews;
        }

        public static class ListNewsBean {
            private int id;
            private String title;
            private String content;
            /**
             * Date kept as three separate ints rather than one value; formatting them is left to
             * the caller.
             */
            private CreateDateBean createDate;
            private String createUserName;

            public int getId() {
                return id;
            }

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
