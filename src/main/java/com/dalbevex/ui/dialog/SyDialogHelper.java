/*
 * Shortcuts that build and show SyMessageDialog instances. The busy dialog (type 6) is returned so
 * the caller can dismiss it, and back or outside touch cannot close it. Success, error and warning
 * dialogs (types 3, 4, 5) have one button that only closes them.
 */
package com.dalbevex.ui.dialog;

import android.content.Context;

/**
 * 常用提示对话框
 */
public class SyDialogHelper {

	/**
	 * 显示忙对话框，由调用者关闭
	 */
	public static SyMessageDialog showLoadingDlg(Context context, String title) {
		SyMessageDialog dlg = new SyMessageDialog(context, 6).setTitleText(title).setColseable(false);
		dlg.show();
		return dlg;
	}

	public static void showSuccessDlg(Context context, String title, String message, String button) {
		showDlg(context, 3, title, message, button);
	}

	public static void showErrorDlg(Context context, String title, String message, String button) {
		showDlg(context, 4, title, message, button);
	}

	public static void showWarningDlg(Context context, String title, String message, String button) {
		showDlg(context, 5, title, message, button);
	}

	private static void showDlg(Context context, int alertType, String title, String message, String button) {
		// A null listener makes the positive button only dismiss; a null button text hides the
		// button, leaving back or outside touch to close the dialog.
		new SyMessageDialog(context, alertType).setTitleText(title).setMessageText(message).setPositiveButton(button, null).show();
	}
}
