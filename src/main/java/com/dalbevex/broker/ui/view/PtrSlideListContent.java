/*
 * A pull-to-refresh list on the ptr_slidelist layout whose pull-down can be ended at once when
 * there is no network.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;

import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;

/**
 * 可下拉刷新的SlideListView列表
 */
public abstract class PtrSlideListContent extends PtrListContent {

	private boolean mRefreshNeedNetwork = true;

	public PtrSlideListContent(Context context) {
		super(context, R.layout.ptr_slidelist);
	}

	/**
	 * 下拉刷新是否需要网络，需要时无网络则不刷新
	 */
	public void setRefreshNeedNetwork(boolean need) {
		mRefreshNeedNetwork = need;
	}

	@Override
	protected void onPullDown() {
		// While the flag is true (the default) and checkNetwork() reports no network,
		// loadComplete() is called instead of super.onPullDown(), so no refresh request is made.
		if (mRefreshNeedNetwork && !BrokerApplication.checkNetwork()) {
			loadComplete();
			return;
		}
		super.onPullDown();
	}
}
