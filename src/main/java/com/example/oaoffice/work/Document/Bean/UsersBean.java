package com.example.oaoffice.work.Document.Bean;

/**
 * A user in the forward picker; select marks the pick.
 */
public class UsersBean {
    private String userName;
    private String email;
    private String headImgPath;
    private boolean select;

    public String getUserName() {
        return userName;
    }

    public String getEmail() {
        return email;
    }

    public String getHeadImgPath() {
        return headImgPath;
    }

    public boolean isSelect() {
        return select;
    }
}
