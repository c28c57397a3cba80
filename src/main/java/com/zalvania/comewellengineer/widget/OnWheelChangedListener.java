package com.zalvania.comewellengineer.widget;

/**
 * Wheel changed listener interface.
 * <p>
 * The onChanged() method is called whenever current wheel positions is changed.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * 当前item改变是调用的回调
     * @param wheel
     *            the wheel view whose state has changed 整个wheelView
     * @param oldValue
     *            the old value of current item 当前item的旧值
     * @param newValue
     *            the new value of current item 当前item的新值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
