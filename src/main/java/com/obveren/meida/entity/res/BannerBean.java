/*
 * Models one banner record as flat String fields plus a nested ImagesBean of three more strings,
 * each filled by a setter and read by a getter with no checks. Values that look numeric, such as
 * type and create_time, stay Strings, so callers parse them. No constructor is declared, so Java
 * supplies a public no-argument one and a bean is built empty and then filled.
 */
package com.obveren.meida.entity.res;

public class BannerBean {

    /**
     * id : 49138235
     * type : 1
     * input_id :
     * desc :
     * create_time : 1489731695
     */

    private String id;
    /**
     * An object rather than a string; it stays null unless setImages is called, so
     * getImages().getS() on a bean whose images were never set throws NullPointerException.
     */
    private ImagesBean images;
    private String link;
    private String type;
    private String input_id;
    private String desc;
    private String create_time;

    public void setId(String id) {
        this.id = id;
    }

    public void setImages(ImagesBean images) {
        this.images = images;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setInput_id(String input_id) {
        this.input_id = input_id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getId() {
        return id;
    }

    public ImagesBean getImages() {
        return images;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }

    public String getInput_id() {
        return input_id;
    }

    public String getDesc() {
        return desc;
    }

    public String getCreate_time() {
        return create_time;
    }

    /**
     * Static nested, so it can be created without a BannerBean instance and then attached with
     * setImages.
     */
    public static class ImagesBean {

        private String s;
        private String m;
        private String b;

        public void setS(String s) {
            this.s = s;
        }

        public void setM(String m) {
            this.m = m;
        }

        public void setB(String b) {
            this.b = b;
        }

        public String getS() {
            return s;
        }

        public String getM() {
            return m;
        }

        public String getB() {
            return b;
        }
    }
}
