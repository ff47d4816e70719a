package com.dalbevex.broker.task;

/**
 * 广播任务
 */
public class GuangBoTask extends AbsTask {
}
