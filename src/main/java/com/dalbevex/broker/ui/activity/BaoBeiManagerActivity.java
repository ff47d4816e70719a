/*
 * Shows a paged, pull-to-refresh list of new-house demands in two modes, switched by a radio group
 * in the title bar. PtrlListContent asks for pages through getPage, which getPageData turns into a
 * request to the endpoint for the current mode. Each reply fills DemandAdapter and reports the
 * paging state back through loadComplete. A broadcast of ACTION_BAOBEI_CHANGED reloads the first
 * page, and tapping a row opens either the demand's detail or its verification, depending on the
 * mode.
 */
package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyNewHouseDemandPager;
import com.dalbevex.api.bean.SyViewNewHouseDemandInfo;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 报备管理：我的报备、待处理（我驻场楼盘的报备），由标题栏切换
 */
public class BaoBeiManagerActivity extends BaseBackActivity {

	private PtrlListContent mPtrlContent;
	/**
	 * Created when the field is initialised, so it exists before the base onCreate calls
	 * getContentView and initView.
	 */
	private DemandAdapter mAdapter = new DemandAdapter();
	/** 0 = 我的报备，1 = 待处理 */
	private int mMode;
	private BroadcastReceiver mReceiver;

	public static void show(Context context) {
		context.startActivity(new Intent(context, BaoBeiManagerActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate because mPtrlContent is only created inside it, through
		// getContentView.
		mPtrlContent.loadInitialPage(true);
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				mPtrlContent.loadInitialPage(true);
			}
		};
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_BAOBEI_CHANGED, mReceiver);
	}

	@Override
	protected void onDestroy() {
		// Unregistered here so that reloads triggered by broadcasts stop once the screen is gone.
		BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	protected int getTitlebarResId() {
		return R.layout.titlebar_baobei_manager;
	}

	@Override
	protected View getContentView() {
		// The base onCreate calls this before initView, so mPtrlContent is ready by the time
		// initView fetches its ListView.
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint(getString(R.string.baobei_empty));
		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		final ListView lv = mPtrlContent.getListView();
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the ListView's own position mapping and ignores any row whose item is not a
				// demand.
				Object obj = lv.getItemAtPosition(position);
				if (obj instanceof SyViewNewHouseDemandInfo) {
					String demandId = ((SyViewNewHouseDemandInfo) obj).getId();
					if (mMode == 0) {
						XinFangBaoBeiDetailActivity.showDemandDetail(BaoBeiManagerActivity.this, demandId);
					} else {
						XinFangBaoBeiDetailActivity.verifyDemand(BaoBeiManagerActivity.this, demandId);
					}
				}
			}
		});
		((RadioGroup) findViewById(R.id.rg_baobei)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than btn_verify_baobei selects mode 0. The old rows are
				// cleared first so the previous tab's items don't stay visible while the new first
				// page loads.
				mMode = checkedId == R.id.btn_verify_baobei ? 1 : 0;
				mAdapter.mList.clear();
				mAdapter.notifyDataSetChanged();
				mPtrlContent.loadInitialPage(true);
			}
		});
	}

	private void getPageData(final int pageIndex, boolean refresh) {
		// A snapshot of the mode at the moment of the request. The callback compares it with
		// mMode, so if a request is made in mode 0 and the user switches to 1 before the reply
		// arrives, that reply is dropped.
		final int mode = mMode;
		// The page index travels as the "Cp" parameter. Pages start at 1, which is the index
		// treated as the first page below.
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		ApiResponseBase cb = new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// 切换列表后，上一个列表的回复不再显示
				if (mode != mMode) {
					return;
				}
				SyNewHouseDemandPager pager = null;
				// A pager is parsed only when the status code is 1. A null reply or any other
				// status takes the else branch.
				if (ret != null && ret.getStatusCode() == 1) {
					pager = ret.fromExtend(SyNewHouseDemandPager.class);
				}
				if (pager != null) {
					// 第一页（缓存和网络的回复）替换列表，以后的页只在网络回复时追加
					if (pageIndex == 1) {
						mAdapter.mList.clear();
					}
					// Page 1 replies always replace the rows, and later pages are appended only on
					// the completed reply. For example, page 1's early reply shows rows that its
					// completed reply then replaces, while an early reply for page 2 is ignored.
					if (pageIndex == 1 || completed) {
						mAdapter.mList.addAll(pager.getList());
						mAdapter.notifyDataSetChanged();
					}
					if (completed) {
						// Only the completed reply ends loading, and it passes the pager's Cp and
						// Pc values on to the list.
						mPtrlContent.loadComplete(pager.getCp(), pager.getPc());
					}
				} else if (completed) {
					// A failed or rejected completed reply still ends loading, but leaves the rows
					// that are already shown untouched.
					mPtrlContent.loadComplete();
				}
			}
		};
		// The snapshot, not mMode, picks the endpoint, so request and reply always refer to the
		// same mode.
		if (mode == 0) {
			OpenApi.getMyNewHouseDemand(params, refresh, cb);
		} else {
			OpenApi.getNewHouseDemandManagerList(params, refresh, cb);
		}
	}

	/**
	 * Static, with mList read and changed directly by the activity, which calls
	 * notifyDataSetChanged after each change.
	 */
	private static class DemandAdapter extends BaseAdapter {

		private List<SyViewNewHouseDemandInfo> mList = new ArrayList<SyViewNewHouseDemandInfo>();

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
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_demand, parent, false);
			}
			SyViewNewHouseDemandInfo d = mList.get(position);
			((TextView) convertView.findViewById(R.id.tv_title)).setText(d.getPn() + "  " + d.getName() + "  " + d.getTel());
			String status = "";
			// Sta indexes NewHouseVerifyResultDict. A value outside 0 to size-1, for example 3
			// when the dict has 3 entries, shows an empty status rather than throwing.
			if (d.getSta() >= 0 && d.getSta() < SyConstDict.NewHouseVerifyResultDict.size()) {
				status = SyConstDict.NewHouseVerifyResultDict.get(d.getSta()).getValue();
			}
			((TextView) convertView.findViewById(R.id.tv_content)).setText(status + "  " + StringUtils.friendlyTime(d.getCt(), true));
			return convertView;
		}
	}
}
