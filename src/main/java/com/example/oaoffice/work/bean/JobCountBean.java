/*
 * Holds a reply whose data is a list of items, each carrying one count as a string. A caller reads
 * it through getData(), and an empty list has no count to read.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The work-log count reply (api/jobLog/myJobCount).
 */
public class JobCountBean {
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
        private String count;

        public String getCount() {
            return count;
        }
    }
}
