package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dalbevex.broker.R;

/**
 * 新房
 */
public class XinFangActivity extends BaseBackActivity {

	public static void show(Context context) {
		context.startActivity(new Intent(context, XinFangActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.xinfang;
	}
}
