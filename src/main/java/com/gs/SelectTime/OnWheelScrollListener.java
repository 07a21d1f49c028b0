package com.gs.SelectTime;

/**
 * Wheel scrolled listener interface.
 * <p>
 * Interface defines methods for "Wheel View scrolling" events. Could be used to
 * do some additional actions then scrolling starts and ends.
 *
 */
public interface OnWheelScrollListener
{
    /**
     * Callback method to be invoked when scrolling started.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * 滚轮被滑动停止事件
     * 
     */
    void onScrollingFinished(WheelView wheel);
}
