/*
 * Holds the _t string with question and answer id strings, the same three fields
 * ListenNumberParams declares; each accessor pair stores and returns its value without checks.
 */
package com.obveren.meida.entity.params;

public class QuestionPayBean {
    /**
     * :      收听
     */

    private String _t;
    private String qst_id;
    private String asw_id;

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

    public String getAsw_id() {
        return asw_id;
    }

    public void setAsw_id(String asw_id) {
        this.asw_id = asw_id;
    }
}
