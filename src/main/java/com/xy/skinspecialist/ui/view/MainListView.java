/*
 * A pull-to-refresh list that allows pulling only from the end, with Chinese prompts set for both
 * ends and grey dividers between rows.
 */
package com.xy.skinspecialist.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MainListView extends PullToRefreshListView {
	private ListView listview;
	public MainListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMode(Mode.PULL_FROM_END);
		// The (true, false) proxy is the start (header) layout and the (false, true) proxy is the
		// end (footer) layout. Header labels are set even though PULL_FROM_END leaves only the
		// footer active.
		getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
		getLoadingLayoutProxy(true, false).setPullLabel("");
		getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
		getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		getLoadingLayoutProxy(false, true).setPullLabel("");
		getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
		// 实际的ListView控件
		listview = this.getRefreshableView();
        // 设置item之间的分割线
		listview.setDivider(new ColorDrawable(Color.parseColor("#d0d0d0")));
		listview.setDividerHeight(3);
	}

	
	
}
