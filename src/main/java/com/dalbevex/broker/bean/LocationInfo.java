/*
 * Mutable place record of name, address, latitude, longitude and distance, all set through
 * setters. It is Serializable because FollowTask, itself serialized as an AbsTask, keeps one as a
 * field and sends its name, address and coordinates with a follow-up.
 */
package com.dalbevex.broker.bean;

import java.io.Serializable;

/**
 * 位置
 */
public class LocationInfo implements Serializable {

	private String name;
	private String address;
	private double latitude;
	private double longitude;
	/** 与定位点的距离，米 */
	private double distance;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}
}
