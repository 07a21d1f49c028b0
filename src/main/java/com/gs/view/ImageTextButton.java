/*
 * Wraps the shop_btn layout as its single child and exposes its two text views as a pair: setText
 * writes both and getText returns them as {parts text, totalPrice text}. The background setters
 * target the inner layout instead of this view.
 */
package com.gs.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belratix.activity.R;

public class ImageTextButton extends LinearLayout {
	private LinearLayout ll;
	private TextView tv1;
	private TextView tv2;
	public ImageTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		ll = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.shop_btn, null); 
		this.addView(ll); 
		tv1 = (TextView) this.findViewById(R.id.parts);
		tv2 = (TextView) this.findViewById(R.id.totalPrice);
	}
	/**
	 * This constructor inflates nothing, so ll, tv1 and tv2 stay null and setText, getText and
	 * setBackgroundColor throw NullPointerException.
	 */
	public ImageTextButton(Context context, String text) {
		super(context);
	}
	public void setText(String str1,String str2) {
		tv1.setText(str1);
		tv2.setText(str2);
	}
	public String[] getText(){
		String str1=tv1.getText().toString();
		String str2=tv2.getText().toString();
		String[] string={str1,str2};
		return string;
	}
	/**
	 * Applies to the inflated inner layout once it exists; before that, to this view.
	 */
	public void setBackgroundDrawable(Drawable d) {
		if (ll == null) {
			super.setBackgroundDrawable(d);
			return;
		}
		ll.setBackgroundDrawable(d);
	}
	public void setBackgroundColor(int color) {
		// No null guard, unlike setBackgroundDrawable, so this needs the inflating constructor.
		ll.setBackgroundColor(color);
	}
}
