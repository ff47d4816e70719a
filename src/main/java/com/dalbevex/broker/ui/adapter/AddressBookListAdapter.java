/*
 * Backs an address-book list that stays sorted by initial letter, with a letter bar on the first
 * row of each letter. addAddressBookList merges and re-sorts, and getView decides from the action
 * type and mMultiSelect whether rows show a role or a check box. setChecked records picks keyed by
 * id and reports the new selection to the listener. Online states merged by updateOnlineStatus are
 * looked up per row. getLetterIndexMap gives the first position of each letter for jumping.
 */
package com.dalbevex.broker.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyBrokerOnlineList;
import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.broker.ui.view.AddressBookItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 通讯录列表：按拼音首字母排序，同一字母的第一行显示字母栏。
 * 动作类型：0查看，1选择联系人，2群成员（显示群角色），3申请入群；1和3在多选时显示勾选框。
 */
public class AddressBookListAdapter extends BaseAdapter {

	public interface OnCheckedListChangedListener {
		void onCheckedListChanged(List<SyAddressBook> checkedList);
	}

	private ArrayList<SyAddressBook> mList = new ArrayList<SyAddressBook>();
	/**
	 * Keyed by contact id, so checking the same id twice keeps one entry. Insertion order is kept,
	 * so getCheckedList returns people in the order they were first checked.
	 */
	private LinkedHashMap<String, SyAddressBook> mChecked = new LinkedHashMap<String, SyAddressBook>();
	/**
	 * Contact id to the online value from the server. A contact never reported yields null in
	 * getView. The map is not cleared by clearAddressBookList, and neither is mChecked.
	 */
	private HashMap<String, Integer> mOnline = new HashMap<String, Integer>();
	private int mActionType;
	private boolean mMultiSelect;
	private OnCheckedListChangedListener mListener;

	public void setActionType(int actionType) {
		mActionType = actionType;
	}

	public void setMultiSelect(boolean multiSelect) {
		mMultiSelect = multiSelect;
	}

	public void setOnCheckedListChangedListener(OnCheckedListChangedListener listener) {
		mListener = listener;
	}

	public void clearAddressBookList() {
		mList.clear();
	}

	public void addAddressBookList(List<SyAddressBook> list) {
		if (list == null) {
			return;
		}
		mList.addAll(list);
		// The whole list is re-sorted on every add, so several pages merge into one order.
		// Collections.sort is stable, so equal keys keep their arrival order.
		Collections.sort(mList, new Comparator<SyAddressBook>() {
			@Override
			public int compare(SyAddressBook lhs, SyAddressBook rhs) {
				return sortKey(lhs).compareTo(sortKey(rhs));
			}
		});
	}

	public List<SyAddressBook> getAddressBookList() {
		return mList;
	}

	public List<SyAddressBook> getCheckedList() {
		// A new list each call, so callers can't change the selection through it.
		// getAddressBookList, by contrast, returns the live list.
		return new ArrayList<SyAddressBook>(mChecked.values());
	}

	public void setChecked(String id, boolean checked) {
		// Ids not in the list are ignored and the listener is not called.
		int row = getRowIndex(id);
		if (row < 0) {
			return;
		}
		if (checked) {
			mChecked.put(id, mList.get(row));
		} else {
			mChecked.remove(id);
		}
		if (mListener != null) {
			mListener.onCheckedListChanged(getCheckedList());
		}
	}

	public int getRowIndex(String id) {
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getId().equals(id)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 字母 → 该字母第一行在适配器中的位置（列表另有表头时须加表头数）
	 */
	public LinkedHashMap<String, Integer> getLetterIndexMap() {
		LinkedHashMap<String, Integer> map = new LinkedHashMap<String, Integer>();
		// The list is sorted by letter, so each letter's rows are contiguous, and the first index
		// found is where its bar is drawn. The map's order follows the list: A to Z, then "#".
		for (int i = 0; i < mList.size(); i++) {
			String letter = getLetter(mList.get(i));
			if (!map.containsKey(letter)) {
				map.put(letter, i);
			}
		}
		return map;
	}

	public void updateOnlineStatus(SyBrokerOnlineList onlineList) {
		if (onlineList == null) {
			return;
		}
		for (SyBrokerOnlineVm vo : onlineList) {
			mOnline.put(vo.getId(), vo.getOl());
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressBookItemView item = convertView == null ? null : (AddressBookItemView) convertView.getTag();
		if (item == null) {
			item = new AddressBookItemView(parent.getContext(), this);
			convertView = item.getView();
			convertView.setTag(item);
		}
		SyAddressBook ab = mList.get(position);
		String letter = getLetter(ab);
		// The bar shows on row 0 and wherever the letter differs from the row above. For example,
		// rows with letters A, A, B show bars on rows 0 and 2.
		boolean showLetter = position == 0 || !letter.equals(getLetter(mList.get(position - 1)));
		// Check boxes only for the select (1) and join (3) actions, and only in multi-select mode.
		boolean showCheck = mMultiSelect && (mActionType == 1 || mActionType == 3);
		item.bindAddressBook(ab, showLetter ? letter : null, mActionType == 2, showCheck, mChecked.containsKey(ab.getId()), mOnline.get(ab.getId()));
		return convertView;
	}

	/**
	 * 拼音首字母（A-Z），其他为"#"
	 */
	private static String getLetter(SyAddressBook ab) {
		// The Fsp spelling is preferred and Sp used when Fsp is empty. A first character outside
		// A-Z after upper-casing, or no spelling at all, gives "#".
		String spell = ab.getFsp() != null && ab.getFsp().length() > 0 ? ab.getFsp() : ab.getSp();
		if (spell == null || spell.length() == 0) {
			return "#";
		}
		char c = Character.toUpperCase(spell.charAt(0));
		return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
	}

	/**
	 * "#"排在Z之后，同字母按全拼
	 */
	private static String sortKey(SyAddressBook ab) {
		String letter = getLetter(ab);
		// '[' is the character right after 'Z', so "#" rows sort last. For example, letter Z with
		// Sp "zhangsan" gives "ZZHANGSAN", and a "#" row with Sp "123" gives "[123", which comes
		// after it.
		return ("#".equals(letter) ? "[" : letter) + (ab.getSp() == null ? "" : ab.getSp().toUpperCase());
	}
}
