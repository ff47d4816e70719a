package com.dalbevex.broker.task;

import java.io.Serializable;

/**
 * 点赞任务
 */
public class AddFollowDecideTask implements Serializable {
}
