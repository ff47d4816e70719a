/*
 * Shows the broker's contacts in one of four modes set by the integer "Action" extra: browse
 * (CODE_SELECT), pick contacts for a result (+1), view a group's members (+2), or pick contacts
 * not yet in a group (+3). The pull-to-refresh content calls getData, which picks a loader for the
 * mode. Each loader ends in onDataChange, which fills the adapter, applies cached online status
 * and rebuilds the letter index. For refreshed data it then fetches live online status before
 * loadComplete. Group-member mode also reloads when membership or admin broadcasts arrive for its
 * group.
 */
package com.dalbevex.broker.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyAddressBookList;
import com.dalbevex.api.bean.SyAddressBookPager;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyBrokerOnlineList;
import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.config.RecentData;
import com.dalbevex.broker.db.AddressBookDao;
import com.dalbevex.broker.db.BrokerInfoDao;
import com.dalbevex.broker.task.BrokerInfoTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.adapter.AddressBookListAdapter;
import com.dalbevex.broker.ui.view.AddressBookItemView;
import com.dalbevex.broker.ui.view.PtrListContent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录界面
 */
public class AddressBookActivity extends BaseBackActivity implements View.OnClickListener, AddressBookListAdapter.OnCheckedListChangedListener
{
	/** 动作类型：查询 */
	private static final int CODE_SELECT = 0;

	/**
	 * Holds CODE_SELECT plus an offset of 0 to 3, read from the "Action" extra; every branch in
	 * this class compares against these four values.
	 */
	private int mActionType = 0;
	/**
	 * Set only by showQunNumbers and applyJoinQun; null in the other modes, and then broadcasts
	 * never match it.
	 */
	private String mGroupId;// 群ID

	/** 通讯录 */
	private List<SyAddressBook> mDbContacts = new ArrayList<SyAddressBook>();

	/** 群成员 */
	private List<SyAddressBook> mQunMembers = new ArrayList<SyAddressBook>();

	/** 是否有管理群权限 */
	private boolean mCanAdminQun;

	/** 是否去除自己 */
	private boolean mExcludeSelf;

	/** 是否多选 */
	private boolean mMultiSelect;

	/** 下拉到刷新列表 */
	private PtrListContent mPtrContent;
	/**
	 * List view owned by mPtrContent; it carries one header row (the search panel), so adapter row
	 * indexes are shifted by getHeaderViewsCount when scrolling.
	 */
	private ListView mListView;

	private TextView mTvSearch;
	/**
	 * Column of letter labels laid over the right edge of the list; it is emptied and rebuilt on
	 * each data change.
	 */
	private LinearLayout mLlIndexHolder;
	private AddressBookListAdapter mAdapter;
	/**
	 * Created in onCreate before super.onCreate, so it exists before any loading starts.
	 */
	private AddressBookDao abDao;
	/**
	 * Created lazily and only in group-member mode; onDestroy unregisters it only if it was
	 * created.
	 */
	private BroadcastReceiver mReceiver;

	/**
	 * 启动通讯录界面
	 */
	public static void show(Context context)
	{
		// Browse mode: no result is returned, and tapping a contact opens their card.
		Intent intent = new Intent(context, AddressBookActivity.class);
		intent.putExtra("Action", CODE_SELECT);
		context.startActivity(intent);
	}

	/**
	 * 查找联系人
	 * 
	 * @param act
	 *            当前Activity
	 * @param requestCode
	 *            请求CODE，选择结果在onActivityResult中返回
	 * @param excludeSelf
	 *            是否去除自己
	 * @param multiSelect
	 *            是否允许多选
	 */
	public static void select(Activity act, int requestCode, boolean excludeSelf, boolean multiSelect)
	{
		Intent intent = new Intent(act, AddressBookActivity.class);
		// Select mode: the chosen contacts come back to the caller's onActivityResult as a list
		// under "Selected".
		intent.putExtra("Action", CODE_SELECT + 1);
		intent.putExtra("ExcludeSelf", excludeSelf);
		intent.putExtra("MultiSelect", multiSelect);
		act.startActivityForResult(intent, requestCode);
	}

	/**
	 * 查找联系人
	 * 
	 * @param frag
	 *            当前Fragment
	 * @param requestCode
	 *            请求CODE，选择结果在onActivityResult中返回
	 * @param excludeSelf
	 *            是否去除自己
	 * @param multiSelect
	 *            是否允许多选
	 */
	public static void select(Fragment frag, int requestCode, boolean excludeSelf, boolean multiSelect)
	{
		// Same as the Activity variant, but the result is delivered to the fragment's
		// onActivityResult.
		Intent intent = new Intent(frag.getActivity(), AddressBookActivity.class);
		intent.putExtra("Action", CODE_SELECT + 1);
		intent.putExtra("ExcludeSelf", excludeSelf);
		intent.putExtra("MultiSelect", multiSelect);
		frag.startActivityForResult(intent, requestCode);
	}

	/**
	 * 查看群成员
	 * 
	 * @param context
	 *            当前context
	 * @param groupId
	 *            群ID
	 */
	public static void showQunNumbers(Context context, String groupId)
	{
		Intent intent = new Intent(context, AddressBookActivity.class);
		// Group-member mode needs the group id under "Id" for both the member query and broadcast
		// filtering.
		intent.putExtra("Action", CODE_SELECT + 2);
		intent.putExtra("Id", groupId);
		context.startActivity(intent);
	}

	/**
	 * 申请入群
	 * 
	 * @param act
	 *            当前activity
	 * @param groupId
	 *            群ID
	 * @param requestCode
	 *            请求CODE，选择结果在onActivityResult中返回
	 */
	public static void applyJoinQun(Activity act, String groupId, int requestCode)
	{
		Intent intent = new Intent(act, AddressBookActivity.class);
		intent.putExtra("Action", CODE_SELECT + 3);
		intent.putExtra("Id", groupId);
		// Join mode is always multi-select; ExcludeSelf is not set, so it reads as false.
		intent.putExtra("MultiSelect", true);
		act.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent intent = getIntent();
		// A missing "Action" extra falls back to browse mode.
		mActionType = intent.getIntExtra("Action", CODE_SELECT);
		mGroupId = intent.getStringExtra("Id");
		mExcludeSelf = intent.getBooleanExtra("ExcludeSelf", false);
		mMultiSelect = intent.getBooleanExtra("MultiSelect", false);

		abDao = new AddressBookDao();
		super.onCreate(savedInstanceState);

		if (mActionType == CODE_SELECT + 2)
		{
			registBroadcast();
		}

		// Starts the first load through getPage, which calls getData(false): browse and select
		// modes read the database first, while group modes pass false as fromCache.
		mPtrContent.loadInitialPage(false);
	}

	@Override
	public void onDestroy()
	{
		unregistBroadcast();
		super.onDestroy();
	}

	@Override
	protected void initView()
	{
		@SuppressLint("InflateParams")
		View v = LayoutInflater.from(this).inflate(R.layout.panel_search_button, null);
		mTvSearch = (TextView) v.findViewById(R.id.tv_search);
		mTvSearch.setOnClickListener(this);
		if (mActionType == CODE_SELECT + 2)
		{
			mPtrContent.setHint("暂时没有群成员信息！");
		}
		else
		{
			mPtrContent.setHint("暂时没有联系人信息！");
		}

		mAdapter = new AddressBookListAdapter();
		mAdapter.setActionType(mActionType);
		mAdapter.setMultiSelect(mMultiSelect);
		mAdapter.setOnCheckedListChangedListener(this);

		mListView = mPtrContent.getListView();
		// The header is added before setAdapter; getItemAtPosition then returns something other
		// than SyAddressBook for it, and the click handler ignores that row.
		mListView.addHeaderView(v);
		mListView.setAdapter(mAdapter);
		mListView.setDividerHeight(0);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Object obj = mListView.getItemAtPosition(position);
				if (obj != null && obj instanceof SyAddressBook)
				{
					SyAddressBook ab = (SyAddressBook) obj;
					if (mActionType == CODE_SELECT + 2)
					{
						BrokerCardActivity.showQunCard(AddressBookActivity.this, ab, mGroupId, mCanAdminQun);
					}
					else if (mActionType == CODE_SELECT + 1 || mActionType == CODE_SELECT + 3)
					{
						// In multi-select a tap only toggles the row's check state through its
						// AddressBookItemView tag; nothing is returned until the right button is
						// pressed.
						if (mMultiSelect)
						{
							Object tag = view.getTag();
							if (tag != null && tag instanceof AddressBookItemView)
							{
								AddressBookItemView abView = (AddressBookItemView) tag;
								abView.setChecked(!abView.isChecked());
							}
						}
						else
						{
							// Single selection finishes at once with a one-element list.
							List<SyAddressBook> selected = new ArrayList<SyAddressBook>();
							selected.add(ab);
							finishOnSelected(selected);
						}
					}
					else
					{
						BrokerCardActivity.show(AddressBookActivity.this, ab.getId(), ab.getNa());
					}
				}
			}
		});

		// The right button stays hidden except in the multi-select modes, where it shows the
		// checked count; refreshChecked relies on mAdapter, created above.
		mBtnRight.setVisibility(View.GONE);
		if (mActionType == CODE_SELECT + 1)
		{
			mTvTitle.setText(R.string.contacts);
			if (mMultiSelect)
			{
				mBtnRight.setVisibility(View.VISIBLE);
				refreshChecked();
			}
		}
		else if (mActionType == CODE_SELECT + 2)
		{
			mTvTitle.setText(R.string.qun_numbers);
		}
		else if (mActionType == CODE_SELECT + 3)
		{
			mTvTitle.setText(R.string.qun_apply_numbers);
			mBtnRight.setVisibility(View.VISIBLE);
			refreshChecked();
		}
		else
		{
			mTvTitle.setText(R.string.contacts);
		}
	}

	@Override
	protected View getContentView()
	{
		FrameLayout frame = new FrameLayout(this);

		// getPage ignores pageIndex, so every load replaces the whole list rather than appending a
		// page.
		mPtrContent = new PtrListContent(this)
		{
			@Override
			protected void getPage(int pageIndex, boolean refresh)
			{
				getData(refresh);
			}
		};
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		frame.addView(mPtrContent.getView(), lp);

		View view = getLayoutInflater().inflate(R.layout.index_holder, null);
		mLlIndexHolder = (LinearLayout) view.findViewById(R.id.ll_index_holder);
		// The index column is right-aligned at its content width and spans the full height over
		// the list.
		FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT);
		frame.addView(view, lp1);

		return frame;
	}

	/**
	 * 刷新选中数量
	 */
	private void refreshChecked()
	{
		// For example, three checked contacts give "确定(3)"; a null list shows 0. mBtnRight must be
		// a Button for these casts.
		List<SyAddressBook> list = mAdapter.getCheckedList();
		if (list != null)
		{
			((Button) mBtnRight).setText(String.format("确定(%d)", list.size()));
		}
		else
		{
			((Button) mBtnRight).setText("确定(0)");
		}
	}

	/**
	 * 注册广播
	 */
	private void registBroadcast()
	{
		if (mReceiver == null)
		{
			mReceiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					// Only broadcasts carrying this screen's group id trigger a reload, with
					// refresh set to true.
					String gId = intent.getStringExtra(BrokerBroadcast.BUNDLE_GROUP_ID);
					if (mGroupId != null && mGroupId.equals(gId))
					{
						getData(true);
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(
				new String[]
				{ BrokerBroadcast.ACTION_REMOVE_QUN_MEMBER, BrokerBroadcast.ACTION_SET_QUN_ADMIN, BrokerBroadcast.ACTION_CANCEL_QUN_ADMIN }, mReceiver);
	}

	/**
	 * 取消注册广播
	 */
	private void unregistBroadcast()
	{
		if (mReceiver != null)
		{
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}

	/**
	 * 获取数据
	 * 
	 * @param refresh
	 *            是否刷新
	 */
	private void getData(boolean refresh)
	{
		if (mActionType == CODE_SELECT + 2)
		{
			getQunMembers(refresh);
		}
		else if (mActionType == CODE_SELECT + 3)
		{
			getNotInQunMember(refresh);
		}
		else
		{
			// Browse and select modes go to the server on refresh; otherwise they read the local
			// table.
			if (refresh)
			{
				getAddressBook();
			}
			else
			{
				readFromDb();
			}
		}
	}

	/**
	 * 查询群成员
	 * 
	 * @param fromCache
	 *            是否可从缓存中读取
	 */
	private void getQunMembers(boolean fromCache)
	{
		// Clearing before page 1 keeps a reload from doubling the accumulated members.
		mQunMembers.clear();
		getQunMembers(1, fromCache);
	}

	/**
	 * 查询群成员
	 * 
	 * @param page
	 *            页号
	 * @param fromCache
	 *            是否可从缓存中读取
	 */
	private void getQunMembers(int page, final boolean fromCache)
	{
		ApiInputParams params = new ApiInputParams("Id", mGroupId);
		params.put("Cp", page);
		// Members are fetched 50 per page; "Cp" is the page number sent.
		params.put("Ps", 50);
		OpenApi.getWorkGroupMembers(params, fromCache, new ApiResponseBase()
		{
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret)
			{
				if (completed)
				{
					SyAddressBookPager abp = null;
					if (ret != null && ret.getStatusCode() == 1)
					{
						abp = ret.fromExtend(SyAddressBookPager.class);
					}

					if (abp != null)
					{
						if (abp.getList() != null && abp.getList().size() > 0)
						{
							mQunMembers.addAll(abp.getList());
						}

						// Pages are chained one after another. With Pc = 3, page 1 requests page
						// 2, page 2 requests page 3, and page 3 has Cp == Pc, so the final
						// handling below runs.
						if (abp.getCp() < abp.getPc())
						{
							getQunMembers(abp.getCp() + 1, fromCache);
						}
					}

					// Runs after the last page, or when a response fails to parse, in which case
					// whatever pages arrived so far are shown.
					if (abp == null || abp.getCp() == abp.getPc())
					{
						if (mActionType == CODE_SELECT + 2)
						{
							for (SyAddressBook ab : mQunMembers)
							{
								if (BrokerConfig.getInstance().isSelf(ab.getId()))
								{
									// The current user can manage the group when their own entry
									// has role 1 or 2; the loop stops at the first entry matching
									// self.
									mCanAdminQun = ab.getWgRo() == 1 || ab.getWgRo() == 2;
									break;
								}
							}

							onDataChange(mQunMembers, fromCache);
						}
						else if (mActionType == CODE_SELECT + 3)
						{
							// Join mode shows contacts minus current members, keyed by id.
							// Contacts sharing an id collapse to one, and HashMap does not keep
							// the database order.
							HashMap<String, SyAddressBook> abMap = new HashMap<String, SyAddressBook>();
							for (SyAddressBook ab : mDbContacts)
							{
								abMap.put(ab.getId(), ab);
							}

							for (SyAddressBook ab : mQunMembers)
							{
								abMap.remove(ab.getId());
							}

							List<SyAddressBook> members = new ArrayList<SyAddressBook>();
							members.addAll(abMap.values());

							onDataChange(members, fromCache);
						}
					}
				}
			}
		});
	}

	/**
	 * 获取不在群里的好友
	 * 
	 * @param fromCache
	 *            是否可从缓存中读取
	 */
	private void getNotInQunMember(boolean fromCache)
	{
		mDbContacts.clear();
		// The database list must be loaded before the member query, whose last page subtracts
		// members from it.
		mDbContacts = abDao.getAllAddressBook();
		getQunMembers(fromCache);
	}

	/**
	 * 获取通讯录
	 */
	private void getAddressBook()
	{
		OpenApi.getAddressBook(new ApiResponseBase()
		{
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret)
			{
				if (ret != null && ret.getStatusCode() == 1)
				{
					SyAddressBookList abList = ret.fromExtend(SyAddressBookList.class);
					if (abList != null && abList.size() > 0)
					{
						// Ids are sent to BrokerInfoTask in batches of ten. For example, 23
						// contacts give batches at the 10th and 20th contact, and the remaining 3
						// are sent after the loop.
						List<String> ids = new ArrayList<String>();

						// The local table is wiped only when the server returns a non-empty list;
						// an empty reply leaves stored contacts in place.
						abDao.clear();
						for (SyAddressBook ab : abList)
						{
							ids.add(ab.getId());
							if (ids.size() == 10)
							{
								BrokerInfoTask.getBrokerInfo(ids);
								ids.clear();
							}

							abDao.saveOrUpdate(ab);
						}

						if (ids.size() > 0)
						{
							BrokerInfoTask.getBrokerInfo(ids);
						}
					}

					// Passing true makes onDataChange fetch live online status for these contacts.
					onDataChange(abList, true);
				}
				else
				{
					UiHelper.showToast(AddressBookActivity.this, "更新失败", R.drawable.error);

					// On failure it falls back to the last list read from the database, which is
					// empty if none was read yet.
					onDataChange(mDbContacts, false);
				}
			}
		});
	}

	/**
	 * 从数据库中读取好友
	 */
	private void readFromDb()
	{
		mDbContacts.clear();
		mDbContacts = abDao.getAllAddressBook();
		// An empty local table falls back to a server fetch, so the first launch still fills the
		// list.
		if (mDbContacts == null || mDbContacts.size() == 0)
		{
			getAddressBook();
		}
		else
		{
			onDataChange(mDbContacts, false);
		}
	}

	/**
	 * Applies a loaded list to the UI. The adapter must be filled before initLetterIndex, which
	 * reads its letter map, and cached online status is applied before the single
	 * notifyDataSetChanged.
	 */
	private void onDataChange(List<SyAddressBook> abList, boolean refresh)
	{
		// 移除自己
		if (mExcludeSelf && abList != null && abList.size() > 0)
		{
			// Removes only the first entry matching self, in place, so the caller's list (for
			// example mDbContacts) is changed too.
			for (int i = 0; i < abList.size(); i++)
			{
				if (abList.get(i) != null && BrokerConfig.getInstance().isSelf(abList.get(i).getId()))
				{
					abList.remove(i);
					break;
				}
			}
		}

		mAdapter.clearAddressBookList();
		mAdapter.addAddressBookList(abList);
		readOnlineStatusFromDb(abList);
		initLetterIndex();
		mAdapter.notifyDataSetChanged();

		mPtrContent.showContent();
		// On refresh, updateOnlineStatus calls loadComplete when its request finishes; otherwise
		// loading ends here.
		if (refresh)
		{
			updateOnlineStatus(abList);
		}
		else
		{
			mPtrContent.loadComplete();
		}
	}

	/**
	 * 从数据库中读取在线状态
	 */
	private void readOnlineStatusFromDb(List<SyAddressBook> abList)
	{
		if (abList == null || abList.size() == 0)
		{
			return;
		}

		// Online flags come from BrokerInfoDao's stored broker info and are wrapped as
		// SyBrokerOnlineVm so the adapter handles cached and live status the same way.
		List<String> ids = new ArrayList<String>();
		for (SyAddressBook ab : abList)
		{
			ids.add(ab.getId());
		}

		BrokerInfoDao biDao = new BrokerInfoDao();
		List<SyBrokerInfoVm> brokers = biDao.getBrokerInfo(ids);
		if (brokers != null && brokers.size() > 0)
		{
			SyBrokerOnlineList boList = new SyBrokerOnlineList();
			for (SyBrokerInfoVm bi : brokers)
			{
				boList.add(new SyBrokerOnlineVm(bi.getId(), bi.getOl()));
			}
			mAdapter.updateOnlineStatus(boList);
		}
	}

	/**
	 * 重新加载在线状态
	 */
	private void updateOnlineStatus(List<SyAddressBook> abList)
	{
		if (abList == null || abList.size() == 0)
		{
			mPtrContent.loadComplete();
			return;
		}

		ApiInputParams params = new ApiInputParams();
		for (SyAddressBook book : abList)
		{
			// Every contact id is added under the one "Ids" key for a single request.
			params.put("Ids", book.getId());
		}
		OpenApi.getBrokerOnline(params, new ApiResponseBase()
		{
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret)
			{
				// Live statuses are written back to BrokerInfoDao so the next cached read shows
				// them; loadComplete runs whether or not the call succeeded.
				if (ret != null && ret.getStatusCode() == 1)
				{
					SyBrokerOnlineList boList = ret.fromExtend(SyBrokerOnlineList.class);
					if (boList != null && boList.size() > 0)
					{
						BrokerInfoDao biDao = new BrokerInfoDao();
						for (SyBrokerOnlineVm bo : boList)
						{
							biDao.updateOnline(bo);
						}
					}

					mAdapter.updateOnlineStatus(boList);
					mAdapter.notifyDataSetChanged();
				}
				mPtrContent.loadComplete();
			}
		});
	}

	/**
	 * 初始化字符索引
	 */
	private void initLetterIndex()
	{
		mLlIndexHolder.removeAllViews();

		// Keys are index letters and values are adapter row positions; LinkedHashMap keeps the
		// labels in the adapter's order.
		LinkedHashMap<String, Integer> ids = mAdapter.getLetterIndexMap();
		for (Map.Entry<String, Integer> entry : ids.entrySet())
		{
			TextView tv = new TextView(this);
			tv.setText(entry.getKey());
			tv.setTextColor(getResources().getColor(R.drawable.letter_index_text_color_selector));
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(20, 5, 20, 5);
			// The Integer tag marks this view as an index label for onClick and gives the row to
			// scroll to.
			tv.setTag(entry.getValue());
			tv.setOnClickListener(this);

			mLlIndexHolder.addView(tv);
		}
	}

	/**
	 * 展示首字母
	 * 
	 * @param letter
	 *            首字母
	 */
	private void showLetter(String letter)
	{
		TextView tv = new TextView(this);
		tv.setText(letter);
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundResource(R.drawable.letter_index_pop_bg);
		tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		tv.setTextColor(getResources().getColor(R.color.white));

		// A 120 by 120 pixel focusable popup centered over the list shows the tapped letter.
		final PopupWindow pw = new PopupWindow(tv, 120, 120, true);
		pw.setTouchable(true);
		pw.setOutsideTouchable(true);
		pw.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		pw.showAtLocation(mListView, Gravity.CENTER, 0, 0);
		tv.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// The popup closes itself after 1000 ms unless it was already dismissed.
				if (pw != null && pw.isShowing())
				{
					pw.dismiss();
				}
			}
		}, 1000);
	}

	@Override
	public void onClick(View v)
	{
		if (v == mTvSearch)
		{
			if (mActionType == CODE_SELECT + 2 || mActionType == CODE_SELECT + 3)
			{
				// The selection and group modes pass the loaded list to search, with request code
				// CODE_SELECT. onActivityResult handles that code.
				AddressBookSearchActivity.select(this, mAdapter.getAddressBookList(), CODE_SELECT);
			}
			else if (mActionType == CODE_SELECT + 1)
			{
				AddressBookSearchActivity.select(this, mAdapter.getAddressBookList(), CODE_SELECT);
			}
			else
			{
				// Browse mode opens search on its own, without expecting a result.
				AddressBookSearchActivity.show(this);
			}
		}
		else
		{
			Object tag = v.getTag();
			// Any other click comes from a letter label. For example, tag 12 with one header row
			// scrolls to list position 13.
			if (tag != null && tag instanceof Integer && v instanceof TextView)
			{
				TextView tv = (TextView) v;
				showLetter(tv.getText().toString());

				int pos = (Integer) tag;
				mListView.setSelection(pos + mListView.getHeaderViewsCount());
			}
		}
	}

	@Override
	public void onCheckedListChanged(List<SyAddressBook> checkedList)
	{
		// The adapter reports check changes here, keeping the button count current.
		refreshChecked();
	}

	@Override
	protected void onRightButtonClick()
	{
		// Returns every checked contact, which may be an empty list.
		finishOnSelected(mAdapter.getCheckedList());
	}

	/**
	 * 选择完毕后回退
	 */
	private void finishOnSelected(List<SyAddressBook> selected)
	{
		// Only select mode records the picks as recent contacts; join mode returns them without
		// recording.
		if (selected != null && selected.size() > 0 && mActionType == CODE_SELECT + 1)
		{
			RecentData.getInstance().addRecentContacts(selected);
			RecentData.getInstance().save();
		}

		Intent data = new Intent();
		// The result is a list under "Selected"; the search screen instead returns a single
		// SyAddressBook under the same key, read in onActivityResult.
		data.putExtra("Selected", (Serializable) selected);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code CODE_SELECT is only used for the search screen launched from onClick.
		if (requestCode == CODE_SELECT && resultCode == RESULT_OK)
		{
			SyAddressBook ab = (SyAddressBook) data.getSerializableExtra("Selected");
			if (ab != null)
			{
				if (mActionType == CODE_SELECT + 2)
				{
					BrokerCardActivity.showQunCard(this, ab, mGroupId, mCanAdminQun);
				}
				else if (mActionType == CODE_SELECT + 1 || mActionType == CODE_SELECT + 3)
				{
					// In the select and join modes the found contact is checked and the list
					// scrolls to its row. The scroll is posted 50 ms after notifyDataSetChanged,
					// and skipped when getRowIndex returns a negative value.
					mAdapter.setChecked(ab.getId(), true);
					mAdapter.notifyDataSetChanged();

					final int pos = mAdapter.getRowIndex(ab.getId());
					if (pos >= 0)
					{
						mListView.postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								mListView.setSelection(pos + mListView.getHeaderViewsCount());
							}
						}, 50);
					}
				}
			}
		}
	}
}
