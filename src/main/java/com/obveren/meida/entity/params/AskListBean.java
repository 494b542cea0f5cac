/*
 * Paging request for question lists: the token, the page number and an optional tags filter, all
 * set by the caller.
 */
package com.obveren.meida.entity.params;

/**
 * 分页列表请求: _t, pn and an optional tags filter
 */
public class AskListBean {

    private String _t;
    private int pn;
    /**
     * Stays null when no tags filter is set.
     */
    private String tags;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public int getPn() {
        return pn;
    }

    public void setPn(int pn) {
        this.pn = pn;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
