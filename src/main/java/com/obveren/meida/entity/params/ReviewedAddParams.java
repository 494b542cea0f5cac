/*
 * Sends certification pictures as ImageBean addresses together with the token; setImages keeps the
 * list reference it is given.
 */
package com.obveren.meida.entity.params;

import com.obveren.meida.entity.ImageBean;

import java.util.List;

/**
 * 提交认证图片
 */
public class ReviewedAddParams {

    private String _t;
    private List<ImageBean> images;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void setImages(List<ImageBean> images) {
        this.images = images;
    }
}
