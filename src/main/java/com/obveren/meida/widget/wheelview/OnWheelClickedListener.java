package com.obveren.meida.widget.wheelview;

/**
 * 滚轮单击监听器
 */
public interface OnWheelClickedListener {
    /**
     * callback 滚轮单击时触发事件
     * @param wheel - 点击这个滚轮
     * @param itemIndex - 点击这个表项index
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
