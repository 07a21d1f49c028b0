/*
 * City list adapter over a mixed list: String entries are section headers and SortModel entries
 * are cities. Each entry is drawn with either the catalog view or the title view of one shared row
 * layout. getPosition maps an index-bar key to the row to scroll to.
 */
package com.gs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belratix.activity.R;
import com.gs.model.SortModel;

import java.util.List;

/**
 * 城市列表：String项为分组标题，SortModel项为城市
 */
public class SortAdapter extends BaseAdapter {
	private List<Object> list;
	private LayoutInflater inflater;

	public SortAdapter(Context context, List<Object> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 索引字母对应的位置：多字的标题（"定位""热门"）找分组标题，字母在location（"全部城市"）之后找首字母相同的第一个城市；没有返回-1
	 */
	public int getPosition(String s, int location) {
		for (int i = 0; i < list.size(); i++) {
			Object o = list.get(i);
			if (o instanceof String) {
				// Only keys longer than one character match headers, so a single letter never
				// jumps to a header that happens to contain it.
				if (s.length() > 1 && ((String) o).contains(s)) {
					return i;
				}
			} else if (i > location && s.equalsIgnoreCase(((SortModel) o).getSortLetters())) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sort_list_item, parent, false);
		}
		TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		Object o = list.get(position);
		// Both views are set on every call because a recycled row may have shown the other kind of
		// entry.
		if (o instanceof SortModel) {
			catalog.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			title.setText(((SortModel) o).getName());
		} else {
			catalog.setVisibility(View.VISIBLE);
			title.setVisibility(View.GONE);
			catalog.setText(String.valueOf(o));
		}
		return convertView;
	}
}
