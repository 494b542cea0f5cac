package com.obveren.meida.entity.params;

/**
 * 微信登录: code from the WeChat auth answer; no token yet, so no _t
 */
public class WXLoginBean {

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
