/*
 * Draws a horizontal bar of equal-width tabs, each with a background tile, an icon scaled to 80
 * percent and a centred label, and selects a tab on touch. Tabs are appended with addTabMember.
 * mActiveTab holds the selected index, which onDraw uses to pick the selected icon and the label
 * colour. A press changes mActiveTab, reports the tab's own id (not its index) to the
 * OnTabClickListener and triggers a redraw; bitmaps are decoded again on every draw.
 */
package com.gs.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.belratix.activity.R;

import java.util.ArrayList;

public class iTab extends ImageView {
	private float  scale;
	
	private ArrayList<TabMember> mTabMembers;
	private Paint mPaint, mActiveTextPaint, mInactiveTextPaint , ClanerPaint ;
	public int mActiveTab;

	
	public iTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Text size is 14 dp with a 20 px floor: density 1 gives 20 px, and density 3 gives 42 px.
		scale = getResources().getDisplayMetrics().density;  
		mTabMembers = new ArrayList<TabMember>();
		mPaint = new Paint();
		mActiveTextPaint = new Paint();
		mInactiveTextPaint = new Paint();
		ClanerPaint = new Paint();
		ClanerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.WHITE);
		mActiveTextPaint.setAntiAlias(true);
		mActiveTextPaint.setTextAlign(Paint.Align.CENTER);
		mActiveTextPaint.setTextSize(((14*scale<20)?20:14*scale));
		mActiveTextPaint.setColor(0xFF95B91E);

		mInactiveTextPaint.setAntiAlias(true);
		mInactiveTextPaint.setTextAlign(Paint.Align.CENTER);
		mInactiveTextPaint.setTextSize(((14*scale<20)?20:14*scale));
		mInactiveTextPaint.setColor(0xFF676767);

		setAdjustViewBounds(true);
		mActiveTab = 0;
	}
	
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	
		Rect r = new Rect();
		getDrawingRect(r);

		// Clearing with this paint erases what super.onDraw drew, so the ImageView's own image
		// does not show under the bar.
		canvas.drawPaint(ClanerPaint);
		// The view width is split evenly, with a divisor of 1 when there are no tabs; 1080 px over
		// 4 tabs gives 270.
		int singleTabWidth = r.right / ((mTabMembers.size() != 0) ? mTabMembers.size() : 1);
		
		Log.d("View" , "iTab: SingleTabWidth: " + singleTabWidth);
		
		canvas.drawColor(0xfff5f5f5);
		mPaint.setColor(0xffe4e4e4);
		
		canvas.drawLine(r.left, r.top + 1, r.right, r.top + 1, mPaint);
		int width = getResources().getDisplayMetrics().widthPixels;
		Bitmap backGround = BitmapFactory.decodeResource(getResources(), R.drawable.sy_biaoqianlanbj);
		// Unlike the line above, this divides by the tab count without a guard, so at least one
		// TabMember must be added before the first draw. Tiles are sized and placed by screen
		// width, while icons and labels use the view width, so they line up only when the view
		// spans the screen.
		int countWidth = width / mTabMembers.size();
		if (backGround == null) {
			backGround = BitmapFactory.decodeResource(getResources(), R.drawable.sy_biaoqianlanbj);
			if(countWidth < backGround.getWidth()) {
				
			}else{
				backGround.getWidth();
			}
		} else {
			if(countWidth < backGround.getWidth()) {

			}else{
				backGround.getWidth();
			}
		}
		backGround = Bitmap.createScaledBitmap(backGround, width / mTabMembers.size(), backGround.getHeight(), true);
		Bitmap backGroundSelected = BitmapFactory.decodeResource(getResources(), R.drawable.sy_biaoqianlanbj);
		backGroundSelected = Bitmap.createScaledBitmap(backGroundSelected, width / mTabMembers.size(), backGroundSelected.getHeight(), true);
		// One tile per tab, laid edge to edge from the left.
		for(int i = 0 ; i < this.mTabMembers.size() ; i++){
			canvas.drawBitmap(backGround , width / mTabMembers.size() * i, r.top , null);
		}
		for (int i = 0; i < mTabMembers.size(); i++) {
			TabMember tabMember = mTabMembers.get(i);
			Bitmap icon;
				// A TabMember built with a single icon id uses it for both states.
				if (mActiveTab == i) {
					icon = BitmapFactory.decodeResource(getResources(), tabMember.getIconSelectedResourceId());
				} else {
					icon = BitmapFactory.decodeResource(getResources(), tabMember.getIconResourceId());
				}
			icon = small(icon);
			// Centres the icon in its tab: with 270 px tabs and an 80 px icon, tab 1's icon starts
			// at 270 + 135 - 40 = 365.
			int tabImgX = singleTabWidth * i + (singleTabWidth / 2 - icon.getWidth() / 2);
			if(mActiveTab  == i){
				mPaint.setARGB(200, 0, 0, 0);
				// The active tab gets a second tile drawn over the first, before its icon and
				// label.
				canvas.drawBitmap(backGroundSelected, width / mTabMembers.size() * i, r.top, null);
				canvas.drawBitmap(icon,   tabImgX, r.top + (5*scale)  , null);
				// The paint centre-aligns labels, so x is the tab's midpoint; the baseline sits 10
				// px above the bottom.
				canvas.drawText(tabMember.getText(), singleTabWidth * i + singleTabWidth / 2, r.bottom - 10, mActiveTextPaint);
			} else {	
				canvas.drawBitmap(icon, tabImgX, r.top + (5*scale)  , null);
				canvas.drawText(tabMember.getText(), singleTabWidth * i + singleTabWidth / 2, r.bottom - 10, mInactiveTextPaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		Rect r = new Rect();
		getDrawingRect(r);
		float singleTabWidth = r.right / ((mTabMembers.size() != 0) ? mTabMembers.size() : 1);		
		// Subtracting x % 1 floors a non-negative x. With x = 250 and 180 px tabs this gives 1.38,
		// so tab 1. A press that lands on a tab resets the active tab and notifies the
		// listener.
		int pressedTab = (int) ((motionEvent.getX() / singleTabWidth) - (motionEvent.getX() / singleTabWidth) % 1);	
		// Selection changes only on ACTION_DOWN, and later move and up events just redraw. Presses
		// outside the tab range are ignored, including any press on an empty bar.
		if (motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN && pressedTab >= 0 && pressedTab < mTabMembers.size()) {
			mActiveTab = pressedTab;
			if (mOnTabClickListener != null) {
				mOnTabClickListener.onTabClick(mTabMembers.get(pressedTab).getId());
			}
		}
		invalidate();
		return super.onTouchEvent(motionEvent);
	}
	
	public interface OnTabClickListener {

		void onTabClick(int id);
	}

	public static class TabMember {
		/**
		 * mNum is set through setShopCount, but onDraw does not read it.
		 */
		protected int mId, mIconResourceId, mNum , mIconSelectedResourceId;
		protected String mText;
		
		public TabMember(int Id, String Text, int iconResourceId) {
			mId = Id;
			mText = Text;
			mIconResourceId = iconResourceId;
			mIconSelectedResourceId = iconResourceId;
		}
		
		public TabMember(int Id, String Text, int iconResourceId, int iconSelectedResourceId) {
			mId = Id;
			mText = Text;
			mIconResourceId = iconResourceId;
			mIconSelectedResourceId = iconSelectedResourceId ;
		}
		
		public TabMember(int Id, String Text, int iconResourceId, int iconSelectedResourceId , int num) {
			mId = Id;
			mText = Text;
			mIconResourceId = iconResourceId;
			mIconSelectedResourceId = iconSelectedResourceId ;
			mNum = num;
		}

		public int getId() {
			return mId;
		}

		public String getText() {
			return mText;
		}
		
		public int getIconResourceId() {
			return mIconResourceId;
		}
		
		public void setText(String Text) {
			mText = Text;	
		}
		
		public void setIconResourceId(int iconResourceId) {
			mIconResourceId = iconResourceId;
		}
		
		public int getIconSelectedResourceId() {
			return mIconSelectedResourceId;
		}
		
		public void setIconSelectedResourceId(int iconSelectedResourceId) {
			mIconSelectedResourceId = iconSelectedResourceId;
		}
		
		public void setShopCount(int num ){
			mNum = num;
		}
		
		public int getShopCount(){
			return mNum;
		}
	}

	private OnTabClickListener mOnTabClickListener = null;

	public void addTabMember(TabMember tabMember) {
		mTabMembers.add(tabMember);
	}
	
	public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
		mOnTabClickListener = onTabClickListener;
	}
	
	/**
	 * count is the list index, not the tab id; an index outside the list throws
	 * IndexOutOfBoundsException.
	 */
	public void setMemberNum(int num ,int count){
		mTabMembers.get(count).setShopCount(num);
	}
	
	/**
	 * Returns a filtered copy at 80 percent in each dimension, so a 100x100 icon becomes 80x80.
	 */
	private static Bitmap small(Bitmap bitmap) {  
        Matrix matrix = new Matrix();   
        matrix.postScale(0.8f,0.8f);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);  
        return resizeBmp;   
    }

}
