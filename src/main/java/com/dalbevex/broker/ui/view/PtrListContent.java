/*
 * Pull-to-refresh list panel. It finds the ListView and the hint TextView in the layout, and after
 * each load shows the hint only when the adapter has no data rows.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.broker.R;

/**
 * 可下拉刷新的列表，列表为空时显示提示文字
 */
public abstract class PtrListContent extends PtrBaseContent {

	protected ListView mListView;
	private TextView mTvHint;

	public PtrListContent(Context context) {
		this(context, R.layout.ptr_list);
	}

	/**
	 * Another layout may be passed, but it must still hold ptr_frame, lv_content and tv_loading.
	 */
	protected PtrListContent(Context context, int layoutRes) {
		super(context, layoutRes);
		mListView = (ListView) mView.findViewById(R.id.lv_content);
		mTvHint = (TextView) mView.findViewById(R.id.tv_loading);
	}

	public ListView getListView() {
		return mListView;
	}

	public void setHint(String hint) {
		mTvHint.setText(hint);
	}

	public void showContent() {
		// Hides the hint without checking the count; the next loadComplete may show it again.
		mTvHint.setVisibility(View.GONE);
	}

	@Override
	public void loadComplete() {
		super.loadComplete();
		ListAdapter adapter = mListView.getAdapter();
		// After header or footer views are added, getAdapter's count includes them, so they are
		// subtracted: 1 header and a count of 1 means 0 data rows, and the hint shows. No adapter
		// counts as empty.
		int count = adapter == null ? 0 : adapter.getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount();
		mTvHint.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
	}
}
