/*
 * Draws a count badge at the top-right corner of a RadioButton. Callers add TitleQuantity entries
 * with addTabMember; onDraw reads the count stored for the first entry's id (a later entry with
 * the same id wins) and, when it is above zero, paints a filled circle with the number on it. The
 * checked state uses a larger circle with white text, the unchecked state a smaller one with blue
 * text. Only the two-argument constructor creates the list.
 */
package com.gs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.belratix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 在右上角绘制数目图标的RadioButton
 *
 */
public class MyRadioButton extends RadioButton {
	/**
	 * Null unless built by the two-argument constructor; then onDraw returns early and
	 * addTabMember throws NullPointerException.
	 */
	private ArrayList<TitleQuantity> mTitleQuantity;

	public MyRadioButton(Context context) {
		super(context);
	}

	public MyRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		mTitleQuantity = new ArrayList<TitleQuantity>();
	}

	public MyRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mTitleQuantity == null || mTitleQuantity.isEmpty()) {
			return;
		}

		Rect r = new Rect();
		getDrawingRect(r);

		// Duplicate ids collapse here, with the last entry's count kept.
		Map<String, String> idMap = new HashMap<String, String>();
		for (TitleQuantity tq : mTitleQuantity) {
			idMap.put(tq.getTitleId(), tq.getTitleNum());
		}

		// 判断数目是否大于0
		String num_id;
		if (idMap.containsKey(mTitleQuantity.get(0).getTitleId()))
			num_id = idMap.get(mTitleQuantity.get(0).getTitleId());
		else
			num_id = "0";

		if (isChecked()) { // RadioButton已经被选中
			// The count must be numeric text, or parseInt throws NumberFormatException.
			if (Integer.parseInt(num_id) > 0) {
				Paint paint = new Paint();
				paint.setColor(getResources().getColor(R.color.txt_xzzm)); // 图标背景
				paint.setAntiAlias(true);
			
		    /*
		     * r.right（获取的是视图的边界）  -(r.bottom - r.top)/6  这个地方值越大离边界越近
		     * 
		     */
				canvas.drawCircle((float) (r.right - (r.bottom - r.top) / 6),
						(float) (r.top + (r.bottom - r.top) / 6),
						(float) ((r.bottom - r.top) / 6), paint);
				paint.setAntiAlias(true);
				// With a 60 px tall rect the circle centre sits 10 px in from the right and top
				// edges with radius 10, and the text size is 60 / 3.6 ≈ 16.7; the divisions by 6
				// are integer divisions.
				paint.setTextSize((float) ((r.bottom - r.top) / 3.6));
				paint.setColor(Color.WHITE); // 数字字体颜色 "#ffffff"

				// 数字居中
				float strWidth = paint.measureText(num_id); // string 的宽度值
				float strheight = paint.measureText(num_id.substring(0, 1)); // 用首字符宽度近似文字高度
				canvas.drawText(num_id,
						(float) (r.right - (r.bottom - r.top) / 6 - strWidth / 2),
						(float) ((r.bottom - r.top) / 6 + 3.0F * strheight / 4),
						paint);
			}
		} else {
			if (Integer.parseInt(num_id) > 0) {
				Paint paint = new Paint();
				paint.setColor(getResources().getColor(R.color.txt_xzzm)); // 图标背景
				paint.setAntiAlias(true);

				// Same centre as the checked badge, but radius (height / 8) in integer division,
				// so 60 px gives 7.
				canvas.drawCircle((float) (r.right - (r.bottom - r.top) / 6),
						(float) (r.top + (r.bottom - r.top) / 6),
						(float) ((r.bottom - r.top) / 8), paint);

				paint.setAntiAlias(true);
				// 60 px gives text size about 11.5, smaller to match the smaller circle.
				paint.setTextSize((float) ((r.bottom - r.top) / 5.2));
				paint.setColor(Color.BLUE);

				// 数字居中
				float strWidth = paint.measureText(num_id); // string 的宽度值
				float strheight = paint.measureText(num_id.substring(0, 1)); // 用首字符宽度近似文字高度

				canvas.drawText(num_id,
						(float) (r.right - (r.bottom - r.top) / 6 - strWidth / 2),
						(float) ((r.bottom - r.top) / 6 + 3.0F * strheight / 4),
						paint);
			}
		}
	}

	/**
	 * 添加项目题目数量
	 * 
	 * @param tabMember
	 */
	public void addTabMember(TitleQuantity tabMember) {
		// Does not redraw; the badge updates on the next onDraw.
		mTitleQuantity.add(tabMember);
	}

	/**
	 * 定义一个内部类，保存项目ID和题目数量；
	 * 
	 */
	public static class TitleQuantity {
		private String titleId;
		/**
		 * Kept as text but parsed as an int in onDraw, so it must hold digits.
		 */
		private String titleNum;

		/**
		 * @param titleId
		 *            项目ID
		 * @param titleNum
		 *            题目数量
		 */
		public TitleQuantity(String titleId, String titleNum) {
			this.titleId = titleId;
			this.titleNum = titleNum;
		}

		public String getTitleId() {
			return titleId;
		}

		public void setTitleId(String titleId) {
			this.titleId = titleId;
		}

		public String getTitleNum() {
			return titleNum;
		}

		public void setTitleNum(String titleNum) {
			this.titleNum = titleNum;
		}

	}
}
