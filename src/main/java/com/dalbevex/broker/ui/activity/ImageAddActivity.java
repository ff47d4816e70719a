package com.dalbevex.broker.ui.activity;

import com.dalbevex.broker.R;

/**
 * 选择图片：结果以extra RESULT_SELECTED_IMAGES返回ArrayList&lt;File&gt;
 */
public class ImageAddActivity extends BaseBackActivity {

	public static final String RESULT_SELECTED_IMAGES = "SelectedImages";

	@Override
	protected int getTitleResId() {
		return R.string.select_photo;
	}
}
