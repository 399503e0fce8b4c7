/*
 * One viewer row. It is Serializable because AnnouncementDetailBean holds a list of these and
 * serializes them along with itself.
 */
package com.example.oaoffice.work.bean;

import java.io.Serializable;

/**
 * One viewer of an announcement.
 */
public class BrowseList implements Serializable {
    private String UserName;
    private String HeadImgPath;
    /**
     * An int count for this viewer, 0 until set.
     */
    private int BrowseCount;
    private String CreateDate;

    public String getUserName() {
        return UserName;
    }

    public String getHeadImgPath() {
        return HeadImgPath;
    }

    public int getBrowseCount() {
        return BrowseCount;
    }

    public String getCreateDate() {
        return CreateDate;
    }
}
