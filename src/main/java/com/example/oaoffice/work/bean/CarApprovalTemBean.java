/*
 * Models the car template reply in three levels: data entries, each holding a list of templates.
 * Each template has a title, a String templateId and its approvers as name and avatar-path pairs.
 * Unlike the other replies it declares no msg field. Its field names are lower camel case, unlike
 * the capitalised fields of the approval beans.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * api/car/template/all reply: the car approval templates, each with its approvers.
 */
public class CarApprovalTemBean {
    private String returnCode;
    private List<DataBean> data;

    public String getReturnCode() {
        return returnCode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String title;
            private String templateId;
            /**
             * Approver rows for this template; each carries only a user name and an avatar path.
             */
            private List<UserStringrosBean> userStringros;

            public String getTitle() {
                return title;
            }

            public String getTemplateId() {
                return templateId;
            }

            public List<UserStringrosBean> getUserStringros() {
                return userStringros;
            }

            public static class UserStringrosBean {
                private String userName;
                private String headImgPath;

                public String getUserName() {
                    return userName;
                }

                public String getHeadImgPath() {
                    return headImgPath;
                }
            }
        }
    }
}
