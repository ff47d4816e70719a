/*
 * Runs a contact search as the user types, in one of two modes fixed when the screen opens. When a
 * contact list is passed in, the search filters that list in memory and a tap returns the chosen
 * contact to the caller. When no list is passed, each search goes to AddressBookDao and a tap
 * opens the broker's card. The text watcher calls search on every edit. search rebuilds the
 * adapter's contents from scratch and then refreshes the list.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.broker.R;
import com.dalbevex.broker.db.AddressBookDao;
import com.dalbevex.broker.ui.adapter.AddressBookListAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索联系人：按姓名和拼音匹配。选择时以extra "Selected"返回一个SyAddressBook，查看时打开名片
 */
public class AddressBookSearchActivity extends BaseBackActivity {

	/** 传入的联系人，null时搜索数据库中的通讯录 */
	private List<SyAddressBook> mAddressBook;
	private ListView mListView;
	private AddressBookListAdapter mAdapter;

	/**
	 * Starts the search for a result, filtering the given list. The cast to Serializable throws
	 * ClassCastException at runtime if the list's class does not implement it.
	 */
	public static void select(Activity act, List<SyAddressBook> addressBook, int requestCode) {
		Intent intent = new Intent(act, AddressBookSearchActivity.class);
		intent.putExtra("AddressBook", (Serializable) addressBook);
		act.startActivityForResult(intent, requestCode);
	}

	/**
	 * Starts without the "AddressBook" extra, so mAddressBook stays null and the screen runs in
	 * database mode.
	 */
	public static void show(Context context) {
		context.startActivity(new Intent(context, AddressBookSearchActivity.class));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so the mode is known before the base class runs initView and
		// wires the listeners that check it.
		mAddressBook = (List<SyAddressBook>) getIntent().getSerializableExtra("AddressBook");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getTitleResId() {
		return R.string.search_broker;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_search_contacts;
	}

	@Override
	protected void initView() {
		// This screen has no action for the title bar's right button.
		mBtnRight.setVisibility(View.GONE);
		mAdapter = new AddressBookListAdapter();
		mListView = (ListView) findViewById(R.id.lv_content);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SyAddressBook ab = (SyAddressBook) mAdapter.getItem(position);
				if (mAddressBook == null) {
					BrokerCardActivity.show(AddressBookSearchActivity.this, ab.getId(), ab.getNa());
				} else {
					Intent data = new Intent();
					data.putExtra("Selected", ab);
					setResult(RESULT_OK, data);
					finish();
				}
			}
		});

		EditText edtSearch = (EditText) findViewById(R.id.edt_search);
		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The text is trimmed first, so typing " li " searches for "li" and
				// whitespace-only input clears the results.
				search(s.toString().trim());
			}
		});
	}

	private void search(String text) {
		// The adapter is cleared before anything else, so empty text leaves an empty list instead
		// of stale matches.
		mAdapter.clearAddressBookList();
		if (text.length() > 0) {
			if (mAddressBook == null) {
				mAdapter.addAddressBookList(new AddressBookDao().searchAddressBook(text));
			} else {
				List<SyAddressBook> found = new ArrayList<SyAddressBook>();
				// The query is lowercased once here, and contains lowercases each field, so "ZH"
				// matches a name or pinyin value of "Zhang".
				String s = text.toLowerCase();
				for (SyAddressBook ab : mAddressBook) {
					if (contains(ab.getNa(), s) || contains(ab.getFsp(), s) || contains(ab.getSp(), s)) {
						found.add(ab);
					}
				}
				mAdapter.addAddressBookList(found);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	private static boolean contains(String value, String s) {
		// A null field never matches, so a contact with no pinyin can still be found by its name.
		return value != null && value.toLowerCase().contains(s);
	}
}
