/*
 * Checks the server for a newer app version, offers it in a dialog, downloads the package on a
 * background thread and hands it to the system installer. checkRemote sends the installed version
 * code through OpenApi.getAppUpgrade, and its callback passes the reply to compareVer, which shows
 * the update dialog when the remote code is higher. Accepting runs updateApp, which turns the one
 * shared SyMessageDialog into a progress view and starts DownloadApkThread. That thread posts what
 * 5 for progress and what 6 when finished through WeakRefHandler to onHandlerListener, which
 * updates the dialog or calls installApk.
 */
package com.dalbevex.broker;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAppVersionVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.util.WeakRefHandler;
import com.dalbevex.ui.dialog.SyMessageDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpgradeManager implements WeakRefHandler.HandlerListener {

	private Context mContext;
	
	private SyMessageDialog mDialog;

	private WeakRefHandler mHandler = new WeakRefHandler(this);	
	
	/**
	 * Request still waiting for a reply; a new check cancels it so only the latest reply reaches
	 * compareVer, and the callback clears it.
	 */
	private ApiResponseBase mLastResponse;
	
	private boolean mSilent;
	
	/**
	 * Set only by compareVer from a parsed reply; showUpdateDlg, the download thread and
	 * installApk all read it, so they must run after such a reply.
	 */
	private SyAppVersionVm mRemoteVer;
	
	/**
	 * Volatile because the cancel button writes it on the dialog's thread while the download loop
	 * reads it after every chunk.
	 */
	private volatile boolean cancelUpdate = false;
	
	private String mSavePath;
	
	/**
	 * Fraction from 0 to 1 written by the download thread and read when a what 5 message is
	 * handled.
	 */
	private float progress;
	
	public UpgradeManager(Context ctx) {
		this.mContext = ctx;		
	}	
	
	/**
	 * Builds a fresh manager per call, so dialogs and flags are not shared between separate
	 * checks.
	 */
	public static void checkUpdate(Context ctx, boolean silent){
		UpgradeManager um = new UpgradeManager(ctx);
		um.checkRemote(silent);
	}
	
	/**
	 * 检查更新
	 * @param silent 是否显示等待和提示框
	 */
	public void checkRemote(boolean silent) {
		this.mSilent = silent;
		// Only a foreground, non-silent check tests the network, returning with no request when
		// offline, and shows the waiting dialog.
		if (!BrokerApplication.isBackground() && !silent) {
			if (!BrokerApplication.checkNetwork())
				return;
			showCheckingDlg();
		}
		ApiInputParams params = new ApiInputParams("V", BrokerApplication.getVersionCode());
		if (mLastResponse != null) {
			mLastResponse.cancel();
		}
		// Passing false turns off the base class's error toast; this callback reports errors
		// itself.
		mLastResponse = new ApiResponseBase(false) {
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				mLastResponse = null;
				SyAppVersionVm remoteVer = null;
				if (ret != null) {
					remoteVer = ret.fromExtend(SyAppVersionVm.class);
					// A status of -1 shows the error and stops only when not silent; a silent
					// check still goes on to compareVer.
					if (ret.getStatusCode() == -1) {
						if (!mSilent) {
							showErrorDlg("当前网络不稳定，请稍后重试！");
							return;
						}
					}
				}
				compareVer(remoteVer);
			}
		};
		OpenApi.getAppUpgrade(params, mLastResponse);
	}

	/**
	 * A null reply leaves vc at the installed code, so no update is offered; e.g. installed 12 and
	 * remote 13 opens the update dialog, remote 12 reports the latest version unless silent.
	 */
	private void compareVer(SyAppVersionVm ver) {
		int vc = BrokerApplication.getVersionCode();
		if (ver != null) {
			mRemoteVer = ver;
			vc = ver.getVer();
		}
		if (vc > BrokerApplication.getVersionCode()) {
			showUpdateDlg();
		} else {
			if (!mSilent) {
				showSuccessDlg("当前已经是最新版本!");
			}
		}
	}
	
	private void showCheckingDlg() {
		// The type given to the constructor matters only when the dialog is first made;
		// changeAlertType switches an existing dialog each time.
		if (mDialog == null) {
			mDialog = new SyMessageDialog(mContext, 6);
		}
		mDialog.setTitleText("正在检查新版本...").setMessageText(null).show();
		mDialog.changeAlertType(6);
	}
	
	private void showSuccessDlg(String msg) {
		if (mDialog == null) {
			mDialog = new SyMessageDialog(mContext, 3);
		}
		mDialog.setTitleText(msg).setMessageText(null)
		       .setPositiveButton("确定", null).setNegativeButton(0, null).show();
		mDialog.changeAlertType(3);
	}

	private void showErrorDlg(String error) {
		if (mDialog == null) {
			mDialog = new SyMessageDialog(mContext, 4);
		}
		mDialog.setTitleText(error).setMessageText(null)
		       .setPositiveButton("确定", null).setNegativeButton(0, null).show();
		mDialog.changeAlertType(4);
	}

	private void showUpdateDlg() {
		if (mDialog == null) {
			mDialog = new SyMessageDialog(mContext, 2);
		}
		mDialog.setTitleText("发现新版本 "+mRemoteVer.getVna()).setMessageText("更新内容:\r\n"+mRemoteVer.getCon())
		       .setPositiveButton("立即更新", new SyMessageDialog.OnClickListener() {				
					@Override
					public void onClick(SyMessageDialog dialog) {
						// setColseable(false) is called before the download starts; the cancel
						// button in updateApp calls setColseable(true) again.
						mDialog.setColseable(false);
						updateApp();
					}
				}).setNegativeButton("稍后再说", null).show();
		mDialog.changeAlertType(2);			
	}

	/**
	 * 弹出应用更新对话框
	 */
	private void updateApp() {
		if (mDialog == null) {
			mDialog = new SyMessageDialog(mContext, 7);
		}
		// The cancel listener only sets cancelUpdate; the download loop sees it after writing its
		// current chunk.
		mDialog.setTitleText("正在更新").setMessageText(null)
		       .setPositiveButton(0, null).setNegativeButton("取消", new SyMessageDialog.OnClickListener(){
					@Override
					public void onClick(SyMessageDialog dialog) {
						mDialog.setColseable(true);
						cancelUpdate = true;
					}
		       }).show();		
		mDialog.changeAlertType(7);

		downloadApk();
	}

	private void downloadApk() {
        new DownloadApkThread().start();
	}
	
	private void installApk(){
		// The name must match the one DownloadApkThread writes, both built from
		// mRemoteVer.getVer(); a missing file ends the method without any message.
		File apkfile = new File(mSavePath, String.format("SyBroker_%d.apk", mRemoteVer.getVer()));
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".fileprovider", and the read grant lets the
        // installer open a file in this app's private files directory.
        i.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkfile), "application/vnd.android.package-archive");
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(i);
	}
	
	private class DownloadApkThread extends Thread {
		@Override
		public void run() {
			try {
				// The download runs only when external storage is mounted, though the file is
				// written under getFilesDir().
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 安装包存在应用自己的目录里，其它应用无法替换
	                mSavePath = mContext.getFilesDir() + "/download";
					URL url = new URL(mRemoteVer.getUrl());

					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();

					File file = new File(mSavePath);
					if (!file.exists()) {
						// mkdir creates only the last "download" level, relying on the files
						// directory already existing.
						file.mkdir();
					}
					File apkFile = new File(mSavePath, String.format("SyBroker_%d.apk", mRemoteVer.getVer()));
					FileOutputStream fos = new FileOutputStream(apkFile);
					int count = 0;
					byte[] buf = new byte[1024];
					
					// E.g. with length 2048, the first 1024-byte read gives progress 0.5; an
					// unknown length of -1 keeps progress at 0. A read of 0 or less posts what 6
					// to start installing, while cancelling leaves the loop without posting it.
					do {
						int numread = is.read(buf);
						if (numread <= 0) {
							// 下载完成通知安装
							mHandler.sendEmptyMessage(6);
							break;
						}
						count += numread;
						// 更新进度
						progress = length > 0 ? (float) count / length : 0;
						
						mHandler.sendEmptyMessage(5);
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.

					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Reached after a finished, cancelled or IOException-ended download.
			mDialog.dismiss(); // 取消下载对话框显示
		}
	}


	@Override
	public void onHandlerListener(Message msg) {
		if (msg.what == 5) { // 进行进度更新
			if(mDialog != null) {				
				mDialog.setProgress(progress);
			}
		} else if (msg.what == 6) { // 下载完执行安装
			installApk();
		}
	}
}
