package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dalbevex.broker.R;

/**
 * 报备管理
 */
public class BaoBeiManagerActivity extends BaseBackActivity {

	public static void show(Context context) {
		context.startActivity(new Intent(context, BaoBeiManagerActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.baobei_manage;
	}
}
