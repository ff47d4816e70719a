package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dalbevex.broker.R;

/**
 * 群组
 */
public class QunZuActivity extends BaseBackActivity {

	public static void show(Context context) {
		context.startActivity(new Intent(context, QunZuActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.qunzu;
	}
}
