/*
 * Plain holder of the four paging counters of a list reply; the fields carry the reply's key
 * names, and each is 0 until set.
 */
package com.obveren.meida.entity;

/**
 * 分页信息: the page block of list responses (total, total_page, pn, rn)
 */
public class PageBean {

    private int total;
    private int total_page;
    private int pn;
    private int rn;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public int getPn() {
        return pn;
    }

    public void setPn(int pn) {
        this.pn = pn;
    }

    public int getRn() {
        return rn;
    }

    public void setRn(int rn) {
        this.rn = rn;
    }
}
