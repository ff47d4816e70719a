// Stand-in for the Tencent location SDK's TencentLocationManager: the fix comes from the JSON file named by the system property tencent.location.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.Gson;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * File form: {"city":..,"latitude":..,"longitude":..,"pois":[{"name","address","latitude","longitude"}]}.
 * Each request answers once, on the main looper. No property, or a file that can't be read,
 * answers a null location with error 1.
 */
public class TencentLocationManager {

	private static TencentLocationManager instance;

	private Handler mHandler = new Handler(Looper.getMainLooper());

	public static TencentLocationManager getInstance(Context context) {
		if (instance == null) {
			instance = new TencentLocationManager();
		}
		return instance;
	}

	public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
		// The listener is the callback's token, so removeUpdates cancels an answer not yet sent.
		mHandler.postAtTime(new Runnable() {
			@Override
			public void run() {
				TencentLocation location = readLocation();
				if (location != null) {
					listener.onLocationChanged(location, TencentLocation.ERROR_OK, "OK");
				} else {
					listener.onLocationChanged(null, 1, "定位失败");
				}
			}
		}, listener, SystemClock.uptimeMillis());
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
		mHandler.removeCallbacksAndMessages(listener);
	}

	private static TencentLocation readLocation() {
		String path = System.getProperty("tencent.location");
		if (path == null) {
			return null;
		}
		TencentLocation location;
		try (Reader r = new InputStreamReader(new FileInputStream(path), "UTF-8")) {
			location = new Gson().fromJson(r, TencentLocation.class);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		if (location != null && location.getPoiList() != null) {
			for (TencentPoi poi : location.getPoiList()) {
				poi.distance = distance(location.getLatitude(), location.getLongitude(), poi.getLatitude(), poi.getLongitude());
			}
		}
		return location;
	}

	/** Haversine distance in metres. */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
