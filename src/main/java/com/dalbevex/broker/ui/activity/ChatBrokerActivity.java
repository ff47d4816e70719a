/*
 * Shows the conversation between the signed-in broker and one other broker. loadChat marks the
 * thread read, reloads all its messages from ChatMessageDao and scrolls to the newest one. It runs
 * once on open and again on each new-message or send-result broadcast. Sending hands the text to
 * SendChatMessageTask in the background, and the message appears only when the resulting broadcast
 * triggers loadChat. Rows use a sent or a received layout, chosen by comparing the sender id with
 * the signed-in broker's id.
 */
package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.ChatMessageDao;
import com.dalbevex.broker.task.AbsTask;
import com.dalbevex.broker.task.SendChatMessageTask;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 与经纪人私信：会话从数据库读出，打开时设为已读；新消息和发送结果的广播到达时重新读出
 */
public class ChatBrokerActivity extends BaseBackActivity {

	private SyBrokerInfoVm mBroker;
	private String mSelfId;
	private ChatMessageDao mChatDao;
	private ListView mListView;
	private EditText mEdtContent;
	private ChatAdapter mAdapter;
	private BroadcastReceiver mReceiver;

	/**
	 * The broker travels in the intent as a Serializable, so SyBrokerInfoVm must serialise.
	 */
	public static void show(Context context, SyBrokerInfoVm broker) {
		Intent intent = new Intent(context, ChatBrokerActivity.class);
		intent.putExtra("Broker", broker);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mBroker = (SyBrokerInfoVm) getIntent().getSerializableExtra("Broker");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Checked for null because initView can finish before it registers the receiver.
		if (mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
		super.onDestroy();
	}

	@Override
	protected int getTitleResId() {
		return R.string.sixin;
	}

	@Override
	protected int getContentResId() {
		return R.layout.content_chat_broker;
	}

	@Override
	protected void initView() {
		// 从通讯录选中、本地还没有其信息的经纪人为null
		if (mBroker == null) {
			// Returns before any other field is set, so onDestroy finds mReceiver null and skips
			// unregistering.
			finish();
			return;
		}
		setTitle(mBroker.getNa());
		// The signed-in broker's id, used both to query the thread and to decide which rows are
		// outgoing.
		mSelfId = BrokerConfig.getInstance().getLastBroker().getBrokerId();
		mChatDao = new ChatMessageDao();

		mListView = (ListView) findViewById(R.id.lv_content);
		mAdapter = new ChatAdapter();
		mListView.setAdapter(mAdapter);
		mEdtContent = (EditText) findViewById(R.id.edt_content);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});

		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				loadChat();
			}
		};
		// A single receiver handles both actions, since each one just needs the thread reloaded
		// from the database.
		BrokerBroadcast.registBroadcastReceiver(new String[] {
				BrokerBroadcast.ACTION_NEW_CHAT_MESSAGE,
				BrokerBroadcast.ACTION_SEND_CHAT_MESSAGE }, mReceiver);
		// Runs after registering, so a broadcast that arrives during setup cannot be missed; at
		// worst the thread loads twice.
		loadChat();
	}

	private void loadChat() {
		// Runs on every reload, so messages that arrive while the screen is open are also marked
		// read.
		mChatDao.setReaded(mSelfId, mBroker.getId());
		// Swaps in the list returned by the DAO instead of copying it into the old one.
		mAdapter.mList = mChatDao.getChatMessage(mSelfId, mBroker.getId());
		mAdapter.notifyDataSetChanged();
		// Scrolls to the last row so the newest message is visible.
		mListView.setSelection(mAdapter.getCount() - 1);
	}

	private void send() {
		String con = mEdtContent.getText().toString().trim();
		// Empty or whitespace-only input is ignored and the edit box keeps its contents.
		if (con.length() == 0) {
			return;
		}
		mEdtContent.setText("");
		// The box is cleared before the task runs. The new message is not added here; it appears
		// when a broadcast triggers loadChat.
		AbsTask.doBackground(new SendChatMessageTask(mBroker.getId(), con));
	}

	private class ChatAdapter extends BaseAdapter {

		private List<SyChatMessageVm> mList = new ArrayList<SyChatMessageVm>();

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
		public int getViewTypeCount() {
			// Two view types make the ListView recycle a row only into a position with the same
			// layout, so convertView always matches the sent or received layout.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 1 means sent by the signed-in broker. A null sender id compares unequal and
			// renders as received.
			return mSelfId.equals(mList.get(position).getSe()) ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SyChatMessageVm chat = mList.get(position);
			boolean sent = getItemViewType(position) == 1;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(sent ? R.layout.item_chat_send_text : R.layout.item_chat_recv_text, parent, false);
			}
			((TextView) convertView.findViewById(R.id.tv_time)).setText(StringUtils.friendlyTime(chat.getSt(), true));
			// Outgoing rows take the icon from the signed-in broker's config, and incoming rows
			// take the other broker's icon.
			String icon = sent ? BrokerConfig.getInstance().getLastBroker().getIconUrl() : mBroker.getIcon();
			UiHelper.setImage(icon, (ImageView) convertView.findViewById(R.id.iv_icon), null);

			// [pic_...]显示为图片
			TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			ImageView ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
			String con = chat.getCon();
			boolean pic = chat.isPic();
			tvContent.setVisibility(pic ? View.GONE : View.VISIBLE);
			ivPic.setVisibility(pic ? View.VISIBLE : View.GONE);
			if (pic) {
				// Cleared first, so a recycled row doesn't show its previous picture while the new
				// one loads.
				ivPic.setImageDrawable(null);
				// Drops the five-character "[pic_" prefix and the closing "]", so "[pic_a.jpg]"
				// loads "a.jpg".
				UiHelper.setImage(con.substring(5, con.length() - 1), ivPic, null);
			} else {
				tvContent.setText(con);
			}
			if (sent) {
				// Only outgoing rows have the status view set, and it shows only when the message
				// status is 2.
				convertView.findViewById(R.id.tv_status).setVisibility(chat.getStatus() == 2 ? View.VISIBLE : View.GONE);
			}
			return convertView;
		}
	}
}
