/*
 * Vertical index bar that splits its height equally among its letters and draws each one centered
 * in its slot. It maps the touch y to a slot index and reports a change to the listener and the
 * dialog. choose holds the highlighted index, and -1 means no letter is highlighted.
 */
package com.gs.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母索引条：触摸字母时回调并在dialog中显示该字母
 */
public class SideBar extends View {
	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private static final String[] CITY_LETTERS = { "定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private String[] letters;
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView dialog;
	private OnTouchingLetterChangedListener listener;

	/**
	 * @param from 调用的页面；城市列表（MainActivity）带"定位""热门"和"#"，其余只有A-Z
	 */
	public SideBar(Context context, String from) {
		super(context);
		// Only the exact string "MainActivity" picks the 29 city entries; any other value, null
		// included, gives the 26 letters.
		letters = "MainActivity".equals(from) ? CITY_LETTERS : LETTERS;
		// Converts 12sp to pixels, so the text follows the user's font scale.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView dialog) {
		this.dialog = dialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With height 580 and the 29 city entries, h is 20, so "A" at index 2 is drawn at 40 + 10
		// + textSize/3.
		float h = (float) getHeight() / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.RED : Color.DKGRAY);
			// Adding a third of the text size pushes the baseline down so that the glyphs sit near
			// the middle of their slot.
			canvas.drawText(letters[i], getWidth() / 2f, h * i + h / 2 + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// With y 65, height 580 and the 29 city entries, 65/580*29 = 3.25, which truncates to 3,
		// the entry "B".
		int c = (int) (event.getY() / getHeight() * letters.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			setBackgroundColor(Color.TRANSPARENT);
			if (dialog != null) {
				dialog.setVisibility(View.INVISIBLE);
			}
		} else {
			// Shows a translucent background for as long as a finger is down.
			setBackgroundColor(0x40000000);
			// The listener fires only when the slot changes, so moving inside one letter does not
			// repeat it; an index past either end is ignored.
			if (c != choose && c >= 0 && c < letters.length) {
				choose = c;
				if (listener != null) {
					listener.onTouchingLetterChanged(letters[c]);
				}
				if (dialog != null) {
					dialog.setText(letters[c]);
					dialog.setVisibility(View.VISIBLE);
				}
			}
		}
		invalidate();
		// Returning true keeps the move and up events of the gesture coming to this view.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
