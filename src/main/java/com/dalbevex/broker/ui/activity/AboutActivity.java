package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;

/**
 * 关于：应用名称与版本
 */
public class AboutActivity extends BaseBackActivity {

	public static void show(Context context) {
		context.startActivity(new Intent(context, AboutActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.about;
	}

	@Override
	protected int getContentResId() {
		return R.layout.panel_about;
	}

	@Override
	protected void initView() {
		TextView tvVersion = (TextView) findViewById(R.id.tv_version_name);
		tvVersion.setText(getString(R.string.about_version, BrokerApplication.getVersionName()));
	}
}
