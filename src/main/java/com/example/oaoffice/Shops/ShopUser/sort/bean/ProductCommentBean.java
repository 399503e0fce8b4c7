/*
 * Carries product comments: each block has an int count and a list of entries with a user name, a
 * head image path, a star rating, content, a creation date and an Images string.
 */
package com.example.oaoffice.Shops.ShopUser.sort.bean;

import java.util.List;

public class ProductCommentBean {
    private String returnCode;
    private String msg;
    private List<ReturnDataBean> returnData;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<ReturnDataBean> getReturnData() {
        return returnData;
    }

    public static class ReturnDataBean {
        /**
         * count is held next to data and is not derived from it, so it can differ from
         * data.size(), e.g. a count of 25 with 10 entries.
         */
        private int count;
        private List<DataBean> data;

        public int getCount() {
            return count;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String UserName;
            private String HeadImgPath;
            /**
             * A double, so fractional values such as 4.5 fit; it reads 0.0 when absent.
             */
            private double CommentStars;
            private String CommentContent;
            private String CreateDate;
            /**
             * A single String; any splitting into several paths is left to the reader.
             */
            private String Images;

            public String getUserName() {
                return UserName;
            }

            public String getHeadImgPath() {
                return HeadImgPath;
            }

            public double getCommentStars() {
                return CommentStars;
            }

            public String getCommentContent() {
                return CommentContent;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            public String getImages() {
                return Images;
            }
        }
    }
}
