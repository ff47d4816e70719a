/*
 * Adds paging to PtrListContent. A footer text, reached by a tap or by scrolling to the end,
 * triggers getPage(mCurrentPage + 1, false). The subclass answers through loadComplete(cp, pc),
 * which stores the page, decides whether more pages remain and resets the footer. Because this
 * class takes the ListView's own scroll listener, outside listeners go through setOnScrollListener
 * and are forwarded. mLoadingMore allows only one next-page request at a time.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dalbevex.broker.R;

/**
 * 可下拉刷新、分页加载更多的列表
 */
public abstract class PtrlListContent extends PtrListContent {

	private TextView mTvMore;
	private AbsListView.OnScrollListener mOnScrollListener;
	private int mCurrentPage;
	private boolean mHasMore;
	private boolean mLoadingMore;

	public PtrlListContent(Context context) {
		super(context);
		View footer = LayoutInflater.from(context).inflate(R.layout.load_more_footer, mListView, false);
		mTvMore = (TextView) footer.findViewById(R.id.tv_load_more);
		mTvMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// isSelectable false keeps the footer from acting as a list row; taps reach it only
		// through mTvMore's click listener.
		mListView.addFooterView(footer, null, false);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 滚到底部时自动加载下一页
				if (firstVisibleItem + visibleItemCount >= totalItemCount) {
					// totalItemCount includes the footer, so this stays true on every callback
					// while the end is shown; loadMore's guards stop repeat requests.
					loadMore();
				}
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	private void loadMore() {
		// mHasMore starts false, so nothing loads before the first loadComplete(cp, pc). No
		// request is made while one is pending or while a pull-down refresh runs.
		if (mHasMore && !mLoadingMore && !mPtrFrame.isRefreshing()) {
			mLoadingMore = true;
			mTvMore.setText(R.string.load_more_loading);
			getPage(mCurrentPage + 1, false);
		}
	}

	/**
	 * 加载完成，cp为当前页，pc为总页数
	 */
	public void loadComplete(int cp, int pc) {
		mCurrentPage = cp;
		// Example: cp 2, pc 5 keeps the footer visible; cp 5, pc 5 hides it and blocks further
		// loads.
		mHasMore = cp < pc;
		mTvMore.setVisibility(mHasMore ? View.VISIBLE : View.GONE);
		loadComplete();
	}

	@Override
	public void loadComplete() {
		super.loadComplete();
		// Cleared on every completion, including the plain one used after a refresh, so the next
		// loadMore can run.
		mLoadingMore = false;
		mTvMore.setText(R.string.load_more_click_to_load_more);
	}
}
