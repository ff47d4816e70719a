/*
 * Shows a single named location on a Tencent map. showXiaoQuMap packs the name, latitude and
 * longitude into the intent. initView reads them back, sets the title, builds a MapView centred on
 * that point at zoom 16, and adds a one-item overlay marking it. When the intent has no extras, no
 * map is built and the title stays empty. The left title button finishes the activity.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.broker.R;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.ItemizedOverlay;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapController;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;

public class XiaoQuMapActivity extends MapActivity
{
	protected LinearLayout 	mLlContent;
	protected ViewGroup 	mTitlebarHolder;
	protected TextView 		mTvTitle;
	protected View 			mBtnLeft;
	
	public static void showXiaoQuMap(Context context, String xiaoQuName, double latitude, double longitude) {
		Intent intent = new Intent(context, XiaoQuMapActivity.class);
		intent.putExtra("XiaoQuName", xiaoQuName);
		intent.putExtra("Latitude", latitude);
		intent.putExtra("Longitude", longitude);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_map);
		initView();
	}
	
	protected void initView() 
	{
		mLlContent = (LinearLayout)findViewById(R.id.ll_content);
		
		mTitlebarHolder = (ViewGroup)findViewById(R.id.titlebar_holder);
		mTvTitle = (TextView)findViewById(R.id.tv_title);
		mTvTitle.setText("");
		mBtnLeft = findViewById(R.id.btn_titlebar_left);
		mBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLeftButtonClick();
			}
		});
		
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null)
		{
			String xiaoQuName = intent.getExtras().getString("XiaoQuName");
			double latitude = intent.getExtras().getDouble("Latitude");
			double longitude = intent.getExtras().getDouble("Longitude");
			// The title comes from the name extra; if the extra is absent, getString returns null
			// and setText receives it.
			setTitle(xiaoQuName);
			
			// GeoPoint takes integer microdegrees, so the degrees are multiplied by 1E6 and
			// truncated; for example, 39.915 becomes 39915000.
			GeoPoint pointCenter = new GeoPoint((int)(latitude * 1E6), (int)(longitude * 1E6));
			
			MapView mapView = new MapView(this);
			// The content area is emptied so the new MapView is its only child and fills it.
			mLlContent.removeAllViews();
			mLlContent.addView(mapView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			mapView.clearAllOverlays();
			MapController mc = mapView.getController();
			mc.setCenter(pointCenter);
			mc.setZoom(16);
			MyItemizedOverlay overlay = new MyItemizedOverlay(this, pointCenter, xiaoQuName);
			mapView.addOverlay(overlay);
		}
	}
	
	/**
	 * The null check covers calls made before initView has found the title view.
	 */
	public void setTitle(String pTitle){
		if(mTvTitle != null)
			mTvTitle.setText( pTitle );
	}
	
	protected void onLeftButtonClick()
	{
		finish();
	}
	
	private class MyItemizedOverlay extends ItemizedOverlay<OverlayItem>
	{
		private OverlayItem item;
		
		/**
		 * item is assigned before populate() runs, so createItem never hands the overlay a null
		 * item.
		 */
		public MyItemizedOverlay(Context context, GeoPoint pt, String xiaoQuName) {
			super(context);
			
			item = new OverlayItem(pt, xiaoQuName, "");
			populate();
		}

		@Override
		protected OverlayItem createItem(int index) {
			return item;
		}

		/**
		 * Always reports one item, and createItem returns that same item for every index.
		 */
		@Override
		public int size() {
			return 1;
		}
		
	}
}
