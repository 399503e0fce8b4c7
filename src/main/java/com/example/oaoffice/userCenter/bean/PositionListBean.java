/*
 * Holds returnCode, msg and a list of Data, each a position's int id and name. The id is read as
 * PosID here but as ID in PositonListBean, and neither this bean nor its Data is Serializable.
 */
package com.example.oaoffice.userCenter.bean;

import java.util.List;

/**
 * The company's positions to pick from for an employee, of Company/GetPositionList.
 */
public class PositionListBean {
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

    public static class Data {
        private int PosID;
        private String PosName;

        public int getPosID() {
            return PosID;
        }

        public String getPosName() {
            return PosName;
        }
    }
}
