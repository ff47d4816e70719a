/*
 * Supplies only its title resource to BaseBackActivity; show opens it from the given Context with
 * an extras-free Intent.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dalbevex.broker.R;

/**
 * 待办
 */
public class TraceActivity extends BaseBackActivity {

	public static void show(Context context) {
		context.startActivity(new Intent(context, TraceActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.daiban;
	}
}
