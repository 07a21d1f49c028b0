/*
 * Reports a pull-up gesture made while scrolled to the very bottom. onTouchEvent compares the
 * finger's Y with a start point; while isDown holds, change receives the pull distance capped at
 * 50 px, and on lift load receives whether the pull went past 50. Every event still goes on to
 * ScrollView.
 */
package com.gs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class LoadScrollView extends ScrollView {
	private LoadMore listener;
	private float downy;
	private float cury;
	private boolean isLoad=false;
	private boolean down=true;
	public LoadScrollView(Context context) {
		super(context);
	}

	public LoadScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	
	public boolean onTouchEvent(MotionEvent event) {
		int action=event.getAction();
		System.err.println("action"+action);
		cury=event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downy=cury;
			break;
		case MotionEvent.ACTION_MOVE:
			if(isDown()){
				// The start point is reset on the first move seen at the bottom, so the pull
				// counts from where the end was reached.
				if(down){
					downy=cury;
					down=false;
				}
				// Example: downy 300 and cury 270 give change(30); cury 230 gives change(50) and
				// sets isLoad.
				if(listener!=null&&downy-cury>0){
					if(downy-cury<50){
						listener.change(downy-cury);
					}else{
						listener.change(50);
					}
					
				}
				if(downy-cury>50){
					isLoad=true;
				}else{
					isLoad=false;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if(isDown()&&listener!=null){
				listener.load(isLoad);
			}
			// Reset after each lift so the next gesture starts fresh.
			down=true;
			isLoad=false;
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
	
	private boolean isDown(){
		
		// Bottom of the last child minus (height + scrollY) is zero exactly at the end of
		// scrolling; at least one child is required.
		View view = (View) getChildAt(getChildCount() - 1);  
	    int d = view.getBottom();  
	    d -= (getHeight() + getScrollY());
	    System.err.println("zzzzz"+d);
	    System.err.println("zzzzz"+getHeight());
	    System.err.println("zzzzz"+getScrollY());
		return d==0;
	}
	
	public void setload(LoadMore listener){
		this.listener=listener;
	}
	
	public interface LoadMore{
		void load(boolean load);
		void change(float y);
	}
	
}
