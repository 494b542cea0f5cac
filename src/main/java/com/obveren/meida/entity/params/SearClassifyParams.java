/*
 * Holds the _t string, the int pn and tags as a single String, unlike the List<String> tags in
 * ExpertsBean, so setTags takes one string and this class does no splitting.
 */
package com.obveren.meida.entity.params;

public class SearClassifyParams {
    /**
     * :    分类搜索
     */

    private String _t;
    private int pn;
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
