/*
 * Wraps a parameter list reply: a String status code, a message and a list of DataBean rows, each
 * carrying only a paraName string.
 */
package com.example.oaoffice.work.bean;

import java.util.List;

/**
 * A parameter list reply (Parameter/GetParameterList): the names of one parameter group.
 */
public class ParamBean {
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
         * The single value per row; a row with nothing set returns null.
         */
        private String paraName;

        public String getParaName() {
            return paraName;
        }
    }
}
