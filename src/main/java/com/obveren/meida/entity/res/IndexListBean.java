/*
 * Reply model for the home screen: question rows, banner entries, paging and the daily popup
 * values side by side. The list rows share the IndexRecBean shape with the discovery list.
 */
package com.obveren.meida.entity.res;

import com.obveren.meida.entity.PageBean;

import java.util.List;

/**
 * 首页列表: questions, banners, paging and the daily popup data
 */
public class IndexListBean {

    private List<IndexRecBean> list;
    private List<BannerBean> banner;
    /**
     * Named pageBean, whereas ResUDBean names its page block page, so the two replies fill
     * different field names.
     */
    private PageBean pageBean;
    private String everyday_popup;
    /**
     * An int, so it reads 0 when the reply leaves it out.
     */
    private int everyday_coin;
    private String friend;

    public List<IndexRecBean> getList() {
        return list;
    }

    public void setList(List<IndexRecBean> list) {
        this.list = list;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public PageBean getPageBean() {
        return pageBean;
    }

    public void setPageBean(PageBean pageBean) {
        this.pageBean = pageBean;
    }

    public String getEveryday_popup() {
        return everyday_popup;
    }

    public void setEveryday_popup(String everyday_popup) {
        this.everyday_popup = everyday_popup;
    }

    public int getEveryday_coin() {
        return everyday_coin;
    }

    public void setEveryday_coin(int everyday_coin) {
        this.everyday_coin = everyday_coin;
    }

    public String getFriend() {
        return friend;
    }

    public void setFriend(String friend) {
        this.friend = friend;
    }
}
