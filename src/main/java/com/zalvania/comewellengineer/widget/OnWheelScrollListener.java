package com.zalvania.comewellengineer.widget;

/**
 * Wheel scrolled listener interface. Wheel消息监听接口
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * 滑动开始时调用的回调
     * @param wheel
     *            the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * 滑动结束时调用的回调
     * @param wheel
     *            the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
