/*
 * Carries the _t string, question and answer id strings and a content string, each exposed through
 * a getter and setter that store and return the value unchanged.
 */
package com.obveren.meida.entity.params;

public class CommentParams {
    /**
     * :    评论
     */

    private String _t;
    private String qst_id;
    private String asw_id;

    public String getAsw_id() {
        return asw_id;
    }

    public void setAsw_id(String asw_id) {
        this.asw_id = asw_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Java binds the accessors above to this field wherever it is declared, so moving the
     * declaration changes nothing.
     */
    private String content;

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


}
