package com.obveren.meida.entity;

/**
 * The current choice of the category drop-down menu, shared between the menu adapter, which
 * writes it, and the screen that reads it in onFilterDone.
 */
public class FilterUrl {

    private static FilterUrl filterUrl;

    /** 一级分类名称 */
    public String doubleListLeft;
    /** 二级分类名称 */
    public String doubleListRight;

    private FilterUrl() {
    }

    public static FilterUrl instance() {
        if (filterUrl == null) {
            filterUrl = new FilterUrl();
        }
        return filterUrl;
    }
}
