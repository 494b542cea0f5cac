/*
 * Carries one page of unanswered questions: the shared PageBean of paging data and a list of
 * ResAskBean rows. Each row holds the question id and text, its tags and images, a favourite
 * count, the asked user's id and a to_me marker. There is no logic beyond getters and setters.
 */
package com.obveren.meida.entity.result;

import com.obveren.meida.entity.ImageBean;
import com.obveren.meida.entity.PageBean;

import java.util.List;

/**
 * 未回答问题列表
 */
public class ResAskListsBean {

    /**
     * This PageBean is com.obveren.meida.entity.PageBean, not the nested class of the same name in
     * EarningDetailsBean.
     */
    private PageBean page;
    private List<ResAskBean> list;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public List<ResAskBean> getList() {
        return list;
    }

    public void setList(List<ResAskBean> list) {
        this.list = list;
    }

    public static class ResAskBean {
        private String id;
        private String content;
        /**
         * An int marker, unlike the string fields around it; when unset it reads 0.
         */
        private int to_me;
        private String to_user_id;
        /**
         * A favourite count held as text; parse it before any arithmetic.
         */
        private String num_of_fav;
        /**
         * Tags and images are lists that stay null when not set, so check them before iterating.
         */
        private List<String> tags;
        private List<ImageBean> images;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getTo_me() {
            return to_me;
        }

        public void setTo_me(int to_me) {
            this.to_me = to_me;
        }

        public String getTo_user_id() {
            return to_user_id;
        }

        public void setTo_user_id(String to_user_id) {
            this.to_user_id = to_user_id;
        }

        public String getNum_of_fav() {
            return num_of_fav;
        }

        public void setNum_of_fav(String num_of_fav) {
            this.num_of_fav = num_of_fav;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public List<ImageBean> getImages() {
            return images;
        }

        public void setImages(List<ImageBean> images) {
            this.images = images;
        }
    }
}
