/*
 * Detail panel for a new-house project. bindDemand stores the info and hides the panel for null.
 * Otherwise it fills the image, name, price, a three-line developer, phone and commission block,
 * the address, and one clickable row for each follow entry. The address row's listener is set once
 * in the constructor and reads mInfo at click time. It opens the map for the most recently bound
 * project and does nothing while none is bound.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbevex.api.bean.SyNewHouseFollowVm;
import com.dalbevex.api.bean.SyViewNewHouseInfo;
import com.dalbevex.broker.R;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.XiaoQuMapActivity;
import com.dalbevex.broker.ui.activity.XinFangFollowDetailActivity;
import com.dalbevex.broker.util.StringUtils;

/**
 * 新房详情内容：图片、名称、价格、开发商等，地址行打开地图，楼盘动态逐条打开详情
 */
public class NewHouseDetailView {

	private Context mContext;
	private View mView;
	private ImageView mIvPic;
	private TextView mTvName;
	private TextView mTvPrice;
	private TextView mTvDetail;
	private TextView mTvAddress;
	private LinearLayout mLlFollows;
	private SyViewNewHouseInfo mInfo;

	public NewHouseDetailView(Context context) {
		mContext = context;
		mView = LayoutInflater.from(context).inflate(R.layout.panel_xinfang_content, null);
		mIvPic = (ImageView) mView.findViewById(R.id.iv_pic);
		mTvName = (TextView) mView.findViewById(R.id.tv_name);
		mTvPrice = (TextView) mView.findViewById(R.id.tv_price);
		mTvDetail = (TextView) mView.findViewById(R.id.tv_detail);
		mTvAddress = (TextView) mView.findViewById(R.id.tv_address);
		mLlFollows = (LinearLayout) mView.findViewById(R.id.ll_content_holder);
		mView.findViewById(R.id.ll_row_address).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mInfo != null) {
					XiaoQuMapActivity.showXiaoQuMap(mContext, mInfo.getPn(), mInfo.getLat(), mInfo.getLng());
				}
			}
		});
	}

	public View getView() {
		return mView;
	}

	public void bindDemand(SyViewNewHouseInfo info) {
		mInfo = info;
		// INVISIBLE keeps the panel's space in the layout while it is empty.
		mView.setVisibility(info == null ? View.INVISIBLE : View.VISIBLE);
		// Old follow rows are cleared before the null check, so binding null removes them too.
		mLlFollows.removeAllViews();
		if (info == null) {
			return;
		}
		UiHelper.setImage(info.getPic(), mIvPic, null);
		mTvName.setText(info.getPn());
		mTvPrice.setText(info.getPr());
		// An empty developer, phone or commission becomes "", so its label shows with no value;
		// the three labels are joined by newlines.
		mTvDetail.setText(mContext.getString(R.string.xinfang_developer, StringUtils.isEmpty(info.getKfs()) ? "" : info.getKfs())
				+ "\n" + mContext.getString(R.string.xinfang_tel, StringUtils.isEmpty(info.getTel()) ? "" : info.getTel())
				+ "\n" + mContext.getString(R.string.xinfang_commission, StringUtils.isEmpty(info.getYj()) ? "" : info.getYj()));
		mTvAddress.setText(info.getAd());
		if (info.getFl() != null) {
			for (final SyNewHouseFollowVm follow : info.getFl()) {
				// Inflated with the holder as parent but not attached, so the XML layout params
				// apply; addView below attaches it.
				View row = LayoutInflater.from(mContext).inflate(R.layout.item_newhouse_follow, mLlFollows, false);
				((TextView) row.findViewById(R.id.tv_title)).setText(follow.getTi());
				TextView tvSummary = (TextView) row.findViewById(R.id.tv_summary);
				tvSummary.setText(follow.getAbs());
				// The summary line collapses when the abstract is empty.
				tvSummary.setVisibility(StringUtils.isEmpty(follow.getAbs()) ? View.GONE : View.VISIBLE);
				((TextView) row.findViewById(R.id.tv_time)).setText(StringUtils.friendlyTime(follow.getCt(), false));
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// follow is final per iteration, so each row opens its own entry.
						XinFangFollowDetailActivity.show(mContext, follow);
					}
				});
				mLlFollows.addView(row);
			}
		}
	}
}
