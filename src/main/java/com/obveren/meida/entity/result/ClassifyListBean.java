/*
 * Two-level category tree from the category reply: the outer bean holds the first-level entries,
 * and each entry lists its second-level names in two. The outer class is not Serializable, so
 * callers pass getList() in an Intent, not the whole bean.
 */
package com.obveren.meida.entity.result;

import java.io.Serializable;
import java.util.List;

/**
 * 分类列表: first-level categories, each with its second-level names. ListBean and TwoBean are
 * Serializable because the list travels as an Intent extra.
 */
public class ClassifyListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested classes, so they can be built and serialized without an outer instance.
     */
    public static class ListBean implements Serializable {
        private String name;
        private String prese;
        /**
         * Null unless set.
         */
        private List<TwoBean> two;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrese() {
            return prese;
        }

        public void setPrese(String prese) {
            this.prese = prese;
        }

        public List<TwoBean> getTwo() {
            return two;
        }

        public void setTwo(List<TwoBean> two) {
            this.two = two;
        }
    }

    public static class TwoBean implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
