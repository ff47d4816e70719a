/*
 * Runs a subclass's doTask repeatedly on a daemon Timer, starting immediately, at the interval
 * getPeriod returns. Each tick first tries to log in when logged out with network available, and
 * otherwise does the work. start registers a login broadcast receiver and stop removes it; while
 * the task is started, that receiver runs doTask at once after a successful login.
 */
package com.dalbevex.broker.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.broadcast.BrokerBroadcast;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 后台任务基类 
 *
 */
public abstract class AbsBackgroundTask {

	/** 动态刷新用的计时器 */
	private Timer mTimer = new Timer(true);
	/** 动态刷新任务 */
	private TimerTask mTask = new TimerTask() {
		@Override
		public void run() {
			// On a tick that triggers a login, doTask is skipped and the login broadcast runs it
			// later. When logged out and offline, the tick still calls doTask.
			if(!BrokerApplication.isLogined() && BrokerApplication.isNetworkConnected())
				BrokerApplication.login();	//没有登录的话，尝试登录
			else
				doTask();
		}
	};
	
	// 是否已经开启
	private boolean mTaskStarted;
	/** 用来接收登录后，开启定时任务 */
	private BroadcastReceiver mReceiver;

	/**
	 * 获取任务执行间隔，单位毫秒
	 * @return
	 */
	protected abstract int getPeriod();
	
	/**
	 * 执行业务
	 */
	protected abstract void doTask();
	
	/**
	 * 注册广播
	 */
	private void registBroadcast() {
		if(mReceiver == null) {
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String act = intent.getAction();
					if(BrokerBroadcast.ACTION_LOGIN.equals(act)) {
						Boolean success = intent.getExtras().getBoolean(BrokerBroadcast.BUNDLE_SUCCESS);
						// mTaskStarted stops the receiver from running work after stop has been
						// called.
						if(success != null && success && mTaskStarted) {
							doTask();	//登录成功后，立即刷新
						}
					}
				}
			};
		}
		BrokerBroadcast.registBroadcastReceiver(BrokerBroadcast.ACTION_LOGIN, mReceiver);
	}
	
	/**
	 * 取消注册广播
	 */
	private void unregistBroadcast() {
		if(mReceiver != null) {
			BrokerBroadcast.unregistBroadcastReceiver(mReceiver);
		}
	}
	
	/**
	 * 开始执行
	 */
	public void start() {
		mTaskStarted = true;
		registBroadcast();
		// A delay of 0 makes the first run immediate; after that, runs repeat at getPeriod
		// milliseconds.
		mTimer.schedule(mTask, 0, getPeriod()); //开始定时器
	}
	
	/**
	 * 停止任务
	 */
	public void stop() {
		mTaskStarted = false;
		mTimer.cancel();
		unregistBroadcast();
	}
}
