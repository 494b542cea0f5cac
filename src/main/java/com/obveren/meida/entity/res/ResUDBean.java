/*
 * Reply model for the discovery list: its rows use the same IndexRecBean shape as the home list,
 * and page carries the paging counters.
 */
package com.obveren.meida.entity.res;

import com.obveren.meida.entity.PageBean;

import java.util.List;

/**
 * 发现列表: questions with their page block
 */
public class ResUDBean {

    private List<IndexRecBean> list;
    private PageBean page;

    public List<IndexRecBean> getList() {
        return list;
    }

    public void setList(List<IndexRecBean> list) {
        this.list = list;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }
}
