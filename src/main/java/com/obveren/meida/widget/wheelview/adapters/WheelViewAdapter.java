package com.obveren.meida.widget.wheelview.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮视图的适配器接口
 */
public interface WheelViewAdapter {

    /**
     * 返回列表中的表项.
     * @return表项的数量
     */
    public int getItemsCount();

    /**
     * 这个滚轮索引指定的表项或创建一个列表
     *
     *
     * @param index 要返回的表项的索引.
     * @param convertView 旧视图重用，如果可能的话。注意：可以为空，如果不能转换.
     * @param parent 这段视图附着的父 .
     * @return 数据集中指定位置的 view 的 View 相应呈现。
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 返回没有更多的项目显示的 view
     * @param convertView 旧视图重用，如果可能的话。注意：可以为空，如果不能转换.
     * @param parent 父视图 when the view will be applied to.
     * @return 空项目 空项目(项目出现在列表截断端)
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册观察者，定义更改的对象
     *
     * @param observer 要注册的观察者，case change happens
     * @see unregisterDataSetObserver
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 当数据集更改
     *
     * @param observer 取消注册
     * @see registerDataSetObserver
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
