/*
 * Places caller-supplied content inside the ScrollView (sv_content) of the ptr_scroll layout that
 * the base class inflates, so the content scrolls under the pull-to-refresh frame. Content comes
 * from either a layout resource or a ready view.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.dalbevex.broker.R;

/**
 * 可下拉刷新的滚动内容
 */
public abstract class PtrScrollContent extends PtrBaseContent {

	public PtrScrollContent(Context context, int layoutRes) {
		super(context, R.layout.ptr_scroll);
		// With attachToRoot true, the inflated layout becomes the ScrollView's child, and a
		// ScrollView accepts only one direct child.
		LayoutInflater.from(context).inflate(layoutRes, getScrollView(), true);
	}

	public PtrScrollContent(Context context, View content) {
		super(context, R.layout.ptr_scroll);
		getScrollView().addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private ScrollView getScrollView() {
		return (ScrollView) mView.findViewById(R.id.sv_content);
	}
}
