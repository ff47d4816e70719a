package com.dalbevex.api.bean;

import java.io.Serializable;

/**
 * 需求的经纪人
 */
public class SyDemandBroker implements Serializable {
}
