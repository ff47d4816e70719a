/*
 * Draws the private-chat conversation list from BrokerChatSummary items that callers add or clear.
 * updateOnlineStatus writes server online states into each summary's broker object. getView reads
 * those objects, so new states appear only once rows are bound again. Rows keep a Holder of their
 * child views in the tag so that reused rows skip findViewById.
 */
package com.dalbevex.broker.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyBrokerOnlineList;
import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.bean.BrokerChatSummary;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信会话列表：头像、姓名、在线状态、最后一条消息及时间、未读数
 */
public class ChatSummaryListAdapter extends BaseAdapter {

	private List<BrokerChatSummary> mList = new ArrayList<BrokerChatSummary>();

	public void clearChatSummaryList() {
		mList.clear();
	}

	public void addChatSummaryList(List<BrokerChatSummary> list) {
		mList.addAll(list);
	}

	public List<BrokerChatSummary> getChatSummary() {
		return mList;
	}

	public void updateOnlineStatus(SyBrokerOnlineList onlineList) {
		if (onlineList == null) {
			return;
		}
		// Every summary whose broker id matches is updated. The broker objects are changed in
		// place and no redraw is triggered.
		for (SyBrokerOnlineVm vo : onlineList) {
			for (BrokerChatSummary bcs : mList) {
				if (bcs.getChatBroker().getId().equals(vo.getId())) {
					bcs.getChatBroker().setOl(vo.getOl());
				}
			}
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
		// A recycled view that has a Holder is reused as is; otherwise the row is inflated and its
		// views are looked up once.
		Holder h = convertView == null ? null : (Holder) convertView.getTag();
		if (h == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_broker_chat_summary, parent, false);
			h = new Holder();
			h.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			h.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			h.tvOnline = (TextView) convertView.findViewById(R.id.tv_online);
			h.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			h.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			h.tvBadge = (TextView) convertView.findViewById(R.id.tv_badge);
			convertView.setTag(h);
		}
		BrokerChatSummary bcs = mList.get(position);
		SyBrokerInfoVm bi = bcs.getChatBroker();
		UiHelper.setImage(bi.getIcon(), h.ivIcon, null);
		h.tvName.setText(bi.getNa());
		// Only an Ol of 1 shows as online; any other value shows as offline.
		h.tvOnline.setText(bi.getOl() == 1 ? R.string.ab_online : R.string.ab_offline);
		SyChatMessageVm chat = bcs.getLastChatMessage();
		// A conversation with no last message shows empty time and content instead of failing.
		h.tvTime.setText(chat == null ? "" : StringUtils.dateToString(chat.getSt(), "MM-dd HH:mm"));
		// 图片消息[pic_...]显示为[图片]
		h.tvContent.setText(chat == null ? "" : chat.isPic() ? parent.getContext().getString(R.string.chat_pic) : chat.getCon());
		// The badge is hidden at zero unread, but its text is still set, so a reused row never
		// keeps an old count.
		h.tvBadge.setVisibility(bcs.getUnreadedCount() > 0 ? View.VISIBLE : View.GONE);
		h.tvBadge.setText(StringUtils.badgeNumber(bcs.getUnreadedCount()));
		return convertView;
	}

	private static class Holder {
		ImageView ivIcon;
		TextView tvName;
		TextView tvOnline;
		TextView tvTime;
		TextView tvContent;
		TextView tvBadge;
	}
}
