/*
 * Shows the standard back title bar titled with the genjin string over an empty placeholder
 * content view.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dalbevex.broker.R;

/**
 * 跟进
 */
public class GenJinActivity extends BaseBackActivity {

	public static void show(Context context) {
		context.startActivity(new Intent(context, GenJinActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.genjin;
	}
}
