/*
 * Lists private-message conversations, one row per other broker, built from the local chat
 * database and shown with unread counts and online status. getData picks the newest stored message
 * for each partner and looks up the partner in the local broker table. Partners not stored yet are
 * asked for in batches of ten and left out of that pass. It then asks the server for online
 * status, writes it to the database and the adapter. A receiver registered from onCreate to
 * onDestroy rebuilds the list on new sessions or messages, clears it on logout and patches one row
 * after a send task.
 */
package com.dalbevex.broker.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAddressBook;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyBrokerOnlineList;
import com.dalbevex.api.bean.SyBrokerOnlineVm;
import com.dalbevex.api.bean.SyChatMessageVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.BrokerChatSummary;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.BrokerInfoDao;
import com.dalbevex.broker.db.ChatMessageDao;
import com.dalbevex.broker.task.BrokerInfoTask;
import com.dalbevex.broker.task.SendChatMessageTask;
import com.dalbevex.broker.ui.activity.AddressBookActivity;
import com.dalbevex.broker.ui.activity.ChatBrokerActivity;
import com.dalbevex.broker.ui.activity.SiXinSearchActivity;
import com.dalbevex.broker.ui.adapter.ChatSummaryListAdapter;
import com.dalbevex.broker.ui.view.PtrSlideListContent;
import com.dalbevex.broker.ui.widget.SlideListView;

import java.util.ArrayList;
import java.util.List;

public class SiXinFragment extends BaseTitlebarFragment {

	private PtrSlideListContent mPtrContent;
	private SlideListView mListview;
	private ChatSummaryListAdapter mAdapter;
	
	/**
	 * Both DAOs are created lazily in getData. onSendChatMessageTask uses chatDao directly, so it
	 * relies on getData having run, which onStart ensures.
	 */
	private ChatMessageDao chatDao;
	private BrokerInfoDao brokerDao;
	private BroadcastReceiver mReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registBroadcast();
	}
	
	@Override
	public void onDestroy() {
		unregistBroadcast();
		super.onDestroy();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Reloads the list from the database each time the fragment starts, so rows reflect
		// messages stored while it was hidden.
		getData();
	}
	
	@Override
	protected int getTitleResId() {
		return R.string.sixin;
	}
	
	@Override
	protected void onRightButtonClick() {
		// Request code 1 is the one onActivityResult checks for to open the chat with the picked
		// contact.
		AddressBookActivity.select(this, 1, true, false);
	}
	
	@Override
	protected void initView() {
		mBtnLeft.setVisibility(View.GONE);
		((TextView)mBtnRight).setText(R.string.action_fasixin);
		
		// Refreshing reads only local data, so it is allowed without a network.
		mPtrContent.setRefreshNeedNetwork(false);
		mPtrContent.setHint("没有私信");
		
		View searchHeader = LayoutInflater.from(getActivity()).inflate(R.layout.panel_search_button, null);
		TextView tvSearch = (TextView)searchHeader.findViewById(R.id.tv_search);
		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SiXinSearchActivity.show(getActivity());
			}
		});
		
		mListview = (SlideListView)mPtrContent.getListView();
		// The header is added before setAdapter, which ListView requires on older platform
		// versions. The header takes position 0 in the list.
		mListview.addHeaderView(searchHeader);
		mAdapter = new ChatSummaryListAdapter();
		mListview.setAdapter(mAdapter);
		mListview.setOnSlideItemClickListener(new SlideListView.OnSlideItemClickListener() {
			@Override
			public void onMyItemClick(View view, int position) {
				// Positions include the header, whose item is null, so the type check skips taps
				// on the search header.
				Object obj = mListview.getItemAtPosition(position);
				if(obj != null && obj instanceof BrokerChatSummary){
					BrokerChatSummary bcs = (BrokerChatSummary)obj;
					ChatBrokerActivity.show(getActivity(), bcs.getChatBroker());
				}
			}
		});
	}

	@Override
	protected View getContentView() {
		mPtrContent = new PtrSlideListContent(getActivity()) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				SiXinFragment.this.getData();
			}
		};
		return mPtrContent.getView();
	}
	
	private void getData(){
		// Without a stored last broker (offline use on a fresh install) the list is empty. The other
		// party of each message is the receiver when this broker sent it, and the sender otherwise.
		SyBroker last = BrokerConfig.getInstance().getLastBroker();
		String selfId = last == null ? null : last.getBrokerId();
		if(chatDao == null){
			chatDao = new ChatMessageDao();
		}
		if(brokerDao == null){
			brokerDao = new BrokerInfoDao();
		}
		List<SyChatMessageVm> chats = selfId == null ? null : chatDao.getLastChatMessage(selfId);
		List<BrokerChatSummary> chatSummary = new ArrayList<BrokerChatSummary>();
		if(chats != null && chats.size() > 0){
			List<String> ids = new ArrayList<String>();
			for(SyChatMessageVm chat : chats){
				String id;
				// The partner is whichever side of the message is not this broker.
				if(selfId.equals(chat.getSe())){
					id = chat.getRe();
				}else{
					id = chat.getSe();
				}
				SyBrokerInfoVm bi = brokerDao.getBrokerInfo(id);
				if(bi == null){
					ids.add(id);
					// Unknown partner ids are sent in batches of ten. For example, 23 unknown ids
					// go out as 10, 10, and then the last 3 after the loop.
					if(ids.size() == 10){
						BrokerInfoTask.getBrokerInfo(ids);
						ids.clear();
					}
				}else{
					// Merges rows for the same partner so the list holds one row per broker id.
					BrokerChatSummary bcs = findBrokerChatSummary(chatSummary, bi);
					if(bcs == null){
						bcs = new BrokerChatSummary();
						bcs.setChatBroker(bi);
						//未读条数
						bcs.setUnreadedCount(chatDao.getUnreadedCount(bi.getId(), selfId));
						chatSummary.add(bcs);
					}
					// Keeps the message with the latest timestamp for each partner.
					if(bcs.getLastChatMessage() == null || chat.getSt().after(bcs.getLastChatMessage().getSt())){
						bcs.setLastChatMessage(chat);
					}
				}
			}
			if(ids.size() > 0){
				BrokerInfoTask.getBrokerInfo(ids);
			}
		}
		// Replaces the whole list rather than merging with the rows already shown.
		mAdapter.clearChatSummaryList();
		mAdapter.addChatSummaryList(chatSummary);
		mAdapter.notifyDataSetChanged();
		// Online status arrives asynchronously, after the rows are already on screen.
		updateOnlineStatus(chatSummary);
		mPtrContent.loadComplete();
	}
	
	private void registBroadcast(){
		// The receiver is built once and reused on later registrations.
		if(mReceiver == null){
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if(BrokerBroadcast.ACTION_LOGOUT.equals(act)){
						mAdapter.clearChatSummaryList();
						mAdapter.notifyDataSetChanged();
					}else if(BrokerBroadcast.ACTION_NEW_CHAT_SESSION.equals(act)){
						getData();
					}else if(BrokerBroadcast.ACTION_NEW_CHAT_MESSAGE.equals(act)){
						getData();
					}else if(BrokerBroadcast.ACTION_SEND_CHAT_MESSAGE.equals(act)){
						Bundle bundle = intent.getExtras();
						Object obj = bundle.get(BrokerBroadcast.BUNDLE_TASK);
						if(obj != null && obj instanceof SendChatMessageTask){
							SendChatMessageTask task = (SendChatMessageTask)obj;
							onSendChatMessageTask(task);
						}
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(new String[]{
				BrokerBroadcast.ACTION_LOGOUT,
				BrokerBroadcast.ACTION_NEW_CHAT_SESSION, 
				BrokerBroadcast.ACTION_NEW_CHAT_MESSAGE,
				BrokerBroadcast.ACTION_SEND_CHAT_MESSAGE}, mReceiver);
	}
	
	private void unregistBroadcast(){
		if(mReceiver != null){
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}
	
	/**
	 * Linear search by broker id. getData calls it for each stored message, so the cost grows with
	 * conversations times messages.
	 */
	private BrokerChatSummary findBrokerChatSummary(List<BrokerChatSummary> chatSummary, SyBrokerInfoVm bi){
		for(BrokerChatSummary summary : chatSummary){
			if(summary.getChatBroker().getId().equals(bi.getId())){
				return summary;
			}
		}
		return null;
	}
	
	private void updateOnlineStatus(List<BrokerChatSummary> chatSummary){
		if(chatSummary == null || chatSummary.size() == 0){
			return;
		}

		ApiInputParams params = new ApiInputParams();
		for(BrokerChatSummary bcs : chatSummary){
			// Adds every listed partner's id under the same "Ids" key.
			params.put("Ids", bcs.getChatBroker().getId());
		}
		OpenApi.getBrokerOnline(params, new ApiResponseBase(){
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// A status code of 1 is treated as success. Each returned record is saved through
				// BrokerInfoDao before the adapter's rows are updated.
				if(ret != null && ret.getStatusCode() == 1){
					SyBrokerOnlineList boList = ret.fromExtend(SyBrokerOnlineList.class);
					if(boList != null && boList.size() > 0){
						BrokerInfoDao biDao = new BrokerInfoDao();
						for(SyBrokerOnlineVm bo : boList){
							biDao.updateOnline(bo);
						}
					}
					mAdapter.updateOnlineStatus(boList);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * Only task statuses 1 and 2 change the list. For the matching partner, the row's last message
	 * is reloaded from the database.
	 */
	private void onSendChatMessageTask(SendChatMessageTask task){
		if(task == null){
			return;
		}
		
		String selfId = BrokerConfig.getInstance().getLastBroker().getBrokerId();
		if(task.getStatus() == 1 || task.getStatus() == 2){
			List<BrokerChatSummary> chatSummary = mAdapter.getChatSummary();
			for(BrokerChatSummary summary : chatSummary){
				SyBrokerInfoVm bi = summary.getChatBroker();
				if(bi.getId().equals(task.getBrokerId())){
					SyChatMessageVm chat = chatDao.getLastChatMessage(selfId, bi.getId());
					summary.setLastChatMessage(chat);
					// Stops at the first match, since each broker id has only one row.
					break;
				}
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the first contact from the "Selected" list is used, and its broker info is read
		// from the local table before opening the chat.
		if(requestCode == 1 && resultCode == Activity.RESULT_OK){
			List<SyAddressBook> list = (List<SyAddressBook>)data.getSerializableExtra("Selected");
			if(list != null && list.size() > 0){
				BrokerInfoDao biDao = new BrokerInfoDao();
				SyBrokerInfoVm broker = biDao.getBrokerInfo(list.get(0).getId());
				ChatBrokerActivity.show(getActivity(), broker);
			}
		}
	}

}
