package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.androidcube.util.LocalDisplay;
import com.dalbevex.broker.R;

/**
 * 客户姓名与电话，点击拨号
 */
public class CustomerPhoneView {

	private TextView mTvPhone;
	private String mTel;

	public CustomerPhoneView(final Context context) {
		mTvPhone = new TextView(context);
		int px = LocalDisplay.dp2px(12);
		mTvPhone.setPadding(px, px, px, px);
		mTvPhone.setTextColor(context.getResources().getColor(R.color.content_text_color));
		mTvPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mTel)));
			}
		});
	}

	public View getView() {
		return mTvPhone;
	}

	public void bindCustomer(String name, String tel) {
		mTel = tel;
		mTvPhone.setText(name + "  " + tel);
	}
}
