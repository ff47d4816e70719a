/*
 * Editor panel for one photo category (mType) of a house. It keeps a list of PhotoOperation
 * entries: those with an id come from the server, those without are local files added from
 * ImageAddActivity or the camera with operation 1. refresh rebuilds the thumbnail row from the
 * list and skips entries marked OPERATION_DELETE, so getPhotoOperationList still returns the
 * server photos the user removed. The hosting Activity must catch results for both request codes
 * and hand them back through setAddPhotoList or addPhotoOperation.
 */
package com.dalbevex.broker.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbevex.broker.R;
import com.dalbevex.broker.bean.PhotoOperation;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.activity.ImageAddActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑：显示图片（服务器图片有Id，新加的没有），可删除，可从相册添加或拍照（照片总写入文件，isThumb不用）
 */
public class HousePhotoOperationView {

	/**
	 * Album picker request code; the host Activity's onActivityResult has to check for it.
	 */
	public static final int REQUEST_CODE_SELECTED_HOUSE_PHOTO = 301;
	/** 拍照用UiHelper.takePhoto，结果以它的请求码返回 */
	public static final int REQUEST_CODE_TAKE_PHOTO = UiHelper.REQUEST_CODE_TAKE_PHOTO;

	/** 已删除的服务器图片 */
	private static final int OPERATION_DELETE = 2;

	public interface HousePhotoOperationListener {
		void onPhotoChangeType(PhotoOperation po);

		void onTakePhoto(int type, boolean isThumb, File hd);
	}

	private Context mContext;
	private int mType;
	private HousePhotoOperationListener mListener;
	private ArrayList<PhotoOperation> mPhotoList = new ArrayList<PhotoOperation>();

	private View mView;
	private LinearLayout mLlPhotos;

	/**
	 * context must be an Activity, because the buttons cast it to start activities for a result.
	 * isThumb is not stored.
	 */
	public HousePhotoOperationView(Context context, int type, boolean isThumb) {
		mContext = context;
		mType = type;
		mView = LayoutInflater.from(context).inflate(R.layout.panel_house_photo, null);
		mLlPhotos = (LinearLayout) mView.findViewById(R.id.ll_photos);
		mView.findViewById(R.id.btn_select_from_album).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) mContext).startActivityForResult(new Intent(mContext, ImageAddActivity.class), REQUEST_CODE_SELECTED_HOUSE_PHOTO);
			}
		});
		mView.findViewById(R.id.btn_take_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePhoto();
			}
		});
	}

	public View getView() {
		return mView;
	}

	public void setListener(HousePhotoOperationListener listener) {
		mListener = listener;
	}

	public void setPhotoOperationList(ArrayList<PhotoOperation> list) {
		// The list is kept by reference, so later edits here also change the caller's list.
		mPhotoList = list;
		refresh();
	}

	public List<PhotoOperation> getPhotoOperationList() {
		return mPhotoList;
	}

	public void addPhotoOperation(PhotoOperation po) {
		mPhotoList.add(po);
		refresh();
	}

	public void setAddPhotoList(ArrayList<File> files) {
		for (File f : files) {
			PhotoOperation po = new PhotoOperation();
			po.setType(mType);
			// Operation 1 marks a new photo; with no id set, refresh decodes it from the local
			// path.
			po.setOperation(1);
			po.setPhoto(f.toString());
			mPhotoList.add(po);
		}
		refresh();
	}

	private void takePhoto() {
		// UiHelper reports the target file through onBeforeTakePhoto; it is forwarded with mType
		// so the host knows which category the photo belongs to.
		UiHelper.takePhoto((Activity) mContext, new UiHelper.TakePhotoListener() {
			@Override
			public void onBeforeTakePhoto(boolean isThumb, File hdFile) {
				if (mListener != null) {
					mListener.onTakePhoto(mType, isThumb, hdFile);
				}
			}
		});
	}

	private void refresh() {
		mLlPhotos.removeAllViews();
		for (final PhotoOperation po : mPhotoList) {
			// Deleted server photos stay in the list but get no view.
			if (po.getOperation() == OPERATION_DELETE) {
				continue;
			}
			View item = LayoutInflater.from(mContext).inflate(R.layout.house_photo_item, mLlPhotos, false);
			ImageView iv = (ImageView) item.findViewById(R.id.iv_photo);
			if (TextUtils.isEmpty(po.getId())) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// The first decode reads only the dimensions, not the pixels.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(po.getPhoto(), opts);
				// Aims for a longer side of about 200 px. For 4000x3000, 4000/200 = 20, which the
				// decoder rounds down to a power of two, 16, giving 250x188. Images under 400 px
				// give 0 or 1, so max keeps 1. An unreadable file leaves outWidth at -1, which
				// gives 1, and decodeFile then returns null.
				opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 200);
				opts.inJustDecodeBounds = false;
				iv.setImageBitmap(BitmapFactory.decodeFile(po.getPhoto(), opts));
			} else {
				UiHelper.setImage(po.getPhoto(), iv, null);
			}
			item.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 新加的图片直接去掉；服务器图片标记删除，保存时不再提交其Id
					if (TextUtils.isEmpty(po.getId())) {
						// The list loop has finished by click time, so removing here does not
						// disturb it; refresh then redraws the row.
						mPhotoList.remove(po);
					} else {
						po.setOperation(OPERATION_DELETE);
					}
					refresh();
				}
			});
			mLlPhotos.addView(item);
		}
	}
}
