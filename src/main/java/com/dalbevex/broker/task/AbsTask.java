/*
 * Base for serializable Runnable tasks; each gets a random UUID id at creation, kept through
 * serialization as an ordinary field, and doBackground runs a task on a new thread.
 */
package com.dalbevex.broker.task;

import java.io.Serializable;
import java.util.UUID;

/**
 * 任务基类：可序列化（广播、草稿箱），任务ID在创建时生成
 */
public abstract class AbsTask implements Serializable, Runnable {

	private String taskId = UUID.randomUUID().toString();

	public String getTaskId() {
		return taskId;
	}

	/**
	 * 执行任务，由doBackground在后台线程调用
	 */
	@Override
	public void run() {
	}

	/**
	 * 在后台线程中执行任务
	 * @param task 任务
	 */
	public static void doBackground(AbsTask task) {
		new Thread(task).start();
	}
}
