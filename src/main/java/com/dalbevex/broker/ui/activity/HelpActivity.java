/*
 * Shows the standard back title bar with the xuetang title over an empty placeholder content view.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dalbevex.broker.R;

/**
 * 学堂
 */
public class HelpActivity extends BaseBackActivity {

	public static void show(Context context) {
		context.startActivity(new Intent(context, HelpActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.xuetang;
	}
}
