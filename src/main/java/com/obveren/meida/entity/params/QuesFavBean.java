/*
 * Holds the _t string, a qst_id string and the int fav; setFav accepts any int, so nothing in this
 * class limits fav to particular values.
 */
package com.obveren.meida.entity.params;

public class QuesFavBean {
    /**
     * :    收藏or取消收藏
     */

    private String _t;
    private String qst_id;
    private int fav;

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

    public int getFav() {
        return fav;
    }

    public void setFav(int fav) {
        this.fav = fav;
    }
}
