/*
 * Watches horizontal drags and tells a registered MySlideListener how far the finger has moved
 * right of where it first touched, once that distance passes 100 px.
 */
package com.gs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyRightView extends View {

	private float downx;
	private float downy;
	private float currentx;
	private float currenty;
	private float slideNum=100.0f;
	private MySlideListener listener;
	public MyRightView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRightView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MyRightView(Context context) {
		super(context);
	}
	
	public interface MySlideListener {
		public void slide(float slideDistance);
	}
	
	public boolean onTouchEvent(MotionEvent event){
		 int action = event.getAction(); 
		 currentx=event.getX();
		 switch (action) {
		 case MotionEvent.ACTION_DOWN: 
			 downx=currentx;
			 break;
		 case MotionEvent.ACTION_MOVE:
			 // Fires on every move event past the threshold, not once per drag; pressing at x = 20
			 // and moving to 130 reports 110.
			 if ((currentx - downx) > slideNum) {
				 if(listener!= null){
					 listener.slide(currentx - downx);
				 }else{
					 if(listener != null && getMeasuredWidth()-50<currentx){
						 listener.slide(currentx - downx); 
					 }
				 }
				 
			 }
			 break;
		 default:
			 break;
		} 		 
		// Returning true for ACTION_DOWN keeps the view receiving the move events that follow.
		return true; 
	}
	public void setMySlide(MySlideListener listener) {
		this.listener=listener;
		
	}
}
