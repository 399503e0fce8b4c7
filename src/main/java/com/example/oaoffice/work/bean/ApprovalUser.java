package com.example.oaoffice.work.bean;

/**
 * One approver row: who, when, why, and the result.
 */
public class ApprovalUser {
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
