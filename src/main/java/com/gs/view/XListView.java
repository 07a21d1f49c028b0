/*
 * A ListView with a pull-down header and a load-more footer. Dragging at the top stretches the
 * header content, and releasing it past a threshold calls onRefresh; tapping the footer text or
 * swiping up at the end calls onLoadMore. The refreshing and loading flags block repeat calls
 * until stopRefresh or stopLoadMore clears them, and hasData blocks loading while false. The
 * header content's layout height is read on every touch event, so it is the single record of how
 * far the header is pulled.
 */
package com.gs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belratix.activity.R;

/**
 * 下拉刷新、上拉（或点底部）加载更多的ListView。头部占位置0，数据从1开始
 */
public class XListView extends ListView {
	private View header, headerContent;
	private TextView headerHint, headerTime, footerHint;
	private IXListViewListener listener;
	private boolean refreshEnable, loadEnable, hasData = true, refreshing, loading;
	private float lastY, downY;
	private int pullHeight;// 松手即刷新的下拉高度

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60dp in pixels: on a density-3 screen the release threshold is 180px.
		pullHeight = (int) (60 * getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.xlistview_header, this, false);
		headerContent = header.findViewById(R.id.xlistview_header_content);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		// Added unselectable with no data object, so it stays at position 0 ahead of the adapter's
		// rows.
		addHeaderView(header, null, false);
		View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
		footerHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// Loading starts disabled with the footer text hidden until setPullLoadEnable(true).
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
	}

	/** 打开时重新允许加载 */
	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		if (enable) {
			setIsHasData(true);
		}
		setFootViewVisible(enable);
	}

	/** 没有更多数据时底部提示并不再加载 */
	public void setIsHasData(boolean has) {
		hasData = has;
		footerHint.setText(has ? "查看更多" : "没有更多数据了");
	}

	public void setFootViewVisible(boolean visible) {
		footerHint.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setHeadViewVisible(boolean visible) {
		header.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void stopRefresh() {
		refreshing = false;
		headerHint.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footerHint.setText(hasData ? "查看更多" : "没有更多数据了");
	}

	private void startLoadMore() {
		// Each guard blocks a call: loading disabled, no more data, a load already in flight, or
		// no listener to tell.
		if (loadEnable && hasData && !loading && listener != null) {
			loading = true;
			footerHint.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = headerContent.getLayoutParams();
		// Clamped at zero because negative heights would mean MATCH_PARENT or WRAP_CONTENT, so
		// dragging back up simply collapses the header.
		lp.height = Math.max(0, height);
		headerContent.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Height before this event; the hint and the release checks below use this value, not the
		// newly set one.
		int h = headerContent.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// 在顶部下拉时拉出头部
			if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (h > 0 || dy > 0)) {
				// Finger travel is damped: a 90px drag grows the header by 50px.
				setHeaderHeight(h + (int) (dy / 1.8f));
				headerHint.setText(h > pullHeight ? "松开刷新数据" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing with the header pulled out either refreshes or collapses it; only with the
			// header closed is the upward swipe checked for loading.
			if (!refreshing && h > 0) {
				if (h > pullHeight && listener != null) {
					refreshing = true;
					headerHint.setText("正在刷新...");
					// The header stays open at the threshold height while refreshing, until
					// stopRefresh closes it.
					setHeaderHeight(pullHeight);
					listener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			} else if (getLastVisiblePosition() == getCount() - 1 && downY - ev.getRawY() > pullHeight / 2) {
				// 在底部上拉
				startLoadMore();
			}
			break;
		}
		// The event still reaches ListView, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
