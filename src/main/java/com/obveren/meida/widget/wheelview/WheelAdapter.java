package com.obveren.meida.widget.wheelview;

/**
 * 滚轮视图的适配器接口
 */
public interface WheelAdapter {

    /**
     * 返回列表中的表项
     * @return 表项的数量
     */
    int getItemsCount();
    
    /**
     * 列表中的表项
     * @param index - 这个表项的索引
     * @return 表项
     */
    String getItem(int index);
    
    /**
     * 列表中的最大表项文本的长度.
     * @return 最大的长度
     */
    int getMaximumLength();
}
