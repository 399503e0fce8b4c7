/*
 * Holds one dealer's profile as a serializable wrapper around a nested Data object, so the whole
 * profile can travel between screens as a single Intent extra. The outer object exposes only that
 * holder. Every profile field is a String read through a getter, and nothing here sets any of
 * them.
 */
package com.example.oaoffice.work.activity.manager.Bean;

import java.io.Serializable;

/**
 * A dealer (经销商) as the dealer screens pass it on.
 */
public class DealerInfo implements Serializable {
    /**
     * The only state of the outer object; it is null until something fills it, and getData passes
     * that null straight on.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Must implement Serializable itself, because serializing DealerInfo also writes this nested
     * object, and it would otherwise fail with NotSerializableException.
     */
    public static class Data implements Serializable {
        private String DealerName;
        private String CompanyName;
        private String Address;
        private String Phone;
        private String QQ;
        private String WeChat;
        private String Email;
        private String Level;
        private String RegionalHeadUserName;

        public String getDealerName() {
            return DealerName;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public String getAddress() {
            return Address;
        }

        public String getPhone() {
            return Phone;
        }

        public String getQQ() {
            return QQ;
        }

        public String getWeChat() {
            return WeChat;
        }

        public String getEmail() {
            return Email;
        }

        public String getLevel() {
            return Level;
        }

        public String getRegionalHeadUserName() {
            return RegionalHeadUserName;
        }
    }
}
