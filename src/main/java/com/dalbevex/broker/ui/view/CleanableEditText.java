/*
 * EditText that keeps a clear icon in its right compound-drawable slot while it has text, rechecks
 * this after every text change, and empties the text when a touch is released over the icon's
 * strip at the right edge.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.dalbevex.broker.R;

/**
 * 有内容时右侧显示清除图标，点击清空
 */
public class CleanableEditText extends EditText {

	private Drawable mClear;

	public CleanableEditText(Context context) {
		super(context);
		init();
	}

	public CleanableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mClear = getResources().getDrawable(R.drawable.clear);
		// Drawables passed to setCompoundDrawables need explicit bounds; the icon's intrinsic size
		// is used.
		mClear.setBounds(0, 0, mClear.getIntrinsicWidth(), mClear.getIntrinsicHeight());
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateClear();
			}
		});
		updateClear();
	}

	private void updateClear() {
		Drawable[] ds = getCompoundDrawables();
		// The left, top and bottom drawables are passed back unchanged; only the right slot is
		// swapped.
		setCompoundDrawables(ds[0], ds[1], length() > 0 ? mClear : null, ds[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && isEnabled() && length() > 0
				&& event.getX() >= getWidth() - getPaddingRight() - mClear.getBounds().width()) {
			setText("");
		}
		// The event still reaches EditText, so focus and cursor handling go on as usual.
		return super.onTouchEvent(event);
	}
}
