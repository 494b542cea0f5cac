/*
 * Request body for the certification submission. The caller fills the fields through the setters,
 * and the field names, _t included, match the request's keys.
 */
package com.obveren.meida.entity.params;

/**
 * 认证信息提交 (reviewed/create)
 */
public class AddCertificationMessageParams {

    /**
     * _t carries the login token; beans sent before login, such as UserLoginBean, have no _t.
     */
    private String _t;
    /**
     * Every field is a plain String that stays null until set; nothing here checks presence or
     * format.
     */
    private String realname;
    private String tel;
    private String carded;
    private String weixin;
    private String address;
    private String company;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCarded() {
        return carded;
    }

    public void setCarded(String carded) {
        this.carded = carded;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
