// Stand-in for androidcube's LocalDisplay: screen size and dp conversion from the real DisplayMetrics.
package com.androidcube.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class LocalDisplay {

	public static int SCREEN_WIDTH_PIXELS;
	private static float sDensity;

	public static void init(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		SCREEN_WIDTH_PIXELS = dm.widthPixels;
		sDensity = dm.density;
	}

	public static int dp2px(float dp) {
		return (int) (dp * sDensity + 0.5f);
	}
}
