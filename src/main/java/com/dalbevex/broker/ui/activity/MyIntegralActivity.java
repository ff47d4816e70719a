package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dalbevex.broker.R;

/**
 * 我的积分
 */
public class MyIntegralActivity extends BaseBackActivity {

	public static void show(Context context) {
		context.startActivity(new Intent(context, MyIntegralActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.my_integral;
	}
}
