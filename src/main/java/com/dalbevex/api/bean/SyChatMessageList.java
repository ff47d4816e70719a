package com.dalbevex.api.bean;

import java.util.ArrayList;

/**
 * 聊天消息列表
 */
public class SyChatMessageList extends ArrayList<SyChatMessageVm> {
}
