/*
 * Wraps one ListBean record of personal and verification details behind a single field named list;
 * despite the name, that field holds one object, not a collection. All record values, including
 * create_time and status, are Strings, and every field goes through a plain setter and getter. The
 * outer bean and the nested class both get Java's implicit public no-argument constructor, so a
 * record is built empty and filled by setters.
 */
package com.obveren.meida.entity.result;

public class CertificationDataBean {

    /**
     * Null until setList runs, so getList().getRealname() on a fresh bean throws
     * NullPointerException.
     */
    private ListBean list;

    public void setList(ListBean list) {
        this.list = list;
    }

    public ListBean getList() {
        return list;
    }

    /**
     * Static nested, so a ListBean can be created and filled on its own and then attached with
     * setList.
     */
    public static class ListBean {
        /**
         * id : 46812255
         * user_id :
         * realname : 真实姓名
         * create_time : 1556701546
         * updata_time :
         * carded : 身份证号码/身份证图片地址
         * weixin : 微信号
         * address : 常驻地址
         * company : 公司
         */

        private String id;
        private String user_id;
        private String realname;
        private String tel;
        private String create_ip;
        private String create_time;
        private String updata_time;
        private String carded;
        private String weixin;
        private String address;
        private String company;
        /**
         * status is a String, so checks against a value must use equals with a string such as "1";
         * "1".equals(" 1") is false, so stray spaces make a match fail.
         */
        private String status;

        /**
         * images is one String, not a nested image object like BannerBean.ImagesBean, so this
         * record carries a single images value.
         */
        private String images;

        public void setId(String id) {
            this.id = id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setCreate_ip(String create_ip) {
            this.create_ip = create_ip;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setUpdata_time(String updata_time) {
            this.updata_time = updata_time;
        }

        public void setCarded(String carded) {
            this.carded = carded;
        }

        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getRealname() {
            return realname;
        }

        public String getTel() {
            return tel;
        }

        public String getCreate_ip() {
            return create_ip;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getUpdata_time() {
            return updata_time;
        }

        public String getCarded() {
            return carded;
        }

        public String getWeixin() {
            return weixin;
        }

        public String getAddress() {
            return address;
        }

        public String getCompany() {
            return company;
        }

        public String getStatus() {
            return status;
        }


    }
}
