/*
 * Shows the integral summary layout under its title, and a tap on tv_view_list opens
 * IntegralListActivity.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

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

	@Override
	protected int getContentResId() {
		return R.layout.content_my_integral;
	}

	@Override
	protected void initView() {
		// The detailed list is a separate activity stacked on this one, so back returns to the
		// summary.
		findViewById(R.id.tv_view_list).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IntegralListActivity.show(MyIntegralActivity.this);
			}
		});
	}
}
