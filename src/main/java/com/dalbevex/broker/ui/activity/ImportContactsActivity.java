/*
 * Lets the user pick one phone contact and hands it back to the caller. select starts the screen
 * for a result. onCreate either loads contacts at once or first asks for READ_CONTACTS, and
 * onRequestPermissionsResult loads them once the permission is granted. loadContacts fills
 * mAdapter, which initView has bound to the list. A tap puts that row's ContactsInfo in the result
 * and finishes.
 */
package com.dalbevex.broker.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.broker.R;
import com.dalbevex.broker.bean.ContactsInfo;

/**
 * 导入联系人：列出手机通讯录的姓名和电话，选择时以extra "Selected"返回一个ContactsInfo
 */
public class ImportContactsActivity extends BaseBackActivity {

	private ArrayAdapter<ContactsInfo> mAdapter;

	public static void select(Activity act, int requestCode) {
		act.startActivityForResult(new Intent(act, ImportContactsActivity.class), requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runtime permissions exist only from API 23, so older devices, or a permission already
		// granted, load contacts straight away. Both branches run after super.onCreate, because
		// loadContacts adds to mAdapter.
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] {Manifest.permission.READ_CONTACTS}, 0);
		} else {
			loadContacts();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is checked, since only READ_CONTACTS is requested. If it is denied
		// nothing is loaded, so the list stays empty and its empty view shows instead.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			loadContacts();
		}
	}

	@Override
	protected int getTitleResId() {
		return R.string.select_contacts;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_import_contacts;
	}

	@Override
	protected void initView() {
		// Rows are inflated here because each one shows two fields, name and number, rather than
		// the single text a plain ArrayAdapter would set.
		mAdapter = new ArrayAdapter<ContactsInfo>(this, R.layout.item_contacts) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_contacts, parent, false);
				}
				ContactsInfo item = getItem(position);
				((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
				((TextView) convertView.findViewById(R.id.tv_number)).setText(item.getPhone());
				return convertView;
			}
		};
		ListView lv = (ListView) findViewById(R.id.lv_content);
		// tv_hint replaces the list whenever the adapter has no rows, including while the
		// permission is still pending.
		lv.setEmptyView(findViewById(R.id.tv_hint));
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The result carries only the tapped contact. Leaving with back keeps the default
				// canceled result.
				Intent data = new Intent();
				data.putExtra("Selected", mAdapter.getItem(position));
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	private void loadContacts() {
		// Only name and number are read, sorted by display name, so column 0 is the name and
		// column 1 the number. A contact with several numbers gives one row per number.
		Cursor c = getContentResolver().query(Phone.CONTENT_URI, new String[] {Phone.DISPLAY_NAME, Phone.NUMBER}, null, null,
				Phone.DISPLAY_NAME);
		// query can return null, and the list then stays empty. The cursor is closed only after
		// every row has been copied into the adapter.
		if (c != null) {
			while (c.moveToNext()) {
				mAdapter.add(new ContactsInfo(c.getString(0), c.getString(1)));
			}
			c.close();
		}
	}
}
