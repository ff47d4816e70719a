/*
 * Pages through new-house estates in a PtrlListContent, which calls getPageData for each page.
 * Replies fill mNewHouseList, and NewHouseAdapter draws it. A tap opens that estate's detail by
 * id. A reply may arrive with completed false before the final reply with completed true, so rows
 * and the end of loading are handled separately.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyNewHouseList;
import com.dalbevex.api.bean.SyViewNewHouseInfo;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.view.PtrlListContent;

import java.util.ArrayList;
import java.util.List;

/**
 * 新房：楼盘分页列表，点击打开新房详情
 */
public class XinFangActivity extends BaseBackActivity {

	private PtrlListContent mPtrlContent;
	private ListView mListView;
	private NewHouseAdapter mAdapter;
	private List<SyViewNewHouseInfo> mNewHouseList = new ArrayList<SyViewNewHouseInfo>();

	public static void show(Context context) {
		context.startActivity(new Intent(context, XinFangActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// true is passed down as the refresh flag of the first request.
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected int getTitleResId() {
		return R.string.xinfang;
	}

	@Override
	protected View getContentView() {
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				// Both the page number and the refresh flag reach the API call.
				getPageData(pageIndex, refresh);
			}
		};
		return mPtrlContent.getView();
	}

	@Override
	protected void initView() {
		mPtrlContent.setHint(getString(R.string.xinfang_none));
		mAdapter = new NewHouseAdapter();
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = mListView.getItemAtPosition(position);
				if (obj instanceof SyViewNewHouseInfo) {
					XinFangDetailActivity.showDemandDetail(XinFangActivity.this, ((SyViewNewHouseInfo) obj).getId());
				}
			}
		});
	}

	private void getPageData(final int pageIndex, boolean refresh) {
		// Only "Cp" is sent, so the page size is whatever the server uses by default.
		ApiInputParams params = new ApiInputParams("Cp", pageIndex);
		OpenApi.getNewHouseList(params, refresh, new ApiResponseBase() {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyNewHouseList list = null;
				if (ret != null && ret.getStatusCode() == 1) {
					list = ret.fromExtend(SyNewHouseList.class);
				}
				// 第一页（缓存或网络）替换列表，后面的页只追加网络结果
				if (list != null && list.getList() != null && (pageIndex == 1 || completed)) {
					// For page 1, a non-final reply fills the list and the final reply replaces it
					// again. For page 2, a non-final reply is skipped, and only the final one
					// appends, so no rows are doubled.
					if (pageIndex == 1) {
						mNewHouseList.clear();
					}
					mNewHouseList.addAll(list.getList());
					mAdapter.notifyDataSetChanged();
				}
				// Loading ends only on the final reply, so the control keeps its loading state
				// while early data is shown. A final reply without usable data ends loading
				// without page counts.
				if (completed) {
					if (list != null) {
						mPtrlContent.loadComplete(list.getCp(), list.getPc());
					} else {
						mPtrlContent.loadComplete();
					}
				}
			}
		});
	}

	private class NewHouseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mNewHouseList.size();
		}

		@Override
		public Object getItem(int position) {
			return mNewHouseList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_xinfang, parent, false);
			}
			SyViewNewHouseInfo info = mNewHouseList.get(position);
			((TextView) convertView.findViewById(R.id.tv_name)).setText(info.getPn());
			((TextView) convertView.findViewById(R.id.tv_address)).setText(info.getAd());
			((TextView) convertView.findViewById(R.id.tv_price)).setText(info.getPr());
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_pic);
			// The old image is cleared first, so a reused row does not show the previous estate's
			// picture while the new one loads.
			iv.setImageDrawable(null);
			UiHelper.setImage(info.getPic(), iv, null);
			return convertView;
		}
	}
}
