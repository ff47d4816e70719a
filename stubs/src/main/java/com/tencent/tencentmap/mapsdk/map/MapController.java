// Stand-in for the Tencent map SDK's MapController: sets the MapView's centre and zoom.
package com.tencent.tencentmap.mapsdk.map;

public class MapController {

	private MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mMapView.center = point;
		mMapView.invalidate();
	}

	public void setZoom(int zoom) {
		mMapView.zoom = zoom;
		mMapView.invalidate();
	}
}
