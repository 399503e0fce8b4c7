package com.example.oaoffice.userCenter.bean;

import java.io.Serializable;

/**
 * The reply of Company/CompanyAdd, handed back to the screen that opened the form.
 */
public class NewCreateCompanyBean implements Serializable {
    private String returnCode;
    private String msg;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }
}
