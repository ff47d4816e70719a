/*
 * Supplies only its title resource to BaseBackActivity; showRelatedMe opens the screen from the
 * given Context with an Intent carrying no extras.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dalbevex.broker.R;

/**
 * 与我相关
 */
public class RelatedMeActivity extends BaseBackActivity {

	public static void showRelatedMe(Context context) {
		context.startActivity(new Intent(context, RelatedMeActivity.class));
	}

	@Override
	protected int getTitleResId() {
		return R.string.related_me;
	}
}
