package com.example.oaoffice.work.Document.Bean;

import java.util.List;

/**
 * One letter group of the forward picker: the letter and the users under it.
 */
public class UsersLBean {
    private List<UsersBean> bean;
    private String first;

    public List<UsersBean> getBean() {
        return bean;
    }

    public String getFirst() {
        return first;
    }
}
