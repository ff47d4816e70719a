/*
 * Bitmap helpers. clipImage scales a resource to cover w×h and crops the center. saveImage and
 * compressImage write JPEGs to the app cache directory, and scanPhoto asks the media scanner to
 * index a path. compressImage decodes twice: first only the size, to pick a power-of-two sample,
 * then the reduced pixels, which are scaled to fit.
 */
package com.dalbevex.broker.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtils {

	/**
	 * 把图片资源缩放并居中裁剪为w×h
	 */
	public static Bitmap clipImage(Resources res, int resId, int w, int h) {
		Bitmap src = BitmapFactory.decodeResource(res, resId);
		// The larger ratio makes the image cover both sides. Example: 200×100 into 100×100 gives
		// max(0.5, 1) = 1; the translate below is (100-200)/2 = -50, so 50 px is cut from each
		// side.
		float scale = Math.max((float) w / src.getWidth(), (float) h / src.getHeight());
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postTranslate((w - src.getWidth() * scale) / 2, (h - src.getHeight() * scale) / 2);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(bmp).drawBitmap(src, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
		return bmp;
	}

	/**
	 * 把图片以JPEG保存到应用缓存目录
	 * @param fileName 文件名
	 * @return 保存的文件
	 */
	public static File saveImage(Context context, String fileName, Bitmap bmp) throws IOException {
		File file = new File(context.getCacheDir(), fileName);
		// A fixed name means a second save with the same fileName overwrites the first.
		FileOutputStream fos = new FileOutputStream(file);
		try {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		} finally {
			fos.close();
		}
		return file;
	}

	/**
	 * 通知媒体库扫描图片
	 */
	public static void scanPhoto(Context context, String path) {
		MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
	}

	/**
	 * 把图片缩小到maxW×maxH以内，以JPEG写入应用缓存目录的新文件
	 * @return 新文件，图片无法读取或写入失败时为null
	 */
	public static File compressImage(Context context, String path, int maxW, int maxH) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
		// returned.
		BitmapFactory.decodeFile(path, opts);
		// Decode at the largest power-of-two reduction that still covers the bounds, then scale.
		int sample = 1;
		// Example: 4000×3000 into 1000×1000. At sample 1, halving gives 2000 and 1500, both at
		// least 1000, so sample becomes 2. Next, 1000 and 750 fail, so decoding is at sample 2
		// (2000×1500) and the scale below is 0.5, giving 1000×750.
		while (opts.outWidth / (sample * 2) >= maxW && opts.outHeight / (sample * 2) >= maxH) {
			sample *= 2;
		}
		// A fresh Options clears inJustDecodeBounds so this decode returns pixels.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bmp = BitmapFactory.decodeFile(path, opts);
		if (bmp == null) {
			return null;
		}
		// min(1, …) never enlarges an image that already fits.
		float scale = Math.min(1f, Math.min((float) maxW / bmp.getWidth(), (float) maxH / bmp.getHeight()));
		if (scale < 1f) {
			bmp = Bitmap.createScaledBitmap(bmp, Math.round(bmp.getWidth() * scale), Math.round(bmp.getHeight() * scale), true);
		}
		try {
			// createTempFile gives each call a new name, so results do not overwrite one another.
			File file = File.createTempFile("compress", ".jpg", context.getCacheDir());
			FileOutputStream fos = new FileOutputStream(file);
			try {
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			} finally {
				fos.close();
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
