// Stand-in for the Tencent location SDK's TencentLocationRequest.
package com.tencent.map.geolocation;

/**
 * The settings have no effect here: the stand-in's file is never cached and always lists its places.
 */
public class TencentLocationRequest {

	public static final int REQUEST_LEVEL_POI = 4;

	public static TencentLocationRequest create() {
		return new TencentLocationRequest();
	}

	public void setAllowCache(boolean allowCache) {
	}

	public void setRequestLevel(int requestLevel) {
	}
}
