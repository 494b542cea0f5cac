/*
 * Holds question and answer id strings, the _t string and two int flags, all set and read through
 * plain accessor pairs that store values unchanged.
 */
package com.obveren.meida.entity.params;

public class AnswerLikeBean {
    /**
     * :  点击喜欢or取消
     */

    private String _t;
    private String qst_id;
    private String asw_id;
    /**
     * Int fields start at 0, so a bean whose setUnlike or setFree was never called reads the same
     * as one explicitly set to 0.
     */
    private int unlike;
    private int free;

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

    public int getUnlike() {
        return unlike;
    }

    public void setUnlike(int unlike) {
        this.unlike = unlike;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }
}
