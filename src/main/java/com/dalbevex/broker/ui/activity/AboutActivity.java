/*
 * Screen with a back button that shows the version and lets the user check for updates; show
 * starts it from any Context, and the two overrides supply its title and layout resource ids.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.UpgradeManager;

/**
 * 关于：应用名称与版本，检查更新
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
		// The version name is formatted into the about_version string resource.
		tvVersion.setText(getString(R.string.about_version, BrokerApplication.getVersionName()));
		findViewById(R.id.ll_check_version_row).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UpgradeManager.checkUpdate(AboutActivity.this, false);
			}
		});
	}
}
