/*
 * Base callback for API calls that runs shared work before a subclass's onResponse. It drops
 * replies once cancel has been called, starts a refresh of the cached city areas or common
 * dictionary when a reply's update time differs from the stored one or the cache is empty, and can
 * show the server's error message as a toast. Each refresh helper keeps its callback in a static
 * field while the request is open, so no second refresh of that kind is started until it returns.
 */
package com.dalbevex.broker.api;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiStatus;
import com.dalbevex.api.IApiCallback;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SyCommonDictVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.ui.UiHelper;

import java.util.Date;

/**
 * API响应基类
 */
public abstract class ApiResponseBase implements IApiCallback {

	/**
	 * True by default; subclasses that report errors themselves pass false.
	 */
	private boolean handleError = true;

	/**
	 * Checked only when a reply arrives, so cancelling suppresses the callback here rather than
	 * the call itself.
	 */
	private boolean canceled;

	/**
	 * 构造函数
	 * 
	 * @param handleError
	 *            是否自动处理API调用错误信息
	 */
	public ApiResponseBase(boolean handleError) {
		this.handleError = handleError;
	}

	/**
	 * 构造函数
	 */
	public ApiResponseBase() {
		this(true);
	}

	/**
	 * 取消 <br/>
	 * 取消后不再回调onResponse
	 */
	public void cancel() {
		this.canceled = true;
	}

	/**
	 * 是否被取消
	 * 
	 * @return true-被取消
	 */
	public boolean isCanceled() {
		return canceled;
	}

	private static IApiCallback updateAreaCb;
	private static void updateArea(){
		// Status code 1 is treated as success; saving the reply's update time means later replies
		// with that same time no longer trigger a refresh.
		if (BrokerApplication.checkLoginAndNetwork(false) && updateAreaCb == null) {
			updateAreaCb = new IApiCallback(){
				public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
					if (ret != null && ret.getStatusCode() == 1) {
						SyCityVm[] cas = ret.fromExtend(SyCityVm[].class);
						if (cas != null) {
							CityArea ca = CityArea.getInstance();
							ca.setUpdateTime(ret.getAreaUpdateTime());
							ca.setCityArea(cas);
							ca.save();
						}
					}
					// Cleared whatever the outcome, so a later reply can start a new refresh after
					// a failure.
					updateAreaCb = null;
				}
			};
			OpenApi.getAllArea(updateAreaCb);
		}
	}
	
	private static IApiCallback updateDictCb;
	private static void updateDict() {
		if (BrokerApplication.checkLoginAndNetwork(false) && updateDictCb == null) {
			updateDictCb = new IApiCallback() {
				public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
					if (ret != null && ret.getStatusCode() == 1) {
						SyCommonDictVm[] cds = ret.fromExtend(SyCommonDictVm[].class);
						if (cds != null) {
							CommonDict cd = CommonDict.getInstance();
							cd.setUpdateTime(ret.getDictUpdateTime());
							cd.setCommonDict(cds);
							cd.save();
						}
					}
					updateDictCb = null;
				}
			};
			OpenApi.updateCommonDict(updateDictCb);
		}
	}
	
	/**
	 * 实现IApiCallback接口
	 */
	public void onApiResult(ApiStatus status, ApiBaseReturn ret) {
		if (!canceled) {
			if (ret != null){
				Date areaUpdateTime = ret.getAreaUpdateTime(); // 当前省市区更新时间信息
				Date dictUpdateTime = ret.getDictUpdateTime(); // 当前公共字典更新时间信息
				
				// 在每次API调用中自动检查更新省市区信息和公共字典数据
				CityArea ca = CityArea.getInstance();
				CommonDict cd = CommonDict.getInstance();
				// E.g. a stored time T1 and a reply carrying T2 starts a refresh; a reply without
				// a time starts one only when the cache is empty.
				if(ca.getCityArea() == null || ca.getCityArea().length == 0 || 
				   (areaUpdateTime != null && !areaUpdateTime.equals(ca.getUpdateTime()))){
					updateArea();
				}
				if(cd.getCommonDict() == null || cd.getCommonDict().length == 0 || 
				   (dictUpdateTime != null && !dictUpdateTime.equals(cd.getUpdateTime()))){
					updateDict();
				}
				
				// The toast needs a completed call with a code other than 1 and handleError set;
				// the title wins over the content, and an empty message shows nothing.
				if (ret.getStatusCode() != 1 && handleError && status.completed) {
					String msg = null;
					if (ret.getTitle() != null) {
						msg = ret.getTitle();
					}
					else if (ret.getContent() != null) {
						msg = ret.getContent();
					}
					if (msg != null && msg.length() > 0) {
						UiHelper.showToast(BrokerApplication.gApplication, msg, R.drawable.error);
					}
				}
			}

			// Runs for a null reply as well, and after any toast.
			onResponse(status.completed, ret);
		}
	}

	/**
	 * 派生类实现接口
	 * 
	 * @param completed
	 *            是否已完成
	 * @param ret
	 */
	public abstract void onResponse(boolean completed, ApiBaseReturn ret);

}
