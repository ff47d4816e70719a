package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalbevex.api.bean.SyDemandBroker;
import com.dalbevex.broker.R;

import java.util.ArrayList;

/**
 * 报备的相关经纪人
 */
public class BrokerListActivity extends BaseBackActivity {

	private ArrayList<SyDemandBroker> mBrokers;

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
}
