/*
 * Holds the status code, the message and the subject rows. Each row has a numeric ID, a PID, a
 * string code, a name, a Status and a child count.
 */
package com.example.oaoffice.approval.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Company/GetSubjectsList reply: the accounting subjects under one parent (Status 0 income,
 * 1 expense; NextCount is the number of children).
 */
public class SubjectsListBean {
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
     * Serializable, unlike the outer reply, so one chosen row can be serialized on its own; all
     * its fields are primitives or Strings.
     */
    public static class Data implements Serializable {
        /**
         * Two identifiers: an int ID and a separate String SubjectsID.
         */
        private int ID;
        private int PID;
        private String SubjectsID;
        private String SubjectsName;
        private int Status;
        /**
         * A row with NextCount 0 has nothing below it. A positive count means further rows exist
         * under it.
         */
        private int NextCount;

        public int getID() {
            return ID;
        }

        public int getPID() {
            return PID;
        }

        public String getSubjectsID() {
            return SubjectsID;
        }

        public String getSubjectsName() {
            return SubjectsName;
        }

        public int getStatus() {
            return Status;
        }

        public int getNextCount() {
            return NextCount;
        }
    }
}
