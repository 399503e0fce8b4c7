package com.example.oaoffice.approval.bean;

import java.io.Serializable;

/**
 * One approver of an expense claim: who, when, why, and the result (-1 refused, 0 waiting,
 * 1 passed, 2 not started yet).
 */
public class ApprovalUserBean implements Serializable {
    private String UserName;
    private String CreateDate;
    private String Reason;
    private int Result;

    public String getUserName() {
        return UserName;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getReason() {
        return Reason;
    }

    public int getResult() {
        return Result;
    }
}
