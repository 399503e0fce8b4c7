/*
 * Maps one field-work trip reply: returnCode and msg as Strings, and a list of DataBean entries,
 * each pairing the trip with its check-ins. Every class in the tree implements Serializable, so
 * the whole reply can be put into an Intent or Bundle. That works only while the runtime lists
 * inside are serialisable too, as ArrayList is.
 */
package com.example.oaoffice.work.OutSign.Bean;

import java.io.Serializable;
import java.util.List;

/**
 * A field-work trip with its check-ins (api/outWork/details); passed on to the check-in screen.
 */
public class OutWorkdetailsBean implements Serializable {
    private String returnCode;
    private String msg;
    private List<DataBean> data;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * data is a List even when one trip is expected, so callers take an element and must handle an
     * empty or null list.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Pairs the trip record with the check-ins made during it; either part may be null if missing
     * from the reply.
     */
    public static class DataBean implements Serializable {
        private OutWorkBean outWork;
        private List<SingIns> singIns;

        public OutWorkBean getOutWork() {
            return outWork;
        }

        public List<SingIns> getSingIns() {
            return singIns;
        }

        public static class OutWorkBean implements Serializable {
            private String id;
            private String createUserName;
            private String startDate;
            private String endDate;
            private String address;
            private String addressDetail;
            private String reason;

            public String getId() {
                return id;
            }

            public String getCreateUserName() {
                return createUserName;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getAddress() {
                return address;
            }

            public String getAddressDetail() {
                return addressDetail;
            }

            public String getReason() {
                return reason;
            }
        }

        /**
         * One check-in: coordinates, a place text, a time, a note and image paths. Only the note
         * has a setter, so it is the one value changed after parsing.
         */
        public static class SingIns implements Serializable {
            /**
             * Coordinates are doubles and default to 0.0, so a check-in without coordinates reads
             * as 0,0 rather than as missing.
             */
            private double latitude;
            private double longitude;
            private String location;
            private String createDate;
            private String note;
            /**
             * Holds the image addresses as sent, in reply order; null when the reply has none.
             */
            private List<String> imgShowPaths;

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public String getLocation() {
                return location;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public List<String> getImgShowPaths() {
                return imgShowPaths;
            }
        }
    }
}
