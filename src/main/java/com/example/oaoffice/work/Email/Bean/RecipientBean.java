package com.example.oaoffice.work.Email.Bean;

import java.io.Serializable;

/**
 * A user that can receive mail; select marks the pick in the recipient list.
 */
public class RecipientBean implements Serializable {
    private String userId;
    private String userName;
    private String email;
    private String headImgPath;
    private boolean select;

    public String getUserId() {
        return userId;
    }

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

    public void setSelect(boolean select) {
        this.select = select;
    }
}
