/*
 * Binds goods records, each a map with string keys, into rows that show a name, a reference price,
 * points, a points-plus-cash price and an image. Row backgrounds cycle through six drawables by
 * position. Rows with no data, or whose getIntegralGoodsByShoper entry is null or empty, get a
 * bare View instead of the inflated layout. notifyData swaps in a new list and refreshes the view.
 */
package com.gs.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gs.util.ImgUtil;
import com.belratix.activity.R;

import java.util.List;
import java.util.Map;

public class IntegralGoodsAdapter extends BaseAdapter {

	Context context;

	List<Map<String, Object>> listMap;
	Handler handler;
	int code;

	/**
	 * Keeps the given list itself and asks the attached views to redraw.
	 */
	public void notifyData(List<Map<String, Object>> listMap) {

		this.listMap = listMap;
		notifyDataSetChanged();
	}

	public IntegralGoodsAdapter(Context context,
			List<Map<String, Object>> listMap, Handler handler, int code) {
		this.context = context;
		this.listMap = listMap;
		this.code = code;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return listMap != null ? listMap.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup arg2) {
		// A missing list, an empty list or a null record gives an empty View and skips all
		// binding.
		if (listMap == null || listMap.size() == 0 || listMap.get(pos) == null) {
			return new View(context);
		}
		// When the key exists, null, an empty list or the strings "", "null" and "[]" give an
		// empty View. A non-empty list, any other string or any other type falls through to normal
		// binding, and other types are printed first. Example: "[]" gives a placeholder and "[x]"
		// gives a full row.
		if (listMap.get(pos).containsKey("getIntegralGoodsByShoper")) {
			Object obj = listMap.get(pos).get("getIntegralGoodsByShoper");
			if (obj == null) {
				return new View(context);
			}
			if (obj instanceof List) {
				List<Map<String, Object>> list = (List) obj;
				if (list == null || list.size() == 0) {
					return new View(context);
				}
			} else if(obj instanceof String){
				String ss=obj.toString();
				if(ss==null || "".equals(ss) || "null".equals(ss) || "[]".equals(ss)){
					return new View(context);
				}
			}else{
				System.out.println("========================66++obj++++++"+obj);
			}

		}
		// A new holder is allocated on each call but is replaced by the tagged one when a view is
		// recycled.
		ViewHolder viewHolder = new ViewHolder();
		// a recycled placeholder view carries no holder and must be re-inflated
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.integral_goods_item, null);
			viewHolder.integral_goods_item = (LinearLayout) convertView.findViewById(R.id.integral_goods_item);
			viewHolder.integralgood_img = (ImageView) convertView.findViewById(R.id.integralgood_img);

			viewHolder.tv_integralgood_name = (TextView) convertView.findViewById(R.id.tv_integralgood_name);
			viewHolder.tv_integralgood_price = (TextView) convertView.findViewById(R.id.tv_integralgood_price);
			viewHolder.tv_integralgood_integeral = (TextView) convertView.findViewById(R.id.tv_integralgood_integeral);
			viewHolder.tv_integralgood_integeral_price = (TextView) convertView.findViewById(R.id.tv_integralgood_integeral_price);
			viewHolder.layout_item=(RelativeLayout)convertView.findViewById(R.id.layout_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		/**
		 * 设置行数背景更换颜色
		 */
		switch (pos%6) {
		// The background depends on pos%6 and repeats every six rows; for example pos 7 gives 1,
		// which selects color2.
		case 0:
			viewHolder.integral_goods_item.setBackgroundResource(R.drawable.integral_good_back_blue);
			
			break;
		case 1:
			viewHolder.integral_goods_item.setBackgroundResource(R.drawable.integral_good_back_color2);
			
			break;
		case 2:
			viewHolder.integral_goods_item.setBackgroundResource(R.drawable.integral_good_back_green);

			break;
		case 3:
			viewHolder.integral_goods_item.setBackgroundResource(R.drawable.integral_good_back_color4);

			break;
		case 4:
			viewHolder.integral_goods_item.setBackgroundResource(R.drawable.integral_good_back_color5);

			break;
		case 5:
			viewHolder.integral_goods_item.setBackgroundResource(R.drawable.integral_good_back_color6);

			break;
		}
		
		// Prints the whole list to standard output on every bind.
		System.out.println("========================66++++++++"+listMap);
		
		// Each key must be present with a non-null value, because toString() is called before the
		// checks. Name and reference price are set when present and cleared otherwise, while points
		// and points price always get a value or a fallback.
		String shopName = listMap.get(pos).get("V_CAIMING").toString();
		if (shopName != null && !shopName.equals("") && !shopName.equals("null")) {

			viewHolder.tv_integralgood_name.setText(shopName);

		}else{
			viewHolder.tv_integralgood_name.setText("");
		}
		// The N_CAIJIA value is shown after a fixed label, and an empty or "null" value clears the
		// text.
		String shopAddress = listMap.get(pos).get("N_CAIJIA").toString();
		if (shopAddress != null && !shopAddress.equals("")
				&& !shopAddress.equals("null")) {

			viewHolder.tv_integralgood_price.setText("市场参考价:"+shopAddress);

		}else{
			viewHolder.tv_integralgood_price.setText("");
		}
		String myIntegralOfTheShop = listMap.get(pos).get("N_SXJF").toString();
		if (myIntegralOfTheShop != null && !myIntegralOfTheShop.equals("")
				&& !myIntegralOfTheShop.equals("null")) {

			viewHolder.tv_integralgood_integeral.setText(myIntegralOfTheShop);

		}else{
			// Missing points show as 0 rather than as empty text.
			viewHolder.tv_integralgood_integeral.setText("0");
			
		}
		String jfPrice = listMap.get(pos).get("N_ZFJG").toString();
		if (jfPrice != null && !jfPrice.equals("") && !jfPrice.equals("null")) {

			// Example: an N_ZFJG value of "12.5" shows 积分+12.5元, and with no value only 积分 is
			// shown.
			viewHolder.tv_integralgood_integeral_price.setText("积分+"+jfPrice +"元");

		}else{
			viewHolder.tv_integralgood_integeral_price.setText("积分");
		}
		/**
		 * 图片
		 */
		String PICNAME = listMap.get(pos).get("imgPath").toString();

		// "###" must appear after index 2, and the text before the first "###" is loaded. Example:
		// "p/1.jpg###q" has "###" at 7 and loads "p/1.jpg"; with no "###", indexOf returns -1 and
		// null is passed instead.
		if (PICNAME != null && !PICNAME.equals("") && !PICNAME.equals("null")&&PICNAME.indexOf("###")>2) {
			PICNAME = PICNAME.substring(0, PICNAME.indexOf("###"));
			ImgUtil.img(PICNAME,viewHolder.integralgood_img);
			
		} else {
			ImgUtil.img(null, viewHolder.integralgood_img);
		}

		return convertView;
	}

	/**
	 * Built once per inflated row and kept as that row's tag.
	 */
	class ViewHolder {
		ImageView integralgood_img;
		LinearLayout integral_goods_item;
		TextView tv_integralgood_name, tv_integralgood_price, tv_integralgood_integeral,
				tv_integralgood_integeral_price;
		RelativeLayout layout_item;
	}
}
