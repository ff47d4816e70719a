/*
 * Holds one address book row, inflated once in the constructor. bindAddressBook fills it from a
 * SyAddressBook and the display flags, and resets every optional part so that a reused row carries
 * nothing over. setChecked pushes a change to both the box and the owning AddressBookListAdapter
 * by the entry's id, so it must only run after bindAddressBook has set mAddressBook.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.broker.R;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.adapter.AddressBookListAdapter;

import java.util.List;

/**
 * 通讯录的一行：字母栏、头像、姓名、群角色、在线状态、部门角色、多选框
 */
public class AddressBookItemView {

	private AddressBookListAdapter mAdapter;
	private SyAddressBook mAddressBook;

	private View mView;
	private TextView mTvLetter;
	private ImageView mIvIcon;
	private TextView mTvName;
	private TextView mTvRole;
	private TextView mTvOnline;
	private TextView mTvDepRole;
	private CheckBox mChkCheck;

	public AddressBookItemView(Context context, AddressBookListAdapter adapter) {
		mAdapter = adapter;
		// Inflated with no parent, so the root's XML layout params are not applied until the list
		// attaches it.
		mView = LayoutInflater.from(context).inflate(R.layout.item_address_book, null);
		mTvLetter = (TextView) mView.findViewById(R.id.tv_letter);
		mIvIcon = (ImageView) mView.findViewById(R.id.iv_icon);
		mTvName = (TextView) mView.findViewById(R.id.tv_name);
		mTvRole = (TextView) mView.findViewById(R.id.tv_role);
		mTvOnline = (TextView) mView.findViewById(R.id.tv_online);
		mTvDepRole = (TextView) mView.findViewById(R.id.tv_dep_role);
		mChkCheck = (CheckBox) mView.findViewById(R.id.chk_check);
	}

	public View getView() {
		return mView;
	}

	/**
	 * @param letter 字母栏文字，null不显示
	 * @param online 在线状态（1在线），null不显示
	 */
	public void bindAddressBook(SyAddressBook ab, String letter, boolean showRole, boolean showCheck, boolean checked, Integer online) {
		mAddressBook = ab;
		mTvLetter.setVisibility(letter == null ? View.GONE : View.VISIBLE);
		mTvLetter.setText(letter);
		UiHelper.setImage(ab.getIcon(), mIvIcon, null);
		mTvName.setText(ab.getNa());
		// Only the first department and the first role are shown, joined by a space; departments
		// [A, B] with no roles give "A ".
		mTvDepRole.setText(first(ab.getDep()) + " " + first(ab.getRo()));

		// Hidden first, so a reused row for a plain member does not keep an earlier role label.
		mTvRole.setVisibility(View.GONE);
		// wgRo 2 shows the owner label and 1 the admin label; any other value leaves the label
		// hidden.
		if (showRole && (ab.getWgRo() == 1 || ab.getWgRo() == 2)) {
			mTvRole.setVisibility(View.VISIBLE);
			mTvRole.setText(ab.getWgRo() == 2 ? R.string.qun_role_owner : R.string.qun_role_admin);
		}

		mTvOnline.setVisibility(online == null ? View.GONE : View.VISIBLE);
		if (online != null) {
			// 1 shows online; any other non-null value shows offline.
			mTvOnline.setText(online == 1 ? R.string.ab_online : R.string.ab_offline);
		}

		mChkCheck.setVisibility(showCheck ? View.VISIBLE : View.GONE);
		// Unlike setChecked below, this does not tell the adapter.
		mChkCheck.setChecked(checked);
	}

	public void setChecked(boolean checked) {
		mChkCheck.setChecked(checked);
		mAdapter.setChecked(mAddressBook.getId(), checked);
	}

	public boolean isChecked() {
		return mChkCheck.isChecked();
	}

	/**
	 * Returns "" for a null or empty list, so the concatenation above never prints "null".
	 */
	private static String first(List<String> list) {
		return list == null || list.size() == 0 ? "" : list.get(0);
	}
}
