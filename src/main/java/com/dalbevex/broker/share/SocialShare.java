/*
 * Opens the system chooser to share the given text as a plain-text ACTION_SEND titled "分享到".
 */
package com.dalbevex.broker.share;

import android.app.Activity;
import android.content.Intent;

/**
 * 分享
 */
public class SocialShare {

	public static void share(Activity act, String fx) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, fx);
		act.startActivity(Intent.createChooser(intent, "分享到"));
	}
}
