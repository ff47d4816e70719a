/*
 * Lists the current account's drafts from DraftBox inside a pull-to-refresh list. Every load
 * rereads the whole list, so refreshing, paging, deleting and the ACTION_WRITE_FOLLOW broadcast
 * all go through loadDrafts. A tap rebuilds the draft's task and runs it in the background. Only
 * FollowTask drafts show a type label and content; any other draft shows just its time.
 */
package com.dalbevex.broker.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.broker.R;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.draft.DraftBox;
import com.dalbevex.broker.draft.DraftItem;
import com.dalbevex.broker.task.AbsTask;
import com.dalbevex.broker.task.FollowTask;
import com.dalbevex.broker.ui.view.PtrListContent;
import com.dalbevex.broker.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 草稿箱：当前账号的草稿，点击重新发送，长按删除
 */
public class DraftBoxActivity extends BaseBackActivity {

	private PtrListContent mPtrContent;
	private ListView mListView;
	/**
	 * Cleared and refilled in place, so the adapter and listeners always read the current drafts
	 * through the same reference.
	 */
	private List<DraftItem> mDrafts = new ArrayList<DraftItem>();
	private BroadcastReceiver mReceiver;

	private BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return mDrafts.size();
		}

		@Override
		public Object getItem(int position) {
			return mDrafts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_draft, parent, false);
			}
			DraftItem draft = mDrafts.get(position);
			// The task is rebuilt from the draft on every bind. A null task fails both instanceof
			// checks and shows blank text.
			AbsTask task = draft.taskFromObj();
			((TextView) convertView.findViewById(R.id.tv_type)).setText(task instanceof FollowTask ? getString(R.string.draft_follow) : "");
			((TextView) convertView.findViewById(R.id.tv_content)).setText(task instanceof FollowTask ? ((FollowTask) task).getContent() : "");
			((TextView) convertView.findViewById(R.id.tv_time)).setText(StringUtils.friendlyTime(draft.getCreateTime(), true));
			return convertView;
		}
	};

	public static void showDraftBox(Context context) {
		context.startActivity(new Intent(context, DraftBoxActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered after super.onCreate and unregistered in onDestroy.
		super.onCreate(savedInstanceState);
		// 重新发送的结果：成功的草稿已删除，失败的已重新存入
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				loadDrafts();
			}
		};
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_WRITE_FOLLOW, mReceiver);
	}

	@Override
	protected void onDestroy() {
		BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	protected int getTitleResId() {
		return R.string.caogaoxiang;
	}

	@Override
	protected View getContentView() {
		mPtrContent = new PtrListContent(this) {
			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				// Ignores the page index and refresh flag, because all drafts load at once.
				loadDrafts();
			}
		};
		mPtrContent.setHint(getString(R.string.draft_empty));
		return mPtrContent.getView();
	}

	@Override
	protected void initView() {
		mListView = mPtrContent.getListView();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AbsTask task = mDrafts.get(position).taskFromObj();
				// A draft whose task can't be rebuilt does nothing on tap and stays in the box.
				if (task != null) {
					// The draft is not removed here. The task's outcome updates the box, and the
					// broadcast reloads the list.
					AbsTask.doBackground(task);
				}
			}
		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Removes the draft by id and then reloads. Returning true consumes the long press
				// so no click follows.
				DraftBox.removeFromDraftBox(mDrafts.get(position).getId());
				loadDrafts();
				return true;
			}
		});
		loadDrafts();
	}

	private void loadDrafts() {
		mDrafts.clear();
		// Keyed on the account of the last signed-in broker. A null result is treated as an empty
		// box.
		List<DraftItem> drafts = DraftBox.getInstance().getDraftForAccount(BrokerConfig.getInstance().getLastBroker().getAccount());
		if (drafts != null) {
			mDrafts.addAll(drafts);
		}
		mAdapter.notifyDataSetChanged();
		// Ends the refresh indicator that a pull gesture may have started.
		mPtrContent.loadComplete();
	}
}
