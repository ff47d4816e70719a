package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyIntegralList;
import com.dalbevex.api.bean.SyIntegralVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.view.IntegralItemView;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class IntegralListActivity extends BaseBackActivity {

    private List<SyIntegralVm> mIntegralList = new ArrayList<SyIntegralVm>();

    private PtrlListContent mPtrlContent;
    private ListView mListView;
    private IntegralAdapter mAdapter;

    public static void show(Context context) {
        Intent intent = new Intent(context, IntegralListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPtrlContent.loadInitialPage(true);
    }

    @Override
    protected int getTitleResId() {
        return R.string.jifen_list;
    }

    @Override
    protected View getContentView() {
        mPtrlContent = new PtrlListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                getPageData(pageIndex, refresh);
            }
        };

        return mPtrlContent.getView();
    }

    @Override
    protected void initView() {
        mBtnRight.setVisibility(View.GONE);

        mPtrlContent.setHint("没有积分记录!");

        mAdapter = new IntegralAdapter();
        mListView = mPtrlContent.getListView();
        mListView.setDividerHeight(0);
        mListView.setAdapter(mAdapter);
        mPtrlContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                for (int i = 0; i < visibleItemCount; i++) {
                    View v = mListView.getChildAt(i);
                    if (v == null)
                        continue;
                    if (v.getTag() == null)
                        continue;
                    if (!(v.getTag() instanceof IntegralItemView))
                        continue;
                    
                    boolean showDate = false;
                    if(i == 0)
                        showDate = true;
                    if(i > 0) {
                        showDate = !StringUtils.isSameDate(mIntegralList.get(firstVisibleItem + i).getDt(),
                                mIntegralList.get(firstVisibleItem + i - 1).getDt());
                        if(!showDate) {
                            if(i == 1) {
                                View pv = mListView.getChildAt(i - 1);
                                if(pv != null && pv.getTag() != null && pv.getTag() instanceof IntegralItemView) {
                                    IntegralItemView piiv = (IntegralItemView)pv.getTag();
                                    if(pv.getTop() + piiv.getDateHolderBottom() < 0)
                                        showDate = true;
                                }
                            }
                        }
                    }
                    
                    IntegralItemView iiv = (IntegralItemView)v.getTag();
                    iiv.setDateVisible(showDate);
                }
            }
        });
        
    }

    private void getPageData(final int pageIndex, final boolean fromCache) {
        ApiInputParams params = new ApiInputParams("Cp", pageIndex);
        params.put("Ps", 20);

        OpenApi.getIntegralList(params, fromCache, new ApiResponseBase() {
            @Override
            public void onResponse(boolean completed, ApiBaseReturn ret) {
                SyIntegralList list = null;
                if (ret != null && ret.getStatusCode() == 1) {
                    list = ret.fromExtend(SyIntegralList.class);
                    if (pageIndex == 1) {
                        mIntegralList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                }

                if (list != null) {
                    boolean update = (pageIndex == 1 || completed);
                    if (update && list.getList() != null && list.getList().size() > 0) {
                        mIntegralList.addAll(list.getList());
                        mAdapter.notifyDataSetChanged();
                        mPtrlContent.showContent();
                    }

                    if (completed) {
                        mPtrlContent.loadComplete(list.getCp(), list.getPc());
                    }
                } else {
                    if (completed) {
                        mPtrlContent.loadComplete();
                    }
                }
            }
        });
    }

    private class IntegralAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mIntegralList == null ? 0 : mIntegralList.size();
        }

        @Override
        public Object getItem(int position) {
            return mIntegralList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IntegralItemView view = null;
            if (convertView != null) {
                view = (IntegralItemView) convertView.getTag();
            }

            if (view == null) {
                view = new IntegralItemView(IntegralListActivity.this);
                convertView = view.getView();
                convertView.setTag(view);
            }

            boolean showDate = false;
            if(position == 0)
                showDate = true;
            if(position > 0) {
                showDate = !StringUtils.isSameDate(mIntegralList.get(position).getDt(),
                        mIntegralList.get(position - 1).getDt());
            }
            
            view.bindIntegral(mIntegralList.get(position), showDate);
            return convertView;
        }

    }
}
