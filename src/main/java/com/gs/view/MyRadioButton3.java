/*
 * Draws a count badge in the top-right corner of a radio button, taking the count from the shared
 * HomePageXiJiu.totalMap under the title id of the first TitleQuantity added. addTabMember must
 * run before the first draw, because onDraw reads element 0 of the list. The lookup table is
 * rebuilt from totalMap on each draw, so the badge shows the map's contents at that moment. A
 * count of zero or less draws no badge, and the checked and unchecked states use different sizes
 * and text colours.
 */
package com.gs.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.belratix.activity.HomePageXiJiu;
import com.belratix.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MyRadioButton3 extends RadioButton {

	private ArrayList<TitleQuantity> mTitleQuantity = new ArrayList<TitleQuantity>();

    public MyRadioButton3(Context context) {
        super(context);
    }

    public MyRadioButton3(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every constructor gets a fresh mTitleQuantity. addTabMember and onDraw both rely on it.
        mTitleQuantity = new ArrayList();
    }
    
    public MyRadioButton3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect r = new Rect();
        getDrawingRect(r);
        
        Map<String,String> idMap=new HashMap<String,String>();
        
        // Each totalMap entry adds its "variety" value as the key and its "number" value as the
        // count. If two entries share a variety, whichever is iterated later wins.
        Iterator iter = HomePageXiJiu.totalMap.keySet().iterator(); 
        while (iter.hasNext()) { 
           String key = (String) iter.next(); 
           
           String num_cailei_id=HomePageXiJiu.totalMap.get(key).get("variety");
           String num_cailei_num=HomePageXiJiu.totalMap.get(key).get("number");
           
           Map<String, String> mapPlus = new HashMap<String, String>();
			idMap.put(num_cailei_id, num_cailei_num);
        } 
        
        String num_id;
        
        // An id with no entry counts as "0", which suppresses the badge. The count string must
        // parse as an int, or Integer.parseInt below throws NumberFormatException.
        if(idMap.containsKey(mTitleQuantity.get(0).getTitleId())){
        	num_id = idMap.get(mTitleQuantity.get(0).getTitleId());
        }else {
			num_id = "0" ;
		}
        
        if (isChecked()) {
        	
       		if((Integer.parseInt(num_id))>0){
       			
		        Paint paint = new Paint();
		        paint.setColor(getContext().getResources().getColor(R.color.txt_xzzm));
		        paint.setAntiAlias(true);
		
		        // With h = bottom - top and integer division, the circle has radius h/6 and its
		        // centre sits h/6 in from the right and top edges, so it touches both; h = 60
		        // gives radius 10 centred at (right-10, top+10).
		        canvas.drawCircle(r.right - ((r.bottom - r.top) / 6), r.top
		                + ((r.bottom - r.top) / 6), ((r.bottom - r.top) / 6),
		                paint);
		
		        paint.setAntiAlias(true);
		        paint.setTextSize((float) ((r.bottom - r.top) / 3.6));
		        paint.setColor(Color.WHITE);
		
		        float strWidth = paint.measureText(num_id);
		        // The width of the first digit stands in for glyph height. The baseline goes three
		        // quarters of it below h/6, which roughly centres the digits in the circle.
		        float strheight = paint.measureText(num_id.substring(0, 1));
		
		        canvas.drawText(num_id, r.right - ((r.bottom - r.top) / 6)
		                - (strWidth / 2),
		                ((r.bottom - r.top) / 6) + 3 * strheight / 4, paint);
       		}
      
        } else {
        
        	if((Integer.parseInt(num_id))>0){

		        Paint paint = new Paint();
		        paint.setColor(getContext().getResources().getColor(R.color.txt_xzzm));
		        paint.setAntiAlias(true);
		
		        // Unchecked uses the same centre but radius h/8 and text size h/5.2, so h = 60
		        // gives radius 7 (integer division) and text of about 11.5 px.
		        canvas.drawCircle(r.right - ((r.bottom - r.top) / 6), r.top
		                + ((r.bottom - r.top) / 6), ((r.bottom - r.top) / 8),
		                paint);
		
		        paint.setAntiAlias(true);
		        paint.setTextSize((float) ((r.bottom - r.top) / 5.2));
		        paint.setColor(Color.BLUE);
		
		        float strWidth = paint.measureText(num_id);
		        float strheight = paint.measureText(num_id.substring(0, 1));
		
		        canvas.drawText(num_id, r.right - ((r.bottom - r.top) / 6)
		                - (strWidth / 2),
		                ((r.bottom - r.top) / 6) + 3 * strheight / 4, paint);
		        
        	}
        }
    }

	public void addTabMember(TitleQuantity tabMember) {
		mTitleQuantity.add(tabMember);
	}

    
    public static class TitleQuantity {
		private String titleId;
		private String titleNum;

		public TitleQuantity(String titleId, String titleNum) {
			this.titleId = titleId;
			this.titleNum = titleNum;
		}

		public String getTitleId() {
			return titleId;
		}

		public void setTitleId(String id2) {
			titleId = id2;
		}

		public String getTitleNum() {
			return titleNum;
		}

		public void setTitleNum(String num2) {
			titleNum = num2;
		}
	}
}
