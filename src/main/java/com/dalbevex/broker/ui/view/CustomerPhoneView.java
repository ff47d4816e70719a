/*
 * Panel that shows a customer's name and phone number and opens the dialer or a messaging app for
 * the number last passed to bindCustomer.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.broker.R;

/**
 * 客户姓名与电话：拨号、发短信
 */
public class CustomerPhoneView {

	private View mView;
	private TextView mTvName;
	private String mTel;

	public CustomerPhoneView(final Context context) {
		mView = LayoutInflater.from(context).inflate(R.layout.panel_customer_phone, null);
		mTvName = (TextView) mView.findViewById(R.id.tv_name);
		mView.findViewById(R.id.btn_tel1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listeners read mTel at click time, so they use the latest bind. ACTION_DIAL
				// only fills in the dialer and does not place the call.
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTel)));
			}
		});
		mView.findViewById(R.id.btn_sms1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mTel)));
			}
		});
	}

	public View getView() {
		return mView;
	}

	public void bindCustomer(String name, String tel) {
		mTel = tel;
		// Name and number are separated by two spaces; a null value shows as "null".
		mTvName.setText(name + "  " + tel);
	}
}
