/*
 * Paged search request: q holds the search text, pn the page and status which questions are
 * searched.
 */
package com.obveren.meida.entity.params;

/**
 * 搜索: status 1 searches answered questions, 0 unanswered ones
 */
public class SearchQuestionParams {

    private String _t;
    private int pn;
    private String q;
    /**
     * An unset status is 0, so a search without setStatus covers unanswered questions.
     */
    private int status;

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

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
