package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dalbevex.broker.R;

/**
 * 我的成交
 */
public class MyTurnoverActivity extends BaseBackActivity {

	public static void show(Context context) {
		context.startActivity(new Intent(context, MyTurnoverActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.my_turnover;
	}
}
