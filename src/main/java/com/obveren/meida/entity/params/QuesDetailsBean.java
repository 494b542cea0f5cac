/*
 * Holds the _t string and one id string, both null until set and returned exactly as stored.
 */
package com.obveren.meida.entity.params;

public class QuesDetailsBean {
    /**
     * :    问题详情
     */

    private String _t;
    private String id;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
