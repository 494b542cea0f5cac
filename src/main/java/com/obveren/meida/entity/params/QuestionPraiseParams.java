/*
 * Holds the _t string, question and answer id strings and the ints support and free, shaped like
 * AnswerLikeBean with support in place of unlike; values pass through the accessors unchanged.
 */
package com.obveren.meida.entity.params;

public class QuestionPraiseParams {
    /**
     * :    点赞or取消点赞
     */

    private String _t;
    private String qst_id;
    private String asw_id;
    /**
     * Both int fields default to 0 and their setters accept any int without a range check.
     */
    private int support;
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

    public int getSupport() {
        return support;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }
}
