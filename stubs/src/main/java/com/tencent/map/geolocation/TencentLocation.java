// Stand-in for the Tencent location SDK's TencentLocation: one fix read from the JSON file of TencentLocationManager.
package com.tencent.map.geolocation;

import java.util.List;

public class TencentLocation {

	public static final int ERROR_OK = 0;

	private String city;
	private double latitude;
	private double longitude;
	private List<TencentPoi> pois;

	public String getCity() {
		return city;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public List<TencentPoi> getPoiList() {
		return pois;
	}
}
