/*
 * Carries the token and the raw bytes of a new avatar; the setter keeps the array reference it is
 * given, not a copy.
 */
package com.obveren.meida.entity.params;

/**
 * 上传头像: image holds the file bytes
 */
public class ImageAvatarBean {

    private String _t;
    private byte[] image;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
