/*
 * Wraps a day's events: a String code, a message and DataBean rows whose listSchedule holds
 * Schedule objects.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The events of one day (api/schedule/listSchedule).
 */
public class ScheduleListBean {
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
         * The getter hands back the stored list itself, so changes made through it change this
         * object.
         */
        private List<Schedule> listSchedule;

        public List<Schedule> getListSchedule() {
            return listSchedule;
        }
    }
}
