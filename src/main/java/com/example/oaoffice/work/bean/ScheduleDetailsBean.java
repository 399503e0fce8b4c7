/*
 * Wraps one event's details: a String code, a message and a list of DataBean rows. Each row has a
 * ScheduleBean holding title, content, begin and end dates, a lead time and an image path.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The event detail reply (api/schedule/details).
 */
public class ScheduleDetailsBean {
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
        /**
         * This ScheduleBean is a separate type from the package's Schedule: it adds content,
         * earlyMinutes and imgPath and has no id.
         */
        private ScheduleBean schedule;

        public ScheduleBean getSchedule() {
            return schedule;
        }

        public static class ScheduleBean {
            private String title;
            private String content;
            private String beginDate;
            private String endDate;
            /**
             * Minutes kept as text; parse before doing arithmetic.
             */
            private String earlyMinutes;
            private String imgPath;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getBeginDate() {
                return beginDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getEarlyMinutes() {
                return earlyMinutes;
            }

            public String getImgPath() {
                return imgPath;
            }
        }
    }
}
