/*
 * Groups seven lists, each typed to another bean in this package, into one object with a getter
 * and setter per list. There is no constructor or logic, so every list is null until its setter is
 * called, and callers must check for null before iterating.
 */
package com.example.oaoffice.Shops.ShopUser.homePager.bean;

import java.util.List;

public class HomeBean {

    private List<Lunbodongtaixinxi> lunbodongtaixinxi;
    private List<XianshimiaoBean> xianshimiaoshashangpin;
    /**
     * lunbotu is nested, with each inner list holding Lunbotu items, so one item is reached as
     * getLunbotu().get(i).get(j).
     */
    private List<List<Lunbotu>> lunbotu;
    private List<YijifenleiBean> yijifenlei;
    private List<RexiaoshangpinBean> rexiaoshangpin;
    private List<CainixihuanleibieBean> cainixihuanleibie;
    private List<YouxuanshanghuBean> youxuanshanghu;

    /**
     * Getters return the stored list itself and setters keep the caller's list, so adding to a
     * returned list changes what this bean holds.
     */
    public List<Lunbodongtaixinxi> getLunbodongtaixinxi() {
        return lunbodongtaixinxi;
    }

    public void setLunbodongtaixinxi(List<Lunbodongtaixinxi> lunbodongtaixinxi) {
        this.lunbodongtaixinxi = lunbodongtaixinxi;
    }

    public List<XianshimiaoBean> getXianshimiaoshashangpin() {
        return xianshimiaoshashangpin;
    }

    public void setXianshimiaoshashangpin(List<XianshimiaoBean> xianshimiaoshashangpin) {
        this.xianshimiaoshashangpin = xianshimiaoshashangpin;
    }

    public List<List<Lunbotu>> getLunbotu() {
        return lunbotu;
    }

    public void setLunbotu(List<List<Lunbotu>> lunbotu) {
        this.lunbotu = lunbotu;
    }

    public List<YijifenleiBean> getYijifenlei() {
        return yijifenlei;
    }

    public void setYijifenlei(List<YijifenleiBean> yijifenlei) {
        this.yijifenlei = yijifenlei;
    }

    public List<RexiaoshangpinBean> getRexiaoshangpin() {
        return rexiaoshangpin;
    }

    public void setRexiaoshangpin(List<RexiaoshangpinBean> rexiaoshangpin) {
        this.rexiaoshangpin = rexiaoshangpin;
    }

    public List<CainixihuanleibieBean> getCainixihuanleibie() {
        return cainixihuanleibie;
    }

    public void setCainixihuanleibie(List<CainixihuanleibieBean> cainixihuanleibie) {
        this.cainixihuanleibie = cainixihuanleibie;
    }

    public List<YouxuanshanghuBean> getYouxuanshanghu() {
        return youxuanshanghu;
    }

    public void setYouxuanshanghu(List<YouxuanshanghuBean> youxuanshanghu) {
        this.youxuanshanghu = youxuanshanghu;
    }

}
