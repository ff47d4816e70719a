// Stand-in for androidcube's SliderBanner: a support-v4 ViewPager with a row of dots that moves on by itself.
package com.androidcube.views.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SliderBanner extends FrameLayout {

	private static final int PLAY_INTERVAL = 3000;

	private ViewPager mPager;
	private LinearLayout mDots;
	private BannerAdapter mAdapter;

	private Runnable mPlay = new Runnable() {
		@Override
		public void run() {
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			if (count > 1) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count);
			}
			postDelayed(this, PLAY_INTERVAL);
		}
	};

	public SliderBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDots = new LinearLayout(context);
		mDots.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
		lp.bottomMargin = dp(6);
		addView(mDots, lp);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateDots();
			}
		});
	}

	public void setAdapter(BannerAdapter adapter) {
		mAdapter = adapter;
		mPager.setAdapter(adapter);
	}

	public void setDotNum(int num) {
		mDots.removeAllViews();
		for (int i = 0; i < num; i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
			lp.leftMargin = lp.rightMargin = dp(3);
			mDots.addView(dot, lp);
		}
		updateDots();
	}

	public void beginPlay() {
		removeCallbacks(mPlay);
		postDelayed(mPlay, PLAY_INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mPlay);
		super.onDetachedFromWindow();
	}

	private void updateDots() {
		int current = mAdapter == null ? 0 : mAdapter.getPositionForIndicator(mPager.getCurrentItem());
		for (int i = 0; i < mDots.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
			mDots.getChildAt(i).setBackgroundDrawable(d);
		}
	}

	private int dp(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
