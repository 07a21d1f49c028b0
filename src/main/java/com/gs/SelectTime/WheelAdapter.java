package com.gs.SelectTime;

/**
 * Wheel adapter interface.
 */

public interface WheelAdapter
{

    /**
     *  方法返回当前位置的Token;
     * @param index
     * @return
     */
    String getItem(int index);

    /**
     * 返回token 的数目
     * @return
     */
    int getItemsCount();

    /**
     * 返回token 的最长长度
     *
     */
    int getMaximumLength();
}
