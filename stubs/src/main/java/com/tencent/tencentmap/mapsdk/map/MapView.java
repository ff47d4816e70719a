// Stand-in for the Tencent map SDK's MapView: no map tiles; draws a plain background and each overlay item as a dot with its title, placed by Web Mercator from the centre and zoom.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no touch handling, so the view moves only when the controller sets centre or zoom,
 * unlike the real map view.
 */
public class MapView extends View {

	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 10;
	private List<ItemizedOverlay<?>> mOverlays = new ArrayList<ItemizedOverlay<?>>();
	private MapController mController = new MapController(this);
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapController getController() {
		return mController;
	}

	public void addOverlay(ItemizedOverlay<?> overlay) {
		mOverlays.add(overlay);
		invalidate();
	}

	public void clearAllOverlays() {
		mOverlays.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(0xFFE8E4D8);
		float density = getResources().getDisplayMetrics().density;
		for (ItemizedOverlay<?> overlay : mOverlays) {
			for (OverlayItem item : overlay.getItems()) {
				float x = getWidth() / 2f + (float) (worldX(item.getPoint()) - worldX(center));
				float y = getHeight() / 2f + (float) (worldY(item.getPoint()) - worldY(center));
				mPaint.setColor(Color.RED);
				canvas.drawCircle(x, y, 8 * density, mPaint);
				if (item.getTitle() != null) {
					mPaint.setColor(Color.BLACK);
					mPaint.setTextSize(14 * density);
					mPaint.setTextAlign(Paint.Align.CENTER);
					canvas.drawText(item.getTitle(), x, y - 14 * density, mPaint);
				}
			}
		}
	}

	private double worldX(GeoPoint p) {
		return (p.getLongitudeE6() / 1E6 + 180) / 360 * 256 * Math.pow(2, zoom);
	}

	private double worldY(GeoPoint p) {
		double lat = Math.toRadians(p.getLatitudeE6() / 1E6);
		return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * 256 * Math.pow(2, zoom);
	}
}
