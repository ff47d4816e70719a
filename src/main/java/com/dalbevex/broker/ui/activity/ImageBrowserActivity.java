/*
 * Pages through images given as URLs, starting at a chosen index, with each page loaded by
 * UiHelper into a new ImageView. A counter shows the current position as n/total and updates on
 * each page change. The extras are read before super.onCreate because initView builds the pager
 * from them. reviewIcon is a shortcut for showing a single image.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.broker.R;
import com.dalbevex.broker.ui.UiHelper;

import java.util.ArrayList;

/**
 * 浏览图片：左右滑动切换
 */
public class ImageBrowserActivity extends BaseBackActivity {

	private ArrayList<String> mUrls;
	private int mIndex;
	private boolean mCanSave;
	private TextView mTvPageIndex;

	public static void reviewIcon(Context context, String url) {
		ArrayList<String> urls = new ArrayList<String>();
		urls.add(url);
		// Wraps the one URL as a list with start index 0 and saving off.
		browseImageUrlList(context, urls, 0, false);
	}

	public static void browseImageUrlList(Context context, ArrayList<String> urls, int index, boolean canSave) {
		Intent intent = new Intent(context, ImageBrowserActivity.class);
		intent.putExtra("Urls", urls);
		intent.putExtra("Index", index);
		intent.putExtra("CanSave", canSave);
		context.startActivity(intent);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mUrls = (ArrayList<String>) getIntent().getSerializableExtra("Urls");
		mIndex = getIntent().getIntExtra("Index", 0);
		mCanSave = getIntent().getBooleanExtra("CanSave", false);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getTitleResId() {
		return R.string.image_browser;
	}

	@Override
	protected int getContentResId() {
		return R.layout.activity_image_browser;
	}

	@Override
	protected void initView() {
		mTvPageIndex = (TextView) findViewById(R.id.tv_page_index);
		ViewPager vp = (ViewPager) findViewById(R.id.vp_image);
		vp.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// With no Urls extra the pager has zero pages.
				return mUrls == null ? 0 : mUrls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView, so a view and its object match only
				// when they are the same instance.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A new ImageView is built for each page and destroyItem removes it, so views are
				// never recycled.
				ImageView iv = new ImageView(ImageBrowserActivity.this);
				UiHelper.setImage(mUrls.get(position), iv, null);
				container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPageIndex(position);
			}
		});
		// Selecting the page that is already current does not report a page change, so the counter
		// is set directly on the next line.
		vp.setCurrentItem(mIndex);
		showPageIndex(mIndex);
	}

	private void showPageIndex(int position) {
		// The position is 0-based and shown 1-based, so position 0 of 3 reads "1/3".
		mTvPageIndex.setText((position + 1) + "/" + (mUrls == null ? 0 : mUrls.size()));
	}
}
