/*
 * Shows the details of one project loaded by its id and lets the user share it or go on to
 * XinFangBaoBeiActivity. The whole layout is built in code: a title bar, a pull-to-refresh scroll
 * area wrapping NewHouseDetailView, and a submit button that stays hidden until the loaded data
 * allows it. Every load, first or refresh, goes through loadDemandDetail, which stores the result
 * in mNewHouseInfo and updates the title, the button, the share icon and the detail view from it.
 * Activity results are passed to the social SDK's SSO handler so that share logins can complete.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyViewNewHouseInfo;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.share.SocialShare;
import com.dalbevex.broker.ui.view.NewHouseDetailView;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

public class XinFangDetailActivity extends MapActivity
{

	private String				mDemandId;
	private PtrScrollContent	mPtrScroll;
	private TextView			mTvTitle;
	private View				mBtnLeft;
	private View				mBtnShare;
	protected LinearLayout		mLlHolder;
	private Button				mBtnBaoBei;
	private NewHouseDetailView	mDetailView;
	private SyViewNewHouseInfo	mNewHouseInfo;

	public static void showDemandDetail(Context context, String demandId)
	{
		Intent intent = new Intent(context, XinFangDetailActivity.class);
		intent.putExtra("DemandId", demandId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		mDemandId = getIntent().getStringExtra("DemandId");

		mLlHolder = new LinearLayout(this);
		mLlHolder.setOrientation(LinearLayout.VERTICAL);
		View titlebar = getLayoutInflater().inflate(R.layout.titlebar_xinfang_detail, null);
		// The title bar is fixed at 52dp; the scroll area below takes all remaining height through
		// its weight of 1.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(52));
		mLlHolder.addView(titlebar, lp);
		mDetailView = new NewHouseDetailView(this);
		// Both the first load and pull-to-refresh call getPage, which ignores the page index since
		// the detail is a single page.
		mPtrScroll = new PtrScrollContent(this, mDetailView.getView())
		{

			@Override
			protected void getPage(int pageIndex, boolean refresh)
			{
				loadDemandDetail(refresh);
			}
		};
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		mLlHolder.addView(mPtrScroll.getView(), lp1);

		mBtnBaoBei = new Button(this);
		mBtnBaoBei.setText(R.string.woyaobaobei);
		mBtnBaoBei.setBackgroundResource(R.drawable.btn_red_round_bg_selector);
		mBtnBaoBei.setTextColor(getResources().getColor(R.color.white));
		mBtnBaoBei.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mBtnBaoBei.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				baobei();
			}
		});
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LocalDisplay.dp2px(42));
		int margin = LocalDisplay.dp2px(12);
		lp2.setMargins(margin, margin, margin, margin);
		mLlHolder.addView(mBtnBaoBei, lp2);
		// Hidden until a loaded record has getCe() equal to 1.
		mBtnBaoBei.setVisibility(View.GONE);

		setContentView(mLlHolder);
		// initView looks up title bar views with findViewById, so it must run after setContentView
		// has attached the layout.
		initView();
		mPtrScroll.loadInitialPage(true);
	}

	protected void initView()
	{
		mTvTitle = (TextView) findViewById(R.id.tv_title);
		mTvTitle.setText(R.string.xinfang_detail);

		mBtnLeft = findViewById(R.id.btn_titlebar_left);
		mBtnLeft.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		mBtnShare = findViewById(R.id.btn_titlebar_share);
		mBtnShare.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (mNewHouseInfo != null)
				{
					SocialShare.share(XinFangDetailActivity.this, mNewHouseInfo.getFx());
				}
			}
		});
	}

	/**
	 * The refresh flag is passed through to OpenApi.getNewHouseInfo.
	 */
	private void loadDemandDetail(boolean refresh)
	{
		ApiInputParams params = new ApiInputParams("Id", mDemandId);
		ApiResponseBase cb = new ApiResponseBase()
		{

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret)
			{
				if (completed)
				{
					// loadComplete runs only when completed is true, so the refresh indicator
					// keeps going for any call with completed false.
					mPtrScroll.loadComplete();
				}
				if (ret != null)
				{
					if (ret.getStatusCode() == 1)
					{
						// mNewHouseInfo is only overwritten on success, so a failed refresh keeps
						// and redraws the last loaded data.
						mNewHouseInfo = ret.fromExtend(SyViewNewHouseInfo.class);
					}
				}
				if (mNewHouseInfo != null && mNewHouseInfo.getPn() != null)
				{
					mTvTitle.setText(mNewHouseInfo.getPn());
				}
				// The button appears only when getCe() is 1; any other value, or no data, hides
				// it.
				mBtnBaoBei.setVisibility(mNewHouseInfo != null && mNewHouseInfo.getCe() == 1 ? View.VISIBLE : View.GONE);
				mBtnShare.setVisibility(mNewHouseInfo == null || mNewHouseInfo.getFx() == null ? View.GONE : View.VISIBLE);
				mDetailView.bindDemand(mNewHouseInfo);
			}
		};
		OpenApi.getNewHouseInfo(params, refresh, cb);

	}

	private void baobei()
	{
		// Name and phone are passed as null so the form opens empty; the button calling this is
		// shown only when mNewHouseInfo is non-null.
		XinFangBaoBeiActivity.show(this, mNewHouseInfo.getId(), mNewHouseInfo.getPn(), null, null);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only results whose request code matches a registered SSO handler are forwarded; others
		// are ignored here.
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
		if (ssoHandler != null)
		{
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

	}
}
