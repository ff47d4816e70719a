/*
 * A name/value row inflated from row_item_select. Tapping the row calls showSelector(), which is
 * empty here, so subclasses override it to offer a choice and then show the result with setValue.
 * The caller adds getView() to its own layout and can restyle the row with the remaining setters.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.broker.R;

/**
 * 名称-值选择行，点击行时调用showSelector
 */
public class RowItemSelect {

	private View mView;
	private TextView mTvName;
	private TextView mTvValue;

	public RowItemSelect(Context context, String name, String value) {
		// With a null parent, the root's XML layout params are not applied; the container the
		// caller adds the view to supplies them.
		mView = LayoutInflater.from(context).inflate(R.layout.row_item_select, null);
		mTvName = (TextView) mView.findViewById(R.id.tv_name);
		mTvValue = (TextView) mView.findViewById(R.id.tv_value);
		mTvName.setText(name);
		mTvValue.setText(value);
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSelector();
			}
		});
	}

	/**
	 * Default does nothing, so a plain RowItemSelect ignores taps.
	 */
	protected void showSelector() {
	}

	public View getView() {
		return mView;
	}

	public void setValue(String value) {
		mTvValue.setText(value);
	}

	public void hideRightArrow() {
		mView.findViewById(R.id.tv_arrow).setVisibility(View.GONE);
	}

	public void setNameTextColor(int color) {
		mTvName.setTextColor(color);
	}

	public void setBackground(int drawableRes) {
		mView.setBackgroundResource(drawableRes);
	}
}
