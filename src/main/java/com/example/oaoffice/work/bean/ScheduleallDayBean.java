package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The days of a month that have events (api/schedule/allDay): allDay is "d;d;...".
 */
public class ScheduleallDayBean {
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
        private String allDay;

        public String getAllDay() {
            return allDay;
        }
    }
}
