// Stand-in for the Tencent location SDK's TencentPoi: a nearby place; its distance is set from the fix.
package com.tencent.map.geolocation;

public class TencentPoi {

	private String name;
	private String address;
	private double latitude;
	private double longitude;
	double distance;

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** Metres from the fix. */
	public double getDistance() {
		return distance;
	}
}
