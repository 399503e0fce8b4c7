/*
 * Wraps the chart reply: a String code, a message and one DataBean whose list holds
 * ShufflingChartList months.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * The monthly expense totals of Cost/GetCostChartCenter.
 */
public class ShufflingChartListBean {
    private String returnCode;
    private String msg;
    /**
     * A single object, not a list as in most replies here; null until filled.
     */
    private DataBean data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ShufflingChartList> list;

        public List<ShufflingChartList> getList() {
            return list;
        }
    }
}
