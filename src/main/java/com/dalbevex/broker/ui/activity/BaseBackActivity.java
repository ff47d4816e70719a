/*
 * Builds every screen in code as a vertical LinearLayout with the title bar inflated at the top
 * and the content view filling the rest, then wires the title bar buttons and calls initView.
 * Subclasses customise it through hook methods: getTitlebarResId, getTitleResId, getContentResId
 * or getContentView, initView and onRightButtonClick. The hooks run inside onCreate in that order,
 * so any field a subclass reads in them must be set before super.onCreate.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.broker.R;

/**
 * 带返回标题栏的界面：标题栏在上，内容在下，onCreate中依次建好后调用initView
 */
public class BaseBackActivity extends Activity {

	protected View mBtnRight;
	protected TextView mTvTitle;

	private LinearLayout mRoot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mRoot = new LinearLayout(this);
		mRoot.setOrientation(LinearLayout.VERTICAL);
		// Inflated against mRoot so layout params come from the LinearLayout, but not attached,
		// because it is added explicitly on the next line.
		View titlebar = getLayoutInflater().inflate(getTitlebarResId(), mRoot, false);
		mRoot.addView(titlebar);
		// Height 0 with weight 1 makes the content take the remaining space, which keeps panels
		// added later by addContentView visible at the bottom.
		mRoot.addView(getContentView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(mRoot);

		mTvTitle = (TextView) titlebar.findViewById(R.id.tv_title);
		// The title bar layout needs tv_title, btn_titlebar_right and btn_titlebar_left. If one
		// lacks an id, findViewById returns null and the next call throws a NullPointerException.
		mBtnRight = titlebar.findViewById(R.id.btn_titlebar_right);
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRightButtonClick();
			}
		});
		titlebar.findViewById(R.id.btn_titlebar_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A result of 0 means keep whatever title the layout itself shows.
		if (getTitleResId() != 0) {
			setTitle(getTitleResId());
		}

		// Called last, so the views found by subclasses and both mTvTitle and mBtnRight are ready.
		initView();
	}

	protected int getTitlebarResId() {
		return R.layout.titlebar_back;
	}

	protected int getTitleResId() {
		return 0;
	}

	protected int getContentResId() {
		return 0;
	}

	protected View getContentView() {
		// Without a layout, an empty placeholder View fills the content area.
		if (getContentResId() == 0) {
			return new View(this);
		}
		return getLayoutInflater().inflate(getContentResId(), mRoot, false);
	}

	protected void initView() {
	}

	protected void onRightButtonClick() {
	}

	public void setTitle(String title) {
		mTvTitle.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		mTvTitle.setText(titleId);
	}

	/**
	 * 在内容下方加一个面板
	 */
	public void addContentView(View view) {
		// Appended after the weighted content view with wrap_content height, so each panel sits
		// below the content and takes only the height it needs.
		mRoot.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
