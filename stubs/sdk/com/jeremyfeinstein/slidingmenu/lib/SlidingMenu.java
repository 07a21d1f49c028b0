// Stand-in for the SlidingMenu library in this project: wraps the activity's content and shows its menu view over it, at the chosen side.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int RIGHT = 1;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout content;
	private final FrameLayout menu;
	private int mode;
	private int behindOffset;
	private int touchModeAbove;
	private float downX;

	public SlidingMenu(Context context) {
		super(context);
		content = new FrameLayout(context);
		menu = new FrameLayout(context);
		menu.setBackgroundColor(Color.WHITE);
		menu.setVisibility(View.GONE);
		addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addView(menu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Moves the activity's content view into this menu, which takes its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (contentParent.getChildCount() > 0) {
			View child = contentParent.getChildAt(0);
			contentParent.removeViewAt(0);
			content.addView(child);
		}
		contentParent.addView(this);
	}

	public void setMenu(View view) {
		menu.removeAllViews();
		menu.addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
		placeMenu();
	}

	/** The part of the content, in pixels, that stays uncovered while the menu shows. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		placeMenu();
	}

	private void placeMenu() {
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT);
		if (mode == RIGHT) {
			params.leftMargin = behindOffset;
		} else {
			params.rightMargin = behindOffset;
		}
		menu.setLayoutParams(params);
	}

	/** A swipe of a quarter of the width opens the menu (from the menu's edge, or anywhere in full-screen mode) or closes it. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float dx = event.getX() - downX, edge = mode == RIGHT ? getWidth() - downX : downX;
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4f) {
			if ((dx < 0) != (mode == RIGHT)) {
				showContent();
			} else if (touchModeAbove == TOUCHMODE_FULLSCREEN || edge < getWidth() / 8f) {
				showMenu();
			}
		}
		return super.dispatchTouchEvent(event);
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	/** No shadow is drawn. */
	public void setShadowWidthRes(int resId) {
	}

	/** The content is not faded. */
	public void setFadeDegree(float degree) {
	}

	public boolean isMenuShowing() {
		return menu.getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		menu.setVisibility(View.VISIBLE);
	}

	public void showContent() {
		menu.setVisibility(View.GONE);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}
}
