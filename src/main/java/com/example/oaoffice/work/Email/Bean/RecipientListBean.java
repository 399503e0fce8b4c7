package com.example.oaoffice.work.Email.Bean;

import java.util.List;

/**
 * One letter group of the recipient list: the letter and the recipients under it.
 */
public class RecipientListBean {
    private List<RecipientBean> bean;
    private String first;

    public RecipientListBean(List<RecipientBean> bean, String first) {
        this.bean = bean;
        this.first = first;
    }

    public List<RecipientBean> getBean() {
        return bean;
    }

    public String getFirst() {
        return first;
    }
}
