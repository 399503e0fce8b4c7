/*
 * Holds one punch record read through getters. result is a primitive int that reads as 0 when
 * unset.
 */
package com.example.oaoffice.work.bean;

/**
 * One punch in a user's attendance record.
 */
public class MySignInBean {
    private int result;
    private String address;
    private String createDate;

    public int getResult() {
        return result;
    }

    public String getAddress() {
        return address;
    }

    public String getCreateDate() {
        return createDate;
    }
}
