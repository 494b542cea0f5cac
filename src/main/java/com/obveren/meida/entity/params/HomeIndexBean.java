/*
 * Holds a sort string, the int pn and _t; sort is stored as free text with no allowed-value check,
 * and pn reads 0 until setPn runs.
 */
package com.obveren.meida.entity.params;

public class HomeIndexBean {
    /**
     * :    首页问答列表
     */

    private String _t;
    private String sort;
    private int pn;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getPn() {
        return pn;
    }

    public void setPn(int pn) {
        this.pn = pn;
    }
}
