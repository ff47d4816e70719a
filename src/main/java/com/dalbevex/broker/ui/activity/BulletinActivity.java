/*
 * Shows the standard back title bar with the bulletin title over an empty placeholder content
 * view.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dalbevex.broker.R;

/**
 * 公告
 */
public class BulletinActivity extends BaseBackActivity {

	public static void show(Context context) {
		context.startActivity(new Intent(context, BulletinActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.gonggao;
	}
}
