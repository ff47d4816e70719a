/*
 * Summary panel for a demand's follow-ups: a count line and one TextView for each follow-up passed
 * in, rebuilt on every bind.
 */
package com.dalbevex.broker.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.bean.SyCustomerFollow;
import com.dalbevex.broker.R;
import com.dalbevex.broker.util.StringUtils;

import java.util.List;

/**
 * 报备跟进摘要行：跟进次数和最近的几条跟进
 */
public class DemandFollowRowView {

	private View mView;
	private TextView mTvContent;
	private LinearLayout mLlFollows;

	public DemandFollowRowView(Context context) {
		mView = LayoutInflater.from(context).inflate(R.layout.item_genjin_summary, null);
		mTvContent = (TextView) mView.findViewById(R.id.tv_content);
		mLlFollows = (LinearLayout) mView.findViewById(R.id.ll_content);
	}

	public View getView() {
		return mView;
	}

	public void bindBaoBeiFollow(String demandId, int followCount, List<SyCustomerFollow> follows) {
		Context ctx = mView.getContext();
		// followCount is shown as given and need not equal follows.size().
		mTvContent.setText(ctx.getString(R.string.baobei_genjin_count, followCount));
		// Clears the rows of the previous bind so that repeated binds do not stack.
		mLlFollows.removeAllViews();
		// follows must not be null; every entry becomes one row.
		for (SyCustomerFollow f : follows) {
			TextView tv = new TextView(ctx);
			// Each row holds the name and a relative time, then the content on the next line, plus
			// an "@" line only when getPl is non-empty.
			String text = f.getNa() + "  " + StringUtils.friendlyTime(f.getCt(), true) + "\n" + f.getCon();
			if (!StringUtils.isEmpty(f.getPl())) {
				text += "\n@" + f.getPl();
			}
			tv.setText(text);
			tv.setTextColor(ctx.getResources().getColor(R.color.content_text_color));
			// The 8dp top padding separates the rows.
			tv.setPadding(0, LocalDisplay.dp2px(8), 0, 0);
			mLlFollows.addView(tv);
		}
	}
}
