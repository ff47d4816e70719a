package com.dalbevex.api.bean;

import java.util.ArrayList;

/**
 * 通讯录列表
 */
public class SyAddressBookList extends ArrayList<SyAddressBook> {
}
