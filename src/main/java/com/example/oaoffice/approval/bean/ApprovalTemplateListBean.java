/*
 * A reply with returnCode, msg and a flat data list, unlike the shop replies with their nested
 * returnData. Data and Detail are Serializable, so a template with its approvers can be passed in
 * an Intent, but the reply itself cannot.
 */
package com.example.oaoffice.approval.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Cost/GetApprovalTemplateList reply: approval templates, each an ordered group of approvers.
 */
public class ApprovalTemplateListBean {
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
     * Serializing a template also writes its Detail list, which works only because Detail is
     * Serializable as well.
     */
    public static class Data implements Serializable {
        private String TemplateID;
        private String Title;
        /**
         * The field shares its name with the nested class Detail. Java still reads the type from
         * the class, and the field name is the JSON key.
         */
        private List<Detail> Detail;

        public String getTemplateID() {
            return TemplateID;
        }

        public String getTitle() {
            return Title;
        }

        public List<Detail> getDetail() {
            return Detail;
        }
    }

    public static class Detail implements Serializable {
        /**
         * The path string as sent; nothing here joins it to a base address.
         */
        private String ImgPath;
        private String UserName;

        public String getImgPath() {
            return ImgPath;
        }

        public String getUserName() {
            return UserName;
        }
    }
}
