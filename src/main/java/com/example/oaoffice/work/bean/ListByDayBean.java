/*
 * Holds the overtime-by-day reply in three levels: a list of wrappers, each wrapping a list of
 * overtime entries, each of which lists its users. Reaching a user takes getData(), getList() on a
 * wrapper and getOvertimeUsers() on an entry. Any level may be null or empty if it was not filled.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The overtime of one day (api/overtime/listByDay).
 */
public class ListByDayBean {
    private String returnCode;
    private String msg;
    private List<DataBean> data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * This nested ListBean is distinct from the top-level ListBean in the same package. Within
         * DataBean the simple name resolves to this nested class.
         */
        public static class ListBean {
            private String id;
            /**
             * beginTime and endTime are strings, and no order between them is enforced.
             */
            private String beginTime;
            private String endTime;
            private String remark;
            private List<OvertimeUsersBean> overtimeUsers;

            public String getId() {
                return id;
            }

            public String getBeginTime() {
                return beginTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getRemark() {
                return remark;
            }

            public List<OvertimeUsersBean> getOvertimeUsers() {
                return overtimeUsers;
            }

            public static class OvertimeUsersBean {
                private String userId;
                private String userName;
                private String headImgPath;

                public String getUserId() {
                    return userId;
                }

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
