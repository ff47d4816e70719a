/*
 * Collects the text of a follow-up for one demand, plus an optional location picked in
 * LocationActivity. The send button rejects empty text, otherwise it hands the demand id, text and
 * location to FollowTask in the background and closes right away without waiting for the result.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevex.broker.R;
import com.dalbevex.broker.bean.LocationInfo;
import com.dalbevex.broker.task.AbsTask;
import com.dalbevex.broker.task.FollowTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;

/**
 * 写报备跟进：内容和可选的位置，发送在后台进行
 */
public class FaGuangBoActivity extends BaseBackActivity {

	/**
	 * Matched in onActivityResult to recognise the location picker's reply.
	 */
	private static final int REQUEST_CODE_LOCATION = 1;

	private String mDemandId;
	private LocationInfo mLocation;
	private EditText mEdtContent;
	private TextView mTvAddress;

	public static void followBaoBei(Context context, String demandId) {
		Intent intent = new Intent(context, FaGuangBoActivity.class);
		intent.putExtra("DemandId", demandId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mDemandId = getIntent().getStringExtra("DemandId");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getTitleResId() {
		return R.string.write_genjin;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_fa_guangbo;
	}

	@Override
	protected void initView() {
		mEdtContent = (EditText) findViewById(R.id.edt_content);
		mTvAddress = (TextView) findViewById(R.id.tv_address);
		mTvAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the current location so the picker opens with it.
				LocationActivity.select(FaGuangBoActivity.this, REQUEST_CODE_LOCATION, mLocation, null);
			}
		});
		// The cast needs the title bar's right view to be a Button; any other view type throws
		// ClassCastException.
		mBtnRight.setVisibility(View.VISIBLE);
		((Button) mBtnRight).setText(R.string.send);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker leaves the earlier location in place.
		if (requestCode == REQUEST_CODE_LOCATION && resultCode == RESULT_OK) {
			// 没有数据表示选了"不显示位置"
			mLocation = data == null ? null : (LocationInfo) data.getSerializableExtra("Selected");
			// Shows the chosen place's name, or the add-location prompt when none is chosen.
			mTvAddress.setText(mLocation == null ? getString(R.string.genjin_add_location) : mLocation.getName());
		}
	}

	@Override
	protected void onRightButtonClick() {
		String content = mEdtContent.getText().toString().trim();
		// The text was trimmed first, so whitespace-only input is rejected too.
		if (StringUtils.isEmpty(content)) {
			UiHelper.showToast(this, getString(R.string.genjin_empty));
			return;
		}
		AbsTask.doBackground(new FollowTask(mDemandId, content, mLocation));
		// Closes at once, so the user never sees whether the send succeeds.
		finish();
	}
}
