package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.broker.R;

/**
 * 与经纪人私信
 */
public class ChatBrokerActivity extends BaseBackActivity {

	private SyBrokerInfoVm mBroker;

	public static void show(Context context, SyBrokerInfoVm broker) {
		Intent intent = new Intent(context, ChatBrokerActivity.class);
		intent.putExtra("Broker", broker);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mBroker = (SyBrokerInfoVm) getIntent().getSerializableExtra("Broker");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getTitleResId() {
		return R.string.sixin;
	}

	@Override
	protected void initView() {
		if (mBroker != null) {
			setTitle(mBroker.getNa());
		}
	}
}
