/*
 * Scans the public Pictures and DCIM directories, including subfolders, for image files, sorts
 * them newest first and shows them as thumbnails in a multi-choice grid. The grid's checked state
 * decides what is selected. Each tap redraws the check boxes and updates the count on the right
 * button. The right button returns the checked files in list order and finishes; this screen has
 * no launcher of its own, so callers start it for a result.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalbevex.broker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择图片：列出相册目录（Pictures、DCIM）里的图片，可多选；结果以extra RESULT_SELECTED_IMAGES返回ArrayList&lt;File&gt;
 */
public class ImageAddActivity extends BaseBackActivity {

	/**
	 * The extra key under which the selected files are returned.
	 */
	public static final String RESULT_SELECTED_IMAGES = "SelectedImages";

	/**
	 * Filled once in initView. Index i is grid position i, which is how checked positions map back
	 * to files.
	 */
	private List<File> mFiles = new ArrayList<File>();
	private GridView mGridView;

	@Override
	protected int getTitleResId() {
		return R.string.select_photo;
	}

	@Override
	protected int getContentResId() {
		return R.layout.activity_image_add;
	}

	@Override
	protected void initView() {
		// Both directories feed the same list. A directory that can't be listed returns null and
		// is skipped.
		listImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		listImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		// 新的在前
		Collections.sort(mFiles, new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				// Arguments are reversed for descending order: times 200 and 100 put the file with
				// 200 first.
				return Long.compare(rhs.lastModified(), lhs.lastModified());
			}
		});
		// The hint shows only when no images were found.
		findViewById(R.id.tv_hint).setVisibility(mFiles.isEmpty() ? View.VISIBLE : View.GONE);

		mGridView = (GridView) findViewById(R.id.gv_photo);
		// In multiple-choice mode the grid toggles a position's checked state itself before
		// calling the click listener.
		mGridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return mFiles.size();
			}

			@Override
			public Object getItem(int position) {
				return mFiles.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.item_seletc_photo, parent, false);
				}
				String path = mFiles.get(position).toString();
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				// With inJustDecodeBounds set, this pass reads only outWidth and outHeight and
				// decodes no pixels.
				BitmapFactory.decodeFile(path, opts);
				// Aims for thumbnails of about 200 pixels. A 4000x3000 photo gives 4000/200 = 20,
				// while a 150-pixel image, or one whose size could not be read, falls back to 1.
				opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 200);
				opts.inJustDecodeBounds = false;
				((ImageView) convertView.findViewById(R.id.iv_photo)).setImageBitmap(BitmapFactory.decodeFile(path, opts));
				((CheckBox) convertView.findViewById(R.id.chk_image)).setChecked(mGridView.isItemChecked(position));
				return convertView;
			}
		};
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Redraws the visible cells, because each CheckBox only mirrors isItemChecked when
				// its cell is bound.
				adapter.notifyDataSetChanged();
				int count = mGridView.getCheckedItemCount();
				// Hidden again when the last selection is unchecked.
				mBtnRight.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
				((Button) mBtnRight).setText(getString(R.string.image_add_ok, count));
			}
		});
	}

	private void listImages(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Lowercased so the extension check ignores case, for example "IMG.JPG".
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				listImages(f);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif")
					|| name.endsWith(".bmp") || name.endsWith(".webp")) {
				mFiles.add(f);
			}
		}
	}

	@Override
	protected void onRightButtonClick() {
		ArrayList<File> selected = new ArrayList<File>();
		// Walks the grid's indices in order, so the result keeps the newest-first order.
		for (int i = 0; i < mFiles.size(); i++) {
			if (mGridView.isItemChecked(i)) {
				selected.add(mFiles.get(i));
			}
		}
		// ArrayList<File> is Serializable, so the list can travel as an intent extra.
		setResult(RESULT_OK, new Intent().putExtra(RESULT_SELECTED_IMAGES, selected));
		finish();
	}
}
