/*
 * Holds one attendance exception day as a mutable record, with a getter and a setter for every
 * field. The setters store values exactly as given, without checks. It implements Serializable
 * without declaring a serialVersionUID, so changing its fields changes the derived one.
 */
package com.example.oaoffice.work.bean;

import java.io.Serializable;

/**
 * One exception day of the attendance rules (a working day with its times, or a rest day).
 */
public class CustomSignBean implements Serializable {
    private String ID;
    private String Type;
    /**
     * Status is a primitive int, so a record that was never set reads as 0.
     */
    private int Status;
    private String SignInDate;
    /**
     * Both begin/end pairs are plain strings, and nothing here checks their format or that a begin
     * comes before its end.
     */
    private String BeginDate1;
    private String EndDate1;
    private String BeginDate2;
    private String EndDate2;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getSignInDate() {
        return SignInDate;
    }

    public void setSignInDate(String SignInDate) {
        this.SignInDate = SignInDate;
    }

    public String getBeginDate1() {
        return BeginDate1;
    }

    public void setBeginDate1(String BeginDate1) {
        this.BeginDate1 = BeginDate1;
    }

    public String getEndDate1() {
        return EndDate1;
    }

    public void setEndDate1(String EndDate1) {
        this.EndDate1 = EndDate1;
    }

    public String getBeginDate2() {
        return BeginDate2;
    }

    public void setBeginDate2(String BeginDate2) {
        this.BeginDate2 = BeginDate2;
    }

    public String getEndDate2() {
        return EndDate2;
    }

    public void setEndDate2(String EndDate2) {
        this.EndDate2 = EndDate2;
    }
}
