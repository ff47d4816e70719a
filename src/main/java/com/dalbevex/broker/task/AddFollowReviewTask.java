package com.dalbevex.broker.task;

import java.io.Serializable;

/**
 * 评论任务
 */
public class AddFollowReviewTask implements Serializable {
}
