package com.dalbevex.broker.task;

/**
 * 房源发布任务
 */
public class SaleRentCommitTask extends AbsTask {
}
