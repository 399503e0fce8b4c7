package com.example.oaoffice.work.bean;

/**
 * One schedule event in the day and all-events lists.
 */
public class Schedule {
    private String id;
    private String title;
    private String beginDate;
    private String endDate;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
