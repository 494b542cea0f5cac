/*
 * Bundles the _t string, a uid string and the int pn; setters store values unchanged, so an unset
 * pn reads 0 and unset strings read null.
 */
package com.obveren.meida.entity.params;

public class AnswerParams {
    /**
     * :    查看被收听的回答
     */

    private String _t;
    private int pn;
    private String uid;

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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
