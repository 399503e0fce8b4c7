package com.example.oaoffice.login.Bean;

/**
 * One line of the customer-service chat: type 1 from the service, 2 from the user.
 */
public class TalkBean {
    private String content;
    private int type;

    public TalkBean(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
