// Stand-in for the Tencent map SDK's ItemizedOverlay: holds the items that populate() reads from createItem.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<T extends OverlayItem> {

	private List<T> mItems = new ArrayList<T>();

	public ItemizedOverlay(Context context) {
	}

	protected abstract T createItem(int i);

	public abstract int size();

	protected final void populate() {
		mItems.clear();
		for (int i = 0; i < size(); i++) {
			mItems.add(createItem(i));
		}
	}

	List<T> getItems() {
		return mItems;
	}
}
