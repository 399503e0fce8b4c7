/*
 * Holds one reply: returnCode and msg give its outcome, and data lists the departments, each a
 * Data with two int ids, a name, a manager and an int count. Every field is private and has only a
 * getter, so a reader can't change any value.
 */
package com.example.oaoffice.userCenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The sub-departments of a department, of Company/GetNextDeptList.
 */
public class DepartMentListBean {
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

    /**
     * Serializable, so a single department can be passed on as one value.
     */
    public static class Data implements Serializable {
        /**
         * ID and DeptID are kept as two separate ints, and nothing here relates one to the other.
         */
        private int ID;
        private int DeptID;
        private String DeptName;
        private String ManagerName;
        private String ManagerID;
        private int NextCount;

        public int getID() {
            return ID;
        }

        public int getDeptID() {
            return DeptID;
        }

        public String getDeptName() {
            return DeptName;
        }

        public String getManagerName() {
            return ManagerName;
        }

        public String getManagerID() {
            return ManagerID;
        }

        public int getNextCount() {
            return NextCount;
        }
    }
}
