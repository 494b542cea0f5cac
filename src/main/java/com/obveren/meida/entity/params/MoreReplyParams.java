/*
 * Holds the same qst_id and pn fields as MoreCommentsParams plus a com_id string, with _t
 * alongside; accessors store and return values unchanged, so an unset pn reads 0 and unset strings
 * read null.
 */
package com.obveren.meida.entity.params;

public class MoreReplyParams {
    /**
     * :    回复更多
     */

    private String _t;
    private String qst_id;
    private int pn;
    private String com_id;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getQst_id() {
        return qst_id;
    }

    public void setQst_id(String qst_id) {
        this.qst_id = qst_id;
    }

    public int getPn() {
        return pn;
    }

    public void setPn(int pn) {
        this.pn = pn;
    }

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }
}
