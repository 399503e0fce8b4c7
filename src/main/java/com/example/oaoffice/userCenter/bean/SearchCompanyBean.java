/*
 * Holds returnCode, msg and a list of Data, one per matching company: id, name, logo, type, size,
 * location and an int Flag. Data is Serializable, so a chosen company can be passed on, while the
 * outer bean is not.
 */
package com.example.oaoffice.userCenter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The companies found by name, of Company/QueryCompany.
 */
public class SearchCompanyBean {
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
        private String CompanyID;
        private String CompanyName;
        private String Logo;
        private String CompanyType;
        /**
         * Size, like CompanyType, is held as text rather than as a numeric code.
         */
        private String Size;
        private String Location;
        /**
         * Flag is kept as a raw int, and its meaning isn't decided here.
         */
        private int Flag;

        public String getCompanyID() {
            return CompanyID;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public String getLogo() {
            return Logo;
        }

        public String getCompanyType() {
            return CompanyType;
        }

        public String getSize() {
            return Size;
        }

        public String getLocation() {
            return Location;
        }

        public int getFlag() {
            return Flag;
        }
    }
}
