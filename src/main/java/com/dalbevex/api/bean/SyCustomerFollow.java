package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 客户跟进
 */
public class SyCustomerFollow implements Serializable {
}
