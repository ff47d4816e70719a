/*
 * Lists the brokers passed in the "Brokers" extra, each as a two-line row with Na above Ty, and
 * opens BrokerCardActivity with the tapped broker's id and name. The list is read before
 * super.onCreate because the base onCreate calls getContentView, which builds the adapter over
 * that list.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyDemandBroker;
import com.dalbevex.broker.R;

import java.util.ArrayList;

/**
 * 报备的相关经纪人：姓名和身份，点击打开名片
 */
public class BrokerListActivity extends BaseBackActivity {

	private ArrayList<SyDemandBroker> mBrokers;

	/**
	 * The list goes into the intent as a Serializable, so each SyDemandBroker must serialise.
	 */
	public static void showDemandBrokers(Context context, ArrayList<SyDemandBroker> brokers) {
		Intent intent = new Intent(context, BrokerListActivity.class);
		intent.putExtra("Brokers", brokers);
		context.startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mBrokers = (ArrayList<SyDemandBroker>) getIntent().getSerializableExtra("Brokers");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getTitleResId() {
		return R.string.all_broker;
	}

	@Override
	protected View getContentView() {
		ListView lv = new ListView(this);
		lv.setAdapter(new ArrayAdapter<SyDemandBroker>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mBrokers) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// super.getView inflates or recycles the platform two-line row and writes toString
				// into text1. Both lines are then overwritten with the broker's own fields.
				View v = super.getView(position, convertView, parent);
				((TextView) v.findViewById(android.R.id.text1)).setText(getItem(position).getNa());
				((TextView) v.findViewById(android.R.id.text2)).setText(getItem(position).getTy());
				return v;
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Indexes mBrokers directly, which matches the row position because the adapter
				// wraps the same list and the ListView has no header rows.
				SyDemandBroker b = mBrokers.get(position);
				BrokerCardActivity.show(BrokerListActivity.this, b.getId(), b.getNa());
			}
		});
		return lv;
	}
}
