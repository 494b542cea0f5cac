/*
 * Request body for posting a question. images holds ImageBean values, the same type that
 * AskDao.getUploadImageBean returns for an uploaded picture. The field names match the request's
 * keys.
 */
package com.obveren.meida.entity.params;

import com.obveren.meida.entity.ImageBean;

import java.util.List;

/**
 * 创建提问
 */
public class QuesCreateBean {

    private String _t;
    /**
     * num_of_reward and is_anonymous are ints, so each is 0 unless set.
     */
    private int num_of_reward;
    private String content;
    private int is_anonymous;
    /**
     * Stays null unless set.
     */
    private String to_user_id;
    /**
     * Kept by reference, so changing the list after setImages changes what this bean holds.
     */
    private List<ImageBean> images;

    public String get_t() {
        return _t;
    }

    public void set_t(String _t) {
        this._t = _t;
    }

    public int getNum_of_reward() {
        return num_of_reward;
    }

    public void setNum_of_reward(int num_of_reward) {
        this.num_of_reward = num_of_reward;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public List<ImageBean> getImages() {
        return images;
    }

    public void setImages(List<ImageBean> images) {
        this.images = images;
    }
}
