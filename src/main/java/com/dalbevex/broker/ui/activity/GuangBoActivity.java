/*
 * Shows the standard back title bar with the guangbo title and an empty placeholder content view.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dalbevex.broker.R;

/**
 * 广播
 */
public class GuangBoActivity extends BaseBackActivity {

	public static void show(Context context) {
		context.startActivity(new Intent(context, GuangBoActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.guangbo;
	}
}
