package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dalbevex.broker.R;

/**
 * 导入联系人：选择时以extra "Selected"返回一个ContactsInfo
 */
public class ImportContactsActivity extends BaseBackActivity {

	public static void select(Activity act, int requestCode) {
		act.startActivityForResult(new Intent(act, ImportContactsActivity.class), requestCode);
	}

	@Override
	protected int getTitleResId() {
		return R.string.select_contacts;
	}
}
