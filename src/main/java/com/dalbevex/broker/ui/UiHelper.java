/*
 * Static UI helpers for toasts, loading images into views, opening screens by link type, a
 * browser, and the photo flow of picking, capturing and cropping. Photo actions start activities
 * for result with the three request codes, so the calling Activity's onActivityResult must tell
 * them apart by code.
 */
package com.dalbevex.broker.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.OpenApi;
import com.dalbevex.broker.R;
import com.dalbevex.broker.ui.activity.DemandDetailActivity;
import com.dalbevex.broker.ui.activity.ImageAddActivity;
import com.dalbevex.broker.ui.activity.TurnoverDetailActivity;
import com.dalbevex.broker.ui.activity.XinFangBaoBeiDetailActivity;
import com.dalbevex.broker.ui.activity.XinFangDetailActivity;

import java.io.File;

public class UiHelper {

	public static final int REQUEST_CODE_SELECTED_IMAGE = 1001;
	public static final int REQUEST_CODE_TAKE_PHOTO = 1002;
	public static final int REQUEST_CODE_CROP_IMAGE = 1003;

	public interface TakePhotoListener {
		/**
		 * 拍照前调用；isThumb为false时照片写入hdFile
		 */
		void onBeforeTakePhoto(boolean isThumb, File hdFile);
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 带图标的提示
	 */
	public static void showToast(Context context, String msg, int drawableRes) {
		// 12 dp is converted to pixels once and used for both the padding and the gap between icon
		// and text.
		int px = LocalDisplay.dp2px(12);
		TextView tv = new TextView(context);
		tv.setText(msg);
		tv.setTextColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(px, px, px, px);
		tv.setBackgroundColor(0xCC000000);
		// The drawable goes in the top slot, so the icon sits above the message.
		tv.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
		tv.setCompoundDrawablePadding(px);
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		// Replacing the default view makes the toast show this styled TextView; the text given to
		// makeText is then not displayed.
		toast.setView(tv);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 加载网络图片到ImageView，url可为相对路径；第三个参数未用
	 */
	public static void setImage(final String url, final ImageView iv, Object listener) {
		// 列表行复用时只显示最后一次设置的图片
		iv.setTag(R.id.iv_image, url);
		OpenApi.getImage(url, new OpenApi.ImageCallback() {
			@Override
			public void onImage(Bitmap bitmap) {
				// The tag check uses == against the same String object set above; a later setImage
				// on this view replaces the tag, so a slow earlier response is dropped, and a null
				// bitmap leaves the current image.
				if (bitmap != null && iv.getTag(R.id.iv_image) == url) {
					iv.setImageBitmap(bitmap);
				}
			}
		});
	}

	/**
	 * 按SyConstDict.LinkType____打开对应界面
	 */
	public static void jumpLink(Context context, int type, String rid) {
		// Only 0 to 5 and 8 open a screen; 6, 7 and any other value fall through and do nothing.
		switch (type) {
		case 0:
		case 1:
		case 2:
		case 3:
			// 出售、出租、求购、求租，对应住宅类别0、3、6、9
			DemandDetailActivity.showDemandDetail(context, rid, type * 3);
			break;
		case 4:
			XinFangBaoBeiDetailActivity.showDemandDetail(context, rid);
			break;
		case 5:
			TurnoverDetailActivity.show(context, rid);
			break;
		case 8:
			XinFangDetailActivity.showDemandDetail(context, rid);
			break;
		}
	}

	public static void openBrowser(Context context, Uri uri) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * 底部弹出拍照/相册选择
	 */
	public static void showPhotoActionDlg(final Activity act, View anchor, int count, Object extra, final TakePhotoListener listener) {
		View v = act.getLayoutInflater().inflate(R.layout.photo_action_selector, null);
		final PopupWindow pw = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background drawable is set so that outside touches and back presses dismiss the popup;
		// it is transparent so the layout's own look shows.
		pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw.setOutsideTouchable(true);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Dismissing first means every button closes the popup, including cancel, which
				// matches neither branch.
				pw.dismiss();
				if (view.getId() == R.id.btn_take_photo) {
					takePhoto(act, listener);
				} else if (view.getId() == R.id.btn_select_from_album) {
					act.startActivityForResult(new Intent(act, ImageAddActivity.class), REQUEST_CODE_SELECTED_IMAGE);
				}
			}
		};
		v.findViewById(R.id.btn_take_photo).setOnClickListener(click);
		v.findViewById(R.id.btn_select_from_album).setOnClickListener(click);
		v.findViewById(R.id.btn_cancel).setOnClickListener(click);
		pw.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	public static void takePhoto(Activity act, TakePhotoListener listener) {
		File dir = act.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// getExternalFilesDir returns null when shared storage is unavailable; the internal files
		// directory is used then.
		if (dir == null) {
			dir = act.getFilesDir();
		}
		File hdFile = new File(dir, "Sy" + System.currentTimeMillis() + ".jpg");
		// The listener learns the target file before the camera starts, so the caller can read it
		// back in onActivityResult; listener must not be null.
		listener.onBeforeTakePhoto(false, hdFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full-size image to hdFile instead of returning a
		// small bitmap.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(hdFile));
		act.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
	}

	/**
	 * 裁剪图片，结果在REQUEST_CODE_CROP_IMAGE的extra "data"中返回Bitmap
	 */
	public static void cropPhoto(Activity act, File photo) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(photo), "image/*");
		intent.putExtra("crop", "true");
		// Square 1:1 crop scaled to 200 by 200 pixels, with return-data putting the bitmap in the
		// result rather than a file.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		act.startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}
}
