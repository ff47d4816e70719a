/*
 * Runnable that posts a follow-up for one demand, adding place, address and coordinates when a
 * location is given. On success it sets status to 1 and removes itself from the draft box by task
 * id; on failure it sets 2, stores and saves itself in the draft box and shows a toast. Either way
 * it broadcasts itself so listeners can read status.
 */
package com.dalbevex.broker.task;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.LocationInfo;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.draft.DraftBox;
import com.dalbevex.broker.ui.UiHelper;

/**
 * 跟进任务：发送报备跟进；成功后从草稿箱删除，失败时存入草稿箱；两种结果都广播
 */
public class FollowTask extends AbsTask {

	/** 0 = 发送中，1 = 已完成，2 = 失败 */
	private int status;
	private String demandId;
	private String content;
	/** 位置，可为null */
	private LocationInfo location;

	public FollowTask(String demandId, String content, LocationInfo location) {
		this.demandId = demandId;
		this.content = content;
		this.location = location;
	}

	public int getStatus() {
		return status;
	}

	public String getDemandId() {
		return demandId;
	}

	public String getContent() {
		return content;
	}

	@Override
	public void run() {
		ApiInputParams params = new ApiInputParams("Id", demandId).put("Con", content);
		if (location != null) {
			params.put("Pl", location.getName()).put("Ad", location.getAddress())
					.put("Lat", location.getLatitude()).put("Lng", location.getLongitude());
		}
		OpenApi.followDemand(params, new ApiResponseBase(false) {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				// A null response counts as failure, as does any status code other than 1.
				if (ret != null && ret.getStatusCode() == 1) {
					status = 1;
					DraftBox.removeFromDraftBox(getTaskId());
				} else {
					status = 2;
					// The task itself is stored, so the id saved with it is the one
					// removeFromDraftBox uses on a later success.
					DraftBox.getInstance().addFollowToDraftBox(FollowTask.this);
					DraftBox.getInstance().save();
					UiHelper.showToast(BrokerApplication.gApplication, BrokerApplication.gApplication.getString(R.string.genjin_send_fail));
				}
				BrokerBroadcast.broadcastWriteFollow(FollowTask.this);
			}
		});
	}
}
