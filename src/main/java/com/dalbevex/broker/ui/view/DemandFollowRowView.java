package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.broker.R;

import java.util.List;

/**
 * 报备跟进摘要行
 */
public class DemandFollowRowView {

	private View mView;
	private TextView mTvContent;
	private String mDemandId;

	public DemandFollowRowView(Context context) {
		mView = LayoutInflater.from(context).inflate(R.layout.item_genjin_summary, null);
		mTvContent = (TextView) mView.findViewById(R.id.tv_content);
	}

	public View getView() {
		return mView;
	}

	public void bindBaoBeiFollow(String demandId, int followCount, List<SyCustomerFollow> follows) {
		mDemandId = demandId;
		mTvContent.setText(mView.getContext().getString(R.string.baobei_genjin_count, followCount));
	}
}
