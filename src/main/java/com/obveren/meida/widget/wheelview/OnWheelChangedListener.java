package com.obveren.meida.widget.wheelview;

/**
 * 滚轮更改监听器
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     *  @param wheel 这个wheel滚轮被改变，which the wheel was scrolled
     * @param oldValue 从
     * @param newValue 到
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
