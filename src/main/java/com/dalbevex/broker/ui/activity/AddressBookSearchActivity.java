package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.broker.R;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索联系人：选择时以extra "Selected"返回一个SyAddressBook
 */
public class AddressBookSearchActivity extends BaseBackActivity {

	private List<SyAddressBook> mAddressBook;

	public static void select(Activity act, List<SyAddressBook> addressBook, int requestCode) {
		Intent intent = new Intent(act, AddressBookSearchActivity.class);
		intent.putExtra("AddressBook", (Serializable) addressBook);
		act.startActivityForResult(intent, requestCode);
	}

	public static void show(Context context) {
		context.startActivity(new Intent(context, AddressBookSearchActivity.class));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mAddressBook = (List<SyAddressBook>) getIntent().getSerializableExtra("AddressBook");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getTitleResId() {
		return R.string.search_broker;
	}
}
