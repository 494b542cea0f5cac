package com.obveren.meida.entity.params;

/**
 * 手机号登录 and 发送验证码: no token yet, so no _t
 */
public class UserLoginBean {

    private String tel;
    private String code;

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
