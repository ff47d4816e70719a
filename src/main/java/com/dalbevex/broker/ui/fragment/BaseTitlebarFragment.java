/*
 * Template for tab pages. onCreateView stacks the titlebar_default layout above the subclass's
 * getContentView in a vertical LinearLayout, wires the right title button to onRightButtonClick,
 * sets the title when getTitleResId is non-zero, and then calls initView. By the time initView
 * runs, mBtnLeft and mBtnRight are set and the content view is attached.
 */
package com.dalbevex.broker.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.broker.R;

/**
 * 带标题栏的主界面标签页：标题栏在上，内容在下，建好后调用initView
 */
public abstract class BaseTitlebarFragment extends Fragment {

	protected View mBtnLeft;
	protected View mBtnRight;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		View titlebar = inflater.inflate(R.layout.titlebar_default, root, false);
		root.addView(titlebar);
		// Height 0 with weight 1 lets the content fill whatever space the title bar leaves.
		root.addView(getContentView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		// Only the right button gets a listener here; mBtnLeft is left for subclasses to wire.
		mBtnLeft = titlebar.findViewById(R.id.btn_titlebar_left);
		mBtnRight = titlebar.findViewById(R.id.btn_titlebar_right);
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightButtonClick();
			}
		});
		// 0 means "no title", because no valid resource id is 0.
		if (getTitleResId() != 0) {
			((TextView) titlebar.findViewById(R.id.tv_title)).setText(getTitleResId());
		}

		initView();
		return root;
	}

	protected abstract View getContentView();

	protected int getTitleResId() {
		return 0;
	}

	protected void initView() {
	}

	protected void onRightButtonClick() {
	}
}
