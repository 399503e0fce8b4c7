/*
 * Maps a reply nested three levels deep: code and message at the top (not returnCode and msg as in
 * the other beans here), then data, then signInStatistics with the month's counters, the user's
 * name and head image path. A caller reaches the counters only through getData and then
 * getSignInStatistics, and either of these returns null unless that level was set.
 */
package com.example.oaoffice.work.bean;

/**
 * A user's attendance counters for a month (api/signIn/getUserAndSignInInfo).
 */
public class UserAndSignInInfoBean {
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
        private SignInStatisticsBean signInStatistics;

        public SignInStatisticsBean getSignInStatistics() {
            return signInStatistics;
        }

        public static class SignInStatisticsBean {
            /**
             * The four counters are whole numbers; only overtime is a double, so it can carry a
             * fraction.
             */
            private int normal;
            private int belate;
            private int early;
            private int forget;
            private double overtime;
            private String userName;
            private String headImgPath;

            public int getNormal() {
                return normal;
            }

            public int getBelate() {
                return belate;
            }

            public int getEarly() {
                return early;
            }

            public int getForget() {
                return forget;
            }

            public double getOvertime() {
                return overtime;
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
