/*
 * Models the schedule reply in three levels: the data list, each entry's list of days, and each
 * day's list of Schedule items under its date string. Readers walk getData, then getList, then
 * getSchedules. Nothing here computes or sets any value.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * All events, grouped by day (api/schedule/app/list).
 */
public class AllScheduleBean {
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

        public static class ListBean {
            /**
             * The date is kept as a plain string; no format is fixed or checked here.
             */
            private String date;
            private List<Schedule> schedules;

            public String getDate() {
                return date;
            }

            public List<Schedule> getSchedules() {
                return schedules;
            }
        }
    }
}
