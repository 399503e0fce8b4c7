package com.example.oaoffice.login.Bean;

/**
 * The reply to a verification code request.
 */
public class RegisterBean {
    private String returnCode;
    private String msg;

    public String getReturnCode() {
        return returnCode;
    }

    public String getMsg() {
        return msg;
    }
}
