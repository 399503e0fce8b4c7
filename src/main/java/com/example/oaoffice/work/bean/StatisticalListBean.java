/*
 * Wraps team attendance statistics: a String code, a message and DataBean rows whose statistics
 * list holds one StatisticsBean per user. Each entry has an id, name and head image path, normal,
 * belate, early and forget counts, and an overtime value.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The team attendance statistics reply (api/signIn/app/getStatistics).
 */
public class StatisticalListBean {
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
        private List<StatisticsBean> statistics;

        public List<StatisticsBean> getStatistics() {
            return statistics;
        }

        /**
         * This nested StatisticsBean is distinct from the package's top-level StatisticsBean,
         * which holds meeting counts; inside this file the simple name means the nested one.
         */
        public static class StatisticsBean {
            private String userId;
            private String userName;
            private String headImgPath;
            private int normal;
            private int belate;
            private int early;
            private int forget;
            /**
             * The only double, so overtime can be fractional while the other counts are ints.
             */
            private double overtime;

            public String getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getHeadImgPath() {
                return headImgPath;
            }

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
        }
    }
}
