package com.gs.SelectTime;

/**
 * Wheel changed listener interface.
 * <p>
 * The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {
	/**
	 * Callback method to be invoked when current item changed
	 */

	public void onChanged(WheelView wheel, int oldValue, int newValue);
	// wheel 被移动的轮子
	//oldValule移动前的值
	//newValue移动后的值

}
