package com.obveren.meida.widget.wheelview;

/**
 * 滚轮滚动监听器
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时回调
     * @param wheel  正在滑动的滚轮
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 滚动结束时回调
     * @param wheel  正在滑动的滚轮
     */
    void onScrollingFinished(WheelView wheel);
}
