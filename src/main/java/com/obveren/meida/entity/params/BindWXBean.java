/*
 * Carries the _t string with a code string; neither setter checks its input, so null or empty
 * values pass straight through to the getters.
 */
package com.obveren.meida.entity.params;

public class BindWXBean {
    /**
     * :    ?微信开放平台认证得code
     */

    private String _t;
    private String code;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
