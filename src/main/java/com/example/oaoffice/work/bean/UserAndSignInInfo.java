package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The days of overtime (api/overtime/allOvertimeDay): allDay is "d;d;...".
 */
public class UserAndSignInInfo {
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
