/*
 * Holds per-platform version records and one app identifier as three independent nested objects,
 * each filled through its setters and read back unchanged. No method compares versions or
 * validates a url.
 */
package com.obveren.meida.entity.result;

public class HomeVersionBean {

    /**
     * and, ios and weixin are set independently, and any of them is null when its setter was never
     * called.
     */
    private AndBean and;

    private IosBean ios;

    private WeixinBean weixin;

    public void setAnd(AndBean and) {
        this.and = and;
    }

    public void setIos(IosBean ios) {
        this.ios = ios;
    }

    public void setWeixin(WeixinBean weixin) {
        this.weixin = weixin;
    }

    public AndBean getAnd() {
        return and;
    }

    public IosBean getIos() {
        return ios;
    }

    public WeixinBean getWeixin() {
        return weixin;
    }

    /**
     * AndBean and IosBean have the same three fields but are separate types, so code that handles
     * both must be written once for each type.
     */
    public static class AndBean {
        private String version;
        private String url;
        /**
         * code is an int that defaults to 0, while version is a String; nothing here keeps the two
         * in step or compares them.
         */
        private int code;

        public void setVersion(String version) {
            this.version = version;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        public int getCode() {
            return code;
        }
    }

    public static class IosBean {
        private String version;
        private String url;
        private int code;

        public void setVersion(String version) {
            this.version = version;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVersion() {
            return version;

        }

        public int getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class WeixinBean {
        private String appid;

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getAppid() {
            return appid;
        }
    }
}
