/*
 * Request body for editing the user's profile; each field is a String that stays null unless set.
 */
package com.obveren.meida.entity.params;

/**
 * 编辑用户信息
 */
public class UserEditParams {

    private String _t;
    private String name;
    private String short_desc;
    private String brief;
    /**
     * Typed String, unlike the int counters of other beans, so an unset value is null rather than
     * 0.
     */
    private String num_of_verified;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getNum_of_verified() {
        return num_of_verified;
    }

    public void setNum_of_verified(String num_of_verified) {
        this.num_of_verified = num_of_verified;
    }
}
