/*
 * Wraps today's attendance as a String code and message, then a DataBean. The DataBean holds the
 * day's SignInSetBean rule, an isOvertime flag, begin and end times, and a remark. It also lists
 * SignInUserInfoBean punches, each with a sort string and an int result. The rule repeats the type
 * and two time windows of SignInSetInfoBean.DataBean, but every value is a String.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * Today's attendance rules and punches (api/signIn/getSetAndSignInInfo).
 */
public class TodayAttendanceBean {
    /**
     * Named code and message here, while most replies in this package use returnCode and msg.
     */
    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private SignInSetBean signInSet;
        /**
         * A String, not a boolean, so compare its text rather than testing truth.
         */
        private String isOvertime;
        private String beginTime;
        private String endTime;
        private List<SignInUserInfoBean> signInUserInfo;
        private String reMark;

        public SignInSetBean getSignInSet() {
            return signInSet;
        }

        public String getIsOvertime() {
            return isOvertime;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public List<SignInUserInfoBean> getSignInUserInfo() {
            return signInUserInfo;
        }

        public String getReMark() {
            return reMark;
        }

        public static class SignInSetBean {
            private String type;
            private String beginDate1;
            private String endDate1;
            private String beginDate2;
            private String endDate2;

            public String getType() {
                return type;
            }

            public String getBeginDate1() {
                return beginDate1;
            }

            public String getEndDate1() {
                return endDate1;
            }

            public String getBeginDate2() {
                return beginDate2;
            }

            public String getEndDate2() {
                return endDate2;
            }
        }

        public static class SignInUserInfoBean {
            private String sort;
            /**
             * An int, while sort is a String; an unset row reads 0.
             */
            private int result;

            public String getSort() {
                return sort;
            }

            public int getResult() {
                return result;
            }
        }
    }
}
