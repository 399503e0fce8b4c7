/*
 * Holds returnCode, msg and a list of Data, each a position's ID, name and EmployeesSum. Only Data
 * is Serializable, so one position can be passed on but the whole bean can't.
 */
package com.example.oaoffice.userCenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The company's positions with their employee counts, of Company/GetPositionList.
 */
public class PositonListBean {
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
        private int ID;
        private String PosName;
        /**
         * EmployeesSum is kept as an int per position and isn't summed across entries here.
         */
        private int EmployeesSum;

        public int getID() {
            return ID;
        }

        public String getPosName() {
            return PosName;
        }

        public int getEmployeesSum() {
            return EmployeesSum;
        }
    }
}
