/*
 * Holds returnCode, msg and a list of Data entries, each carrying only a parameter name. Both the
 * outer bean and Data implement Serializable, so the whole reply can be passed on as a single
 * value.
 */
package com.example.oaoffice.userCenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A parameter list (company types, sizes, levels...) of Parameter/GetParameterList.
 */
public class ParamsBean implements Serializable {
    private String returnCode;
    private String msg;
    private List<Data> data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data implements Serializable {
        private String ParaName;

        public String getParaName() {
            return ParaName;
        }
    }
}
