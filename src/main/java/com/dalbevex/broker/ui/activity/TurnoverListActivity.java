/*
 * Shows a paged list of agreements and opens a detail screen when one is tapped. getContentView
 * builds a PtrlListContent whose getPage callback calls getPageData. getPageData asks OpenApi for
 * one page and appends its agreements to mAgreementList, the list the inner adapter reads. The
 * first page is requested from onCreate, and later pages arrive through the same callback. Tapping
 * a row passes that agreement's id to TurnoverDetailActivity.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAgreementList;
import com.dalbevex.api.bean.SyAgreementVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.ui.view.TurnoverItemView;

import java.util.ArrayList;
import java.util.List;

public class TurnoverListActivity extends BaseBackActivity {

	private PtrlListContent mPtrlContent;
	private TurnoverAdapter mAdapter;
	private ListView mListView;
	private List<SyAgreementVm> mAgreementList = new ArrayList<SyAgreementVm>();
	
	public static void show(Context context) {
		Intent intent = new Intent(context, TurnoverListActivity.class);
		context.startActivity(intent);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Relies on super.onCreate having already run getContentView, the only place mPtrlContent
		// is assigned; otherwise this call would hit a null field.
		mPtrlContent.loadInitialPage(true);
	}
	
	@Override
	protected int getTitleResId() 
	{
		return R.string.turnover_list;
	}
	
	@Override
	protected View getContentView()
	{
		mPtrlContent = new PtrlListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		return mPtrlContent.getView();
	}
	
	@Override
	protected void initView() 
	{
		mBtnRight.setVisibility(View.GONE);
		
		mPtrlContent.setHint("没有成交记录!");
		
		mAdapter = new TurnoverAdapter();
		
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// The instanceof check skips any position whose item is not an agreement, so only
				// agreement rows open the detail screen.
				Object obj = mListView.getItemAtPosition(position);
				if (obj != null && obj instanceof SyAgreementVm)
				{
					SyAgreementVm agreement = (SyAgreementVm)obj;
					TurnoverDetailActivity.show(TurnoverListActivity.this, agreement.getId ());	
				}
			}
		});
	}
	
	private void getPageData(final int pageIndex, boolean refresh) 
	{
    	// The page number is sent as "Cp", and refresh is passed through to OpenApi unchanged.
    	ApiInputParams params = new ApiInputParams("Cp", pageIndex);
    	OpenApi.getAgreementList(params, refresh, new ApiResponseBase(){
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyAgreementList agreementList = null;
				// Only a response with status code 1 is parsed. Otherwise agreementList stays
				// null, and the else branch below only ends loading when completed is true.
				if (ret != null && ret.getStatusCode () == 1)
				{
					agreementList = ret.fromExtend(SyAgreementList.class);
					if (pageIndex == 1)		//如果是请求第一页,那么清空原来数据,避免出错
					{
						mAgreementList.clear();
						mAdapter.notifyDataSetChanged();
					}
				}
				
				if (agreementList != null)
				{
					// Items are appended only for page 1 or for a completed response. For example,
					// a page-2 callback with completed false adds nothing and does not end
					// loading. An empty or null page list leaves the adapter and content view
					// untouched.
					if (pageIndex == 1 ||  completed)
					{
						if (agreementList.getList() != null 
								&& agreementList.getList().size() > 0
								)
						{
							mAgreementList.addAll(agreementList.getList());
							mAdapter.notifyDataSetChanged();
							mPtrlContent.showContent();
						}
					}
					// On completion, loadComplete receives the list's getCp() and getPc() values.
					if (completed)
						mPtrlContent.loadComplete(agreementList.getCp(), agreementList.getPc());
				}
				else
				{
					if (completed)
						mPtrlContent.loadComplete();
				}
			}
		});
	}
	
	private class TurnoverAdapter extends BaseAdapter
	{
		@Override
		public int getCount() 
		{
			// The null guard returns 0 rows rather than throwing when there is no list.
			return mAgreementList == null ? 0 : mAgreementList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mAgreementList.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			TurnoverItemView item = null;
			// Reuses the TurnoverItemView stored in a recycled row's tag; a new one is created and
			// tagged only when none is found.
			if (convertView != null)
				item = (TurnoverItemView) convertView.getTag();
			if (item == null)
			{
				item = new TurnoverItemView(TurnoverListActivity.this);
				convertView = item.getView();
				convertView.setTag(item);
			}
			item.bindAgreement(mAgreementList.get(position));
			
			return convertView;
		}
		
	}
}
