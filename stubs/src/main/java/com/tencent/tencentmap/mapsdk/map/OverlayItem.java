// Stand-in for the Tencent map SDK's OverlayItem: a point with a title and a snippet.
package com.tencent.tencentmap.mapsdk.map;

public class OverlayItem {

	private GeoPoint point;
	private String title;
	private String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}
}
