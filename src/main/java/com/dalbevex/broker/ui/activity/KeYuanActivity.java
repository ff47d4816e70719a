/*
 * Screen with the base back-style frame and the keyuan title. show opens it from any Context.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dalbevex.broker.R;

/**
 * 客源
 */
public class KeYuanActivity extends BaseBackActivity {

	public static void show(Context context) {
		context.startActivity(new Intent(context, KeYuanActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.keyuan;
	}
}
