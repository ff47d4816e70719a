/*
 * Supplies only its title resource to BaseBackActivity; show opens the screen from the given
 * Context with an Intent carrying no extras.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dalbevex.broker.R;

/**
 * 搜索私信
 */
public class SiXinSearchActivity extends BaseBackActivity {

	public static void show(Context context) {
		context.startActivity(new Intent(context, SiXinSearchActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.search_sixin;
	}
}
