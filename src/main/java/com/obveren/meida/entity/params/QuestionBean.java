/*
 * Holds only the _t string and the int pn; pn reads 0 until setPn is called.
 */
package com.obveren.meida.entity.params;

public class QuestionBean {
    /**
     * :    定向回复
     */

    private String _t;
    private int pn;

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
}
