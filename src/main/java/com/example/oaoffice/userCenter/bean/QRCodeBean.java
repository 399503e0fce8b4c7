/*
 * Holds returnCode, msg and a list of DataBean, each carrying one QRCode string. No getter changes
 * the value, and none of these types is Serializable.
 */
package com.example.oaoffice.userCenter.bean;

import java.util.List;

/**
 * The QR code image of Public/GetQRCode.
 */
public class QRCodeBean {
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
        private String QRCode;

        public String getQRCode() {
            return QRCode;
        }
    }
}
