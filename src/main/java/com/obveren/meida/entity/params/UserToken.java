/*
 * Holds only the _t string, read and written through one getter and setter.
 */
package com.obveren.meida.entity.params;

public class UserToken {
    /**
     * :  获取token
     */

    private String _t;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }
}
