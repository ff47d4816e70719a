package com.dalbevex.broker.task;

/**
 * 客源发布任务
 */
public class BuyRentCommitTask extends AbsTask {
}
