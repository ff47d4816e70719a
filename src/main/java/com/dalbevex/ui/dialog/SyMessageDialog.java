/*
 * A title-less dialog on the sy_dialog layout whose alert type chooses the header. Types 3, 4 and
 * 5 show an icon, 6 an indeterminate progress bar, and 7 a bar driven by setProgress. Setters
 * return this, so calls chain before show(). Both buttons send clicks to the dialog's own onClick,
 * which dismisses the dialog first and then calls the listener stored for the pressed button.
 */
package com.dalbevex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbevex.broker.R;

/**
 * 提示对话框。类型：0 普通，2 确认，3 成功，4 错误，5 警告，6 忙，7 进度
 */
public class SyMessageDialog extends Dialog implements View.OnClickListener {

	public interface OnClickListener {
		void onClick(SyMessageDialog dialog);
	}

	private ImageView mIvIcon;
	private ProgressBar mProgress;
	private TextView mTvTitle;
	private TextView mTvMessage;
	private FrameLayout mCustomHolder;
	private Button mBtnNegative;
	private Button mBtnPositive;
	private OnClickListener mNegativeListener;
	private OnClickListener mPositiveListener;

	public SyMessageDialog(Context context) {
		this(context, 0);
	}

	public SyMessageDialog(Context context, int alertType) {
		super(context);
		// Must come before setContentView; Android throws if a window feature is requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sy_dialog);
		mIvIcon = (ImageView) findViewById(R.id.iv_sy_dlg_icon);
		mProgress = (ProgressBar) findViewById(R.id.pw_sy_dlg_progress);
		mTvTitle = (TextView) findViewById(R.id.tv_sy_dlg_title);
		mTvMessage = (TextView) findViewById(R.id.tv_sy_dlg_msg);
		mCustomHolder = (FrameLayout) findViewById(R.id.sy_dlg_custom_holder);
		mBtnNegative = (Button) findViewById(R.id.sy_dlg_btn_negative);
		mBtnNegative.setOnClickListener(this);
		mBtnPositive = (Button) findViewById(R.id.sy_dlg_btn_positive);
		mBtnPositive.setOnClickListener(this);
		// Runs last because it uses mIvIcon and mProgress, which are looked up above.
		changeAlertType(alertType);
	}

	public SyMessageDialog setTitleText(String title) {
		mTvTitle.setText(title);
		return this;
	}

	public SyMessageDialog setMessageText(String message) {
		mTvMessage.setText(message);
		// Only null hides the message row; an empty string keeps it visible.
		mTvMessage.setVisibility(message == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public SyMessageDialog setCustomView(View view) {
		// Any earlier custom view is removed; passing null just empties the holder.
		mCustomHolder.removeAllViews();
		if (view != null) {
			mCustomHolder.addView(view);
		}
		return this;
	}

	/**
	 * text为null时隐藏按钮；listener为null时按钮只关闭对话框
	 */
	public SyMessageDialog setPositiveButton(String text, OnClickListener listener) {
		setButton(mBtnPositive, text);
		mPositiveListener = listener;
		return this;
	}

	public SyMessageDialog setPositiveButton(int textRes, OnClickListener listener) {
		// Resource id 0 is treated as no text, which hides the button.
		return setPositiveButton(textRes == 0 ? null : getContext().getString(textRes), listener);
	}

	public SyMessageDialog setNegativeButton(String text, OnClickListener listener) {
		setButton(mBtnNegative, text);
		mNegativeListener = listener;
		return this;
	}

	public SyMessageDialog setNegativeButton(int textRes, OnClickListener listener) {
		return setNegativeButton(textRes == 0 ? null : getContext().getString(textRes), listener);
	}

	private void setButton(Button btn, String text) {
		btn.setText(text);
		btn.setVisibility(text == null ? View.GONE : View.VISIBLE);
	}

	public Button getPositiveButton() {
		return mBtnPositive;
	}

	/**
	 * false时不能用返回键或点外面关闭
	 */
	public SyMessageDialog setColseable(boolean closeable) {
		setCancelable(closeable);
		return this;
	}

	public SyMessageDialog changeAlertType(int alertType) {
		// Types other than 3, 4 and 5 keep icon 0, which hides the image below.
		int icon = 0;
		if (alertType == 3) {
			icon = R.drawable.ok;
		} else if (alertType == 4) {
			icon = R.drawable.error;
		} else if (alertType == 5) {
			icon = android.R.drawable.ic_dialog_alert;
		}
		if (icon != 0) {
			mIvIcon.setImageResource(icon);
		}
		mIvIcon.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
		// Type 6 spins without end and type 7 shows a bar for setProgress. Resetting to 0 clears
		// any value left from an earlier type.
		mProgress.setVisibility(alertType == 6 || alertType == 7 ? View.VISIBLE : View.GONE);
		mProgress.setIndeterminate(alertType == 6);
		mProgress.setProgress(0);
		return this;
	}

	/**
	 * 进度，0到1
	 */
	public void setProgress(float progress) {
		// Example: with a max of 100, 0.357 gives 35 because the product is truncated; ProgressBar
		// clamps values outside 0 to max.
		mProgress.setProgress((int) (progress * mProgress.getMax()));
	}

	/**
	 * 对话框宽度占屏幕宽度的比例
	 */
	public void setWidthRatio(float ratio) {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		// Example: ratio 0.8 on a 1080 px wide screen gives 864 px; the height wraps the content.
		getWindow().setLayout((int) (dm.widthPixels * ratio), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onClick(View v) {
		// 先关闭，监听器可以改变内容后再次show
		dismiss();
		// Only the two buttons register this listener, so any view other than mBtnPositive is the
		// negative button.
		OnClickListener listener = v == mBtnPositive ? mPositiveListener : mNegativeListener;
		if (listener != null) {
			listener.onClick(this);
		}
	}
}
