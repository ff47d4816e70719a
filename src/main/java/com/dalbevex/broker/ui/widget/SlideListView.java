/*
 * A ListView that installs its own OnItemClickListener in the constructor and forwards each row
 * click to an OnSlideItemClickListener set later; clicks that arrive before a listener is set are
 * dropped.
 */
package com.dalbevex.broker.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * 列表，行点击交给OnSlideItemClickListener
 */
public class SlideListView extends ListView {

	public interface OnSlideItemClickListener {
		/**
		 * position含列表头
		 */
		void onMyItemClick(View view, int position);
	}

	private OnSlideItemClickListener mListener;

	public SlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calling setOnItemClickListener from outside would replace this listener and stop the
		// forwarding.
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) {
					// position is the raw ListView position, so header rows shift it.
					mListener.onMyItemClick(view, position);
				}
			}
		});
	}

	public void setOnSlideItemClickListener(OnSlideItemClickListener listener) {
		mListener = listener;
	}
}
