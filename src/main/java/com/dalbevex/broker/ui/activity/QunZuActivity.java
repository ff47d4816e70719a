/*
 * Lists the user's work groups page by page through a PtrlListContent that asks getPageData for
 * each page. Server pages go into mGroups, which QunZuAdapter draws. A tap opens the group's
 * members. A long press remembers the group id and opens a contact picker. onActivityResult then
 * sends the picked people to inviteMembers, which reloads the first page on success.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyWorkGroupList;
import com.dalbevex.api.bean.SyWorkGroupVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.PtrlListContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组：我所在的工作群。点击查看群成员，长按邀请联系人入群
 */
public class QunZuActivity extends BaseBackActivity {

	/**
	 * Request code for the picker started on long press; onActivityResult acts only on results
	 * with this code.
	 */
	private static final int REQUEST_INVITE = 1;

	private PtrlListContent mPtrlContent;
	private ListView mListView;
	private List<SyWorkGroupVm> mGroups = new ArrayList<SyWorkGroupVm>();
	private QunZuAdapter mAdapter;
	/**
	 * Group picked by the last long press. It is kept between starting the picker and receiving
	 * its result, because the result intent carries only the members.
	 */
	private String mInviteGroupId;

	public static void show(Context context) {
		context.startActivity(new Intent(context, QunZuActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so that getContentView has created mPtrlContent. false is
		// handed through as the refresh flag of the first page.
		mPtrlContent.loadInitialPage(false);
	}

	@Override
	protected int getTitleResId() {
		return R.string.qunzu;
	}

	@Override
	protected View getContentView() {
		// getPage ignores the refresh flag; getPageData always passes false to the API.
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex);
			}
		};
		mPtrlContent.setHint("暂时没有群组！");
		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		// mBtnRight comes from the base activity and is hidden because this screen has no
		// right-hand action.
		mBtnRight.setVisibility(View.GONE);
		mAdapter = new QunZuAdapter();
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is taken from the ListView and type-checked, so any row that isn't a
				// group is ignored.
				Object obj = mListView.getItemAtPosition(position);
				if (obj instanceof SyWorkGroupVm) {
					AddressBookActivity.showQunNumbers(QunZuActivity.this, ((SyWorkGroupVm) obj).getId());
				}
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = mListView.getItemAtPosition(position);
				if (obj instanceof SyWorkGroupVm) {
					// Stored before the picker opens, so the result can be tied back to this
					// group.
					mInviteGroupId = ((SyWorkGroupVm) obj).getId();
					AddressBookActivity.applyJoinQun(QunZuActivity.this, mInviteGroupId, REQUEST_INVITE);
					// Returning true consumes the long press, so the ordinary tap handler does not
					// also fire.
					return true;
				}
				return false;
			}
		});
	}

	private void getPageData(final int pageIndex) {
		// Pages of 20 groups, with the page number sent as "Cp".
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		params.put("Ps", 20);
		OpenApi.getWorkGroupList(params, false, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyWorkGroupList groups = null;
				// Only a status code of 1 is treated as data; a null reply or any other code falls
				// through to the else branch.
				if (ret != null && ret.getStatusCode() == 1) {
					groups = ret.fromExtend(SyWorkGroupList.class);
				}
				if (groups != null) {
					// Page 1 replaces the list, and later pages append. For example, a
					// pull-to-refresh after three pages asks for page 1 again and shrinks the list
					// back to its 20 rows.
					if (pageIndex == 1) {
						mGroups.clear();
					}
					mGroups.addAll(groups.getList());
					mAdapter.notifyDataSetChanged();
					// getCp and getPc from the reply tell the list control which page was loaded
					// and how many pages exist, so it can decide whether to offer more.
					mPtrlContent.loadComplete(groups.getCp(), groups.getPc());
				} else {
					// On failure the loading state still ends, but the rows already shown are left
					// as they were.
					mPtrlContent.loadComplete();
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the request code and RESULT_OK are required, so a cancelled picker does nothing.
		if (requestCode == REQUEST_INVITE && resultCode == RESULT_OK) {
			List<SyAddressBook> selected = (List<SyAddressBook>) data.getSerializableExtra("Selected");
			// An empty or missing selection sends no invite request.
			if (selected != null && selected.size() > 0) {
				inviteMembers(mInviteGroupId, selected);
			}
		}
	}

	private void inviteMembers(String groupId, List<SyAddressBook> members) {
		// The group id goes under "Id", and each selected member's id is put under "Ids".
		ApiInputParams params = new ApiInputParams("Id", groupId);
		for (SyAddressBook ab : members) {
			params.put("Ids", ab.getId());
		}
		OpenApi.inviteWorkGroup(params, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				if (ret != null && ret.getStatusCode() == 1) {
					// Nothing is shown when the invite fails; only success gives a toast and
					// reloads.
					UiHelper.showToast(QunZuActivity.this, "已邀请", R.drawable.ok);
					// 成员数有变化
					mPtrlContent.loadInitialPage(false);
				}
			}
		});
	}

	/**
	 * Reads mGroups directly, so every change to that list must be followed by
	 * notifyDataSetChanged, as getPageData does.
	 */
	private class QunZuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mGroups.size();
		}

		@Override
		public Object getItem(int position) {
			return mGroups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qunzu, parent, false);
			}
			SyWorkGroupVm g = mGroups.get(position);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(g.getNa());
			((TextView) convertView.findViewById(R.id.tv_count)).setText(g.getMc() + "人");
			TextView tvRole = (TextView) convertView.findViewById(R.id.tv_role);
			// The role tag shows only for a WgRo of 1 or 2. A WgRo of 2 shows the owner text, and
			// 1 shows the admin text.
			tvRole.setVisibility(g.getWgRo() == 1 || g.getWgRo() == 2 ? View.VISIBLE : View.GONE);
			tvRole.setText(g.getWgRo() == 2 ? R.string.qun_role_owner : R.string.qun_role_admin);
			return convertView;
		}
	}
}
