/*
 * Base class for pull-to-refresh panels. It inflates a layout that must contain a
 * SwipeRefreshLayout with id ptr_frame, and sends both the pull gesture and loadInitialPage to the
 * subclass's getPage for page 1. Subclasses call loadComplete when a load ends, to stop the
 * spinner.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;

import com.dalbevex.broker.R;

/**
 * 下拉刷新内容的基类：下拉时加载第一页
 */
public abstract class PtrBaseContent {

	protected View mView;
	protected SwipeRefreshLayout mPtrFrame;

	protected PtrBaseContent(Context context, int layoutRes) {
		mView = LayoutInflater.from(context).inflate(layoutRes, null);
		mPtrFrame = (SwipeRefreshLayout) mView.findViewById(R.id.ptr_frame);
		mPtrFrame.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				onPullDown();
			}
		});
	}

	/**
	 * 加载一页，pageIndex从1开始
	 */
	protected abstract void getPage(int pageIndex, boolean refresh);

	protected void onPullDown() {
		// A pull always asks for page 1 with refresh true.
		getPage(1, true);
	}

	public View getView() {
		return mView;
	}

	public void loadInitialPage(boolean refresh) {
		loadInitialPage(refresh, true);
	}

	/**
	 * 加载第一页，showLoading为true时显示刷新进度
	 */
	public void loadInitialPage(boolean refresh, boolean showLoading) {
		// Passing false for showLoading also stops a spinner that is already running.
		mPtrFrame.setRefreshing(showLoading);
		// refresh is passed through as given; only onPullDown forces true.
		getPage(1, refresh);
	}

	public void loadComplete() {
		mPtrFrame.setRefreshing(false);
	}
}
