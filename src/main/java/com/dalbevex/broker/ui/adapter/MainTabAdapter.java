/*
 * Keeps fragments in a container in step with a RadioGroup: the i-th RadioButton child maps to the
 * i-th fragment class. Each fragment is created on first show, tagged "tab" plus its index, and
 * afterwards only hidden or shown, never replaced, so it keeps its state. The constructor
 * registers itself as the group's listener before forcing an initial selection, so the first
 * fragment appears either through the listener or through a direct call.
 */
package com.dalbevex.broker.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的标签：第i个RadioButton选中时显示第i个Fragment（只创建一次，其余隐藏）。
 * 创建时显示已选中的标签，没有选中的则选中第一个。
 */
public class MainTabAdapter implements RadioGroup.OnCheckedChangeListener {

	public interface OnTabFragmentShowListener {
		void onTabFragmentShow(Fragment fragment, int index);
	}

	private FragmentActivity mActivity;
	private int mContainerId;
	private Class[] mFragmentClasses;
	private Fragment[] mFragments;
	private List<RadioButton> mTabs = new ArrayList<RadioButton>();
	private OnTabFragmentShowListener mListener;

	public MainTabAdapter(FragmentActivity activity, int containerId, RadioGroup group, Class[] fragments) {
		mActivity = activity;
		mContainerId = containerId;
		mFragmentClasses = fragments;
		mFragments = new Fragment[fragments.length];
		// Only direct children that are RadioButtons count, so a tab's index is its position among
		// the buttons, not among all children.
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i) instanceof RadioButton) {
				mTabs.add((RadioButton) group.getChildAt(i));
			}
		}
		group.setOnCheckedChangeListener(this);
		if (group.getCheckedRadioButtonId() == -1) {
			// Checking the button fires onCheckedChanged through the listener set above, which
			// shows tab 0. mTabs.get(0) throws if the group has no RadioButton.
			mTabs.get(0).setChecked(true);
		} else {
			// A button that is already checked fires no change event, so its tab is shown
			// directly.
			onCheckedChanged(group, group.getCheckedRadioButtonId());
		}
	}

	public void setOnTabFragmentShowListener(OnTabFragmentShowListener listener) {
		mListener = listener;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < mTabs.size(); i++) {
			// checkedId is -1 when the group is cleared; no button matches then, and the current
			// fragment stays.
			if (mTabs.get(i).getId() == checkedId && mTabs.get(i).isChecked()) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		FragmentManager fm = mActivity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < mFragments.length; i++) {
			if (mFragments[i] == null) {
				// After the activity is recreated, the FragmentManager may already hold fragments
				// under these tags; reusing them keeps a second copy from being added.
				mFragments[i] = fm.findFragmentByTag("tab" + i);
			}
			if (i != index && mFragments[i] != null) {
				ft.hide(mFragments[i]);
			}
		}
		if (mFragments[index] == null) {
			mFragments[index] = Fragment.instantiate(mActivity, mFragmentClasses[index].getName());
			ft.add(mContainerId, mFragments[index], "tab" + index);
		} else {
			ft.show(mFragments[index]);
		}
		// commit only schedules the transaction, so the listener below may receive the fragment
		// before its view exists.
		ft.commit();
		if (mListener != null) {
			mListener.onTabFragmentShow(mFragments[index], index);
		}
	}
}
