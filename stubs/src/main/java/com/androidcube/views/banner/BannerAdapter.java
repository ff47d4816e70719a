// Stand-in for androidcube's BannerAdapter: a support-v4 PagerAdapter whose pages come from getView.
package com.androidcube.views.banner;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BannerAdapter extends PagerAdapter {

	/** The item shown at a pager position; also the dot to light. */
	public int getPositionForIndicator(int position) {
		return position;
	}

	public abstract View getView(LayoutInflater layoutInflater, int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getView(LayoutInflater.from(container.getContext()), position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are rebuilt on notifyDataSetChanged, so new data shows.
		return POSITION_NONE;
	}
}
