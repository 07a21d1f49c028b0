/*
 * List adapter for SortModel results that shows only each item's name and hides the catalog header
 * of the shared row layout. updateListView swaps in a new list and refreshes the view. The list is
 * held by reference and read by getCount, so it must not be null.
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
 * 城市搜索结果 / 历史记录列表
 */
public class SearchAdapter extends BaseAdapter {
	private List<SortModel> list;
	private LayoutInflater inflater;

	public SearchAdapter(Context context, List<SortModel> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 换成新的数据并刷新
	 */
	public void updateListView(List<SortModel> list) {
		// The new list replaces the old one outright; nothing is merged or copied.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SortModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sort_list_item, parent, false);
			// The header is hidden only when the row is first inflated. Recycled rows stay hidden
			// because this adapter never shows the header again.
			convertView.findViewById(R.id.catalog).setVisibility(View.GONE);
		}
		((TextView) convertView.findViewById(R.id.title)).setText(list.get(position).getName());
		return convertView;
	}
}
