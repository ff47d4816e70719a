/*
 * Shows a single follow-up entry with title, time, optional summary and HTML body inside a
 * pull-to-refresh scroll. A caller either passes a complete SyNewHouseFollowVm, which is shown
 * directly without a request, or only its id, which is fetched through
 * OpenApi.getNewHouseFollowInfo. Both paths end in updateFollow, which renders whatever mFollow
 * holds.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyNewHouseFollowVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.view.PtrScrollContent;
import com.dalbevex.broker.util.StringUtils;

public class XinFangFollowDetailActivity extends BaseBackActivity
{
	private TextView mTvTitle;
	private TextView mTvTime;
	private TextView mTvSummary;
	private WebView mWebContent;
	private String mFollowId;
	private PtrScrollContent mPtrScroll;
	private SyNewHouseFollowVm mFollow;
	
	public static void show(Context context, String followId)
	{
		Intent intent = new Intent(context, XinFangFollowDetailActivity.class);
		intent.putExtra("FollowId", followId);
		context.startActivity(intent);
	}
	
	/**
	 * Passing the whole object lets onCreate skip the network load; a null follow starts nothing.
	 */
	public static void show(Context context, SyNewHouseFollowVm follow)
	{
		if (follow != null)
		{
			Intent intent = new Intent(context, XinFangFollowDetailActivity.class);
			intent.putExtra("FollowId", follow.getId());
			intent.putExtra("Follow", follow);
			context.startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		mFollowId = intent.getStringExtra("FollowId");
		mFollow = (SyNewHouseFollowVm)intent.getSerializableExtra("Follow");
		
		// Both extras are read before super.onCreate; mPtrScroll is created in getContentView and
		// used right after this call.
		super.onCreate(savedInstanceState);
		
		// Without a passed object the first page load fetches the record by id; with one it is
		// drawn immediately.
		if (mFollow == null)
			mPtrScroll.loadInitialPage(true);
		else
			updateFollow();
	}

	@Override
	protected int getTitleResId()
	{
		return R.string.xinfang_dongtai;
	}
	@Override
	protected View getContentView()
	{
		View v = getLayoutInflater().inflate(R.layout.panel_newhouse_follow_detail, null);
		mTvTitle = (TextView) v.findViewById(R.id.tv_title);
		mTvTime = (TextView) v.findViewById(R.id.tv_time);
		mTvSummary = (TextView) v.findViewById(R.id.tv_summary);
		mWebContent = (WebView) v.findViewById(R.id.web_content);
		mPtrScroll = new PtrScrollContent(this, v)
		{
			
			@Override
			protected void getPage(int pageIndex, boolean refresh)
			{
				loadFollowDetail(refresh);				
			}
		};
		return mPtrScroll.getView();
	}
	
	@Override
	protected void initView()
	{
		// The right title bar button is not used on this screen.
		mBtnRight.setVisibility(View.GONE);
		mWebContent.getSettings().setSupportZoom(true);
		mWebContent.getSettings().setBuiltInZoomControls(false);
		
	}
	
	private void loadFollowDetail(boolean refresh)
	{
		ApiInputParams params = new ApiInputParams("Id", mFollowId);
		ApiResponseBase cb = new ApiResponseBase()
		{
			
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret)
			{
				// A failed response leaves any earlier mFollow in place, and updateFollow still
				// runs to redraw it.
				if (ret != null && ret.getStatusCode() == 1)
				{
					mFollow = ret.fromExtend(SyNewHouseFollowVm.class);
				}
				if (completed)
				{
					mPtrScroll.loadComplete();
				}
				updateFollow();
			}
		};
		OpenApi.getNewHouseFollowInfo(params, refresh, cb);
	}
	
	private void updateFollow()
	{
		// With no data the texts are cleared and the body hidden.
		if (mFollow == null)
		{
			mTvTitle.setText("");
			mTvTime.setText("");
			mTvSummary.setText("");
			mWebContent.setVisibility(View.GONE);
		}
		else
		{
			mTvTitle.setText(mFollow.getTi());
			// getCt() is formatted as a relative time by StringUtils.friendlyTime.
			mTvTime.setText(StringUtils.friendlyTime(mFollow.getCt(), false));
			if (mFollow.getAbs() == null)
			{
				mTvSummary.setVisibility(View.GONE);
			}
			else
			{
				mTvSummary.setVisibility(View.VISIBLE);
				mTvSummary.setText("摘要：" + mFollow.getAbs());
			}
			if (mFollow.getCon() == null)
			{
				mWebContent.setVisibility(View.GONE);
			}
			else
			{
				mWebContent.setVisibility(View.VISIBLE);
				// The body HTML is wrapped with a small stylesheet that sets 14px text and scales
				// images to the full view width with proportional height.
				String data ="<style>"
						+"* {font-size:14px; line-height:1.4;}"
						+"p {color:#666; margin: 0;}"
						+"img {width: 100%; height: auto;}"
						+" </style><body>" + mFollow.getCon() + "</body>";
				
				// A null base URL is passed, so the content has no base address for resolving
				// relative links.
				mWebContent.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
			}
		}
	}
}
