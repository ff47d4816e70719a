package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dalbevex.broker.R;

/**
 * 草稿箱
 */
public class DraftBoxActivity extends BaseBackActivity {

	public static void showDraftBox(Context context) {
		context.startActivity(new Intent(context, DraftBoxActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.caogaoxiang;
	}
}
