/*
 * Holds the _t string, a qst_id string and the int pn; getters hand back whatever the setters last
 * stored, with pn defaulting to 0.
 */
package com.obveren.meida.entity.params;

public class MoreCommentsParams {
    /**
     * :    回答更多评论
     */

    private String _t;
    private String qst_id;
    private int pn;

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
}
