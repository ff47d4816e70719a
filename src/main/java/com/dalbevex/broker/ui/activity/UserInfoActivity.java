/*
 * Profile screen for the broker held as BrokerConfig's last broker. It shows the broker's icon,
 * name, account and first phone, and lets the user replace the icon, phone and password. Tapping
 * the icon opens UiHelper's photo action dialog with this activity as TakePhotoListener, so
 * onBeforeTakePhoto records how a camera shot will come back. Gallery, camera and crop results all
 * return through onActivityResult: gallery and camera results go to cropPhoto, and the crop result
 * goes to uploadIcon. A successful upload stores the new icon URL in BrokerConfig and both DAOs,
 * refreshes the view and broadcasts the change. The phone and password dialogs share the dlg field
 * and reshape one dialog from form to progress to result.
 */
package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAppChatImgVm;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.db.AddressBookDao;
import com.dalbevex.broker.db.BrokerInfoDao;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.Crypto;
import com.dalbevex.broker.util.ImageUtils;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;
import com.dalbevex.ui.dialog.SyMessageDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class UserInfoActivity extends BaseBackActivity implements View.OnClickListener, UiHelper.TakePhotoListener
{
	private TextView mTvName;
	private TextView mTvAccount;
	private ImageView mIcon;
	private TextView mTvTel1;
	
	private boolean isThumb;	//拍照是否返回缩率图
	private File hdFile;		//没有缩率图时,高清图片文件
	/**
	 * Holds whichever change dialog is open. The submit callbacks work on this field, not on their
	 * dialog argument, when they switch it to the progress and result states.
	 */
	private SyMessageDialog dlg; 
	
	public static void show(Context context) {
		Intent intent = new Intent(context, UserInfoActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected int getTitleResId(){
		return R.string.user_info;
	}
	
	@Override
	protected int getContentResId(){
		return R.layout.content_user_info;
	}
	
	@Override
	protected void initView()
	{
		mBtnRight.setVisibility(View.GONE);
		
		findViewById(R.id.ll_icon).setOnClickListener(this);
		mIcon = (ImageView) findViewById(R.id.iv_icon);
		mIcon.setOnClickListener(this);
		mTvName = (TextView) findViewById(R.id.tv_name);
		mTvAccount = (TextView) findViewById(R.id.tv_account);
		findViewById(R.id.ll_tel1).setOnClickListener(this);
		mTvTel1 = (TextView) findViewById(R.id.tv_tel1);
		findViewById(R.id.ll_password).setOnClickListener(this);
		updateView();
	}
	
	@Override
	public void onBeforeTakePhoto(boolean isThumb, File hdFile) 
	{
		// Called before the camera starts. isThumb picks which camera branch of onActivityResult
		// runs, and hdFile is read there when no thumbnail is used.
		this.isThumb = isThumb;
		this.hdFile = hdFile;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putSerializable("HdFile", hdFile);	//相机运行时本界面可能被重建
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// hdFile is read back from the key written in onSaveInstanceState, so the full-size branch
		// can still find its file after recreation.
		hdFile = (File) savedInstanceState.getSerializable("HdFile");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Each branch requires RESULT_OK, so cancelled results for any request code are ignored.
		if (requestCode == UiHelper.REQUEST_CODE_SELECTED_IMAGE && resultCode == Activity.RESULT_OK)
		{
			Object obj = data.getExtras().get(ImageAddActivity.RESULT_SELECTED_IMAGES);
			if (obj != null)
			{
				// A failing cast of the extra is caught and ignored, so the icon stays unchanged.
				try{
					@SuppressWarnings("unchecked")
					ArrayList<File> files = (ArrayList<File>)obj;
					if (files != null && files.size() > 0 ){	//这里只取一张图片,其它的图片忽略
						cropPhoto(files.get(0));
					}
				}
				catch(Exception e){}
			}
		}
		else if (requestCode == UiHelper.REQUEST_CODE_TAKE_PHOTO && resultCode == Activity.RESULT_OK)
		{
			if (isThumb)	{	//拍照成功,如果使用缩率图
				// The returned Uri is tried first as a file path. Only when that file is missing
				// does the code fall back to the thumbnail Bitmap in the "data" extra.
				Uri uri = data.getData();
				if( uri != null ){
					File photo = new File( uri.getPath() );
					if( photo.exists() )
					{
						cropPhoto(photo);
						return;	//操作完成
					}
				}
				Bitmap bmp = null;
				Bundle bundle = data.getExtras();
				if(bundle != null)
					bmp = (Bitmap) bundle.get("data");
				
				if( bmp != null ){
					try {
						// The thumbnail is written to a file named "Sy", the current milliseconds
						// and ".jpg", and is kept in hdFile so cropping has a file to read.
						hdFile = ImageUtils.saveImage(this, "Sy" + System.currentTimeMillis() +".jpg", bmp);
						cropPhoto(hdFile);
					} catch (IOException e) {
						e.printStackTrace();
						UiHelper.showToast(this, "拍照失败", R.drawable.error);
					}
				}
				else
					UiHelper.showToast(this, "拍照失败", R.drawable.error);
			}
			else {
				// Without a thumbnail, the picture is expected in hdFile, set by onBeforeTakePhoto
				// or restored after recreation. Its existence is the only success check; after
				// cropping starts, the file path is handed to ImageUtils.scanPhoto.
				if( hdFile.exists() ){
					cropPhoto(hdFile);
					ImageUtils.scanPhoto(this, hdFile.toString());
				}
				else
				{
					UiHelper.showToast(this, "拍照失败", R.drawable.error);
				}
			}
		}
		else if (requestCode == UiHelper.REQUEST_CODE_CROP_IMAGE && resultCode == Activity.RESULT_OK)
		{
			Bundle extras = data.getExtras();
			if (extras != null) 
			{
				// The cropped image arrives as a Bitmap parcelable under "data"; if it is missing,
				// nothing is uploaded.
				Bitmap photo = extras.getParcelable("data");
				if (photo != null)
				{
					uploadIcon(photo);
				}
			}
		}
	}
	
	private void cropPhoto(File photo)
	{
		UiHelper.cropPhoto(this, photo);
	}
	
	private void uploadIcon(Bitmap photo)
	{
		File file = null;
		try {
			// The bitmap is saved as myicon.jpg through the application context. If saving throws,
			// file stays null and no upload starts.
			file = ImageUtils.saveImage(BrokerApplication.gApplication, "myicon.jpg", photo);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (file != null)
		{
			final File temp = file;
			
			
			ApiInputParams params = new ApiInputParams();
	        // Token and Uid both come from BrokerConfig's last broker, and Mark is sent as 7.
	        params.put("Token", BrokerConfig.getInstance().getLastBroker().getFileToken());
	        params.put("Mark", 7);
	        params.put("Uid", BrokerConfig.getInstance().getLastBroker().getBrokerId());
	        final SyMessageDialog dlg = SyDialogHelper.showLoadingDlg(this, "正在上传头像");
	        OpenApi.uploadIcon(params, file, new ApiResponseBase() {
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) 
				{
					// The loading dialog and the temporary file are cleared on every response,
					// whatever its outcome.
					dlg.dismiss();
					temp.delete();
					if (ret != null)
					{
						SyAppChatImgVm icon = ret.fromExtend(SyAppChatImgVm.class);
						// Success is judged only by a non-empty picture URL in the extend payload,
						// not by the status code.
						if (icon != null && !StringUtils.isEmpty(icon.getPic()))
						{
							SyDialogHelper.showSuccessDlg(UserInfoActivity.this, "设置头像成功", null, "确定");
							
							// The cache entry for the new URL is dropped before updateView loads
							// it. The URL is then stored in BrokerConfig, BrokerInfoDao and
							// AddressBookDao for the same broker id, so every copy shows the same
							// icon.
							OpenApi.delImageCache(icon.getPic());
							BrokerConfig.getInstance().getLastBroker().setIconUrl(icon.getPic());
							BrokerConfig.getInstance().save();
							BrokerInfoDao biDao = new BrokerInfoDao();
							biDao.updateIcon(BrokerConfig.getInstance().getLastBroker().getBrokerId(), icon.getPic());
							
							AddressBookDao abDao = new AddressBookDao();
							abDao.updateIcon(BrokerConfig.getInstance().getLastBroker().getBrokerId(), icon.getPic());
							
							updateView();
							BrokerBroadcast.broadcastIconChanged();
						}
					}
				}
			});
		}
	} 
	
	
	private void updateView()
	{
		// Does nothing when there is no last broker. The phone comes from BrokerInfoDao and keeps
		// its previous text when no record is found.
		SyBroker broker = BrokerConfig.getInstance().getLastBroker();
		if (broker != null)
		{
			UiHelper.setImage(broker.getIconUrl(), mIcon, null);
			mTvName.setText(broker.getName());
			mTvAccount.setText(broker.getAccount());
			
			BrokerInfoDao biDao = new BrokerInfoDao();
			SyBrokerInfoVm bi = biDao.getBrokerInfo(broker.getBrokerId());
			if (bi != null)
			{
				mTvTel1.setText(bi.getTel1());
			}
		}
	}
	
	private void showChangePhoneDlg(String phone)
	{
		View v = getLayoutInflater().inflate(R.layout.panel_change_phone, null);
		// The 10dp padding is converted to pixels for the current screen density.
		int px =LocalDisplay.dp2px(10);
		v.setPadding(px, px, px, px);
		final EditText edtPassword = (EditText)v.findViewById(R.id.edt_password);
		final EditText edtPhone = (EditText)v.findViewById(R.id.edt_phone);
		edtPhone.setText(phone);
		
		dlg = new SyMessageDialog(this);
		dlg.setWidthRatio(0.85f);
		dlg.setTitleText(getString(R.string.change_phone))
			.setCustomView(v)
			.setColseable(false)
			.setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
				@Override
				public void onClick(SyMessageDialog dialog) 
				{
					// Login and network are checked again at submit time; if the check fails, the
					// form stays as it is.
					if (BrokerApplication.checkLoginAndNetwork(true))
					{
						// The form is replaced by a progress state (alert type 6) with the custom
						// view and both buttons cleared while the request runs.
						dlg.setTitleText("正在提交修改")
							.setCustomView((View)null)
							.setPositiveButton(0, null)
							.setNegativeButton(0, null)
							.changeAlertType(6)
							.show();
						String pwd = edtPassword.getText().toString ();
						// Only the MD5 of the entered password is sent, under "Pass".
						pwd = Crypto.getMD5(pwd);
						final String phone = edtPhone.getText().toString ();
						ApiInputParams params = new ApiInputParams("Pass", pwd);
						params.put("Phone", phone);
						OpenApi.editPhone(params, new ApiResponseBase(false){
							@Override
							public void onResponse(boolean completed, ApiBaseReturn ret)
							{
								// The defaults describe a failure. Status 1 switches to type 3
								// with a success title; any other status uses the server's title
								// and content where present; a null response keeps the defaults.
								int dt = 4;
								String title = "操作失败";
								String msg = null;
								if (ret != null)
								{
									if (ret.getStatusCode() == 1)
									{
										dt = 3;
										title = "操作成功";
										
										mTvTel1.setText(phone);
										BrokerInfoDao biDao = new BrokerInfoDao();
										// The new number is written locally, with 1 as the third
										// argument, only after the server has accepted it.
										biDao.updateTel(BrokerConfig.getInstance().getLastBroker().getBrokerId(), phone, 1);
									}
									else
									{
										if (ret.getTitle() != null)
											title = ret.getTitle();
										if (ret.getContent() != null)
											msg = ret.getContent();
									}
								}
								dlg.setTitleText(title)
									.setMessageText(msg)
									.setPositiveButton("确定", null)
									.setNegativeButton(0, null)
									.changeAlertType(dt)
									.show();
							}
						});
					}
				}
			}).setNegativeButton("取消", null);
		dlg.show();
		
		// The OK button starts disabled, and the shared watcher enables it once both fields are
		// non-empty.
		final Button btn = dlg.getPositiveButton();
		btn.setEnabled(false);
		TextWatcher tw = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				btn.setEnabled(!StringUtils.isEmpty(edtPassword.getText().toString())
						&& !StringUtils.isEmpty(edtPhone.getText().toString()));
			}
		};
		edtPassword.addTextChangedListener(tw);
		edtPhone.addTextChangedListener(tw);
	}
	
	private void showChangePasswordDlg()
	{
		View v = getLayoutInflater().inflate(R.layout.panel_change_password, null);
		int px =LocalDisplay.dp2px(10);
		v.setPadding(px, px, px, px);
		final EditText edtPasswordOld = (EditText)v.findViewById(R.id.edt_password_old);
		final EditText edtPasswordNew = (EditText)v.findViewById(R.id.edt_password_new);
		final EditText edtPasswordConf = (EditText)v.findViewById(R.id.edt_password_conf);
		final TextView tvHint = (TextView)v.findViewById(R.id.tv_hint);
		
		dlg = new SyMessageDialog(this, 0);
		dlg.setWidthRatio(0.85f);
		dlg.setTitleText(getString(R.string.change_password))
			.setCustomView(v)
			.setColseable(false)
			.setPositiveButton("确定", new SyMessageDialog.OnClickListener() {
				@Override
				public void onClick(SyMessageDialog dialog) 
				{
					if (BrokerApplication.checkLoginAndNetwork(true))
					{
						dlg.setTitleText("正在提交修改")
							.setCustomView((View)null)
							.setPositiveButton(0, null)
							.setNegativeButton(0, null)
							.changeAlertType(6)
							.show();
						// Both the old and new passwords are hashed with MD5; newp is the value
						// saved to BrokerConfig on success.
						final String oldp = Crypto.getMD5 (edtPasswordOld.getText().toString ());
						final String newp = Crypto.getMD5 (edtPasswordNew.getText().toString ());
						ApiInputParams params = new ApiInputParams("OldP", oldp);
						params.put("NewP", Crypto.getMD5(newp));
						OpenApi.editPassword(params, new ApiResponseBase(false){
							@Override
							public void onResponse(boolean completed, ApiBaseReturn ret)
							{
								int dt = 4;
								String title = "操作失败";
								String msg = null;
								if (ret != null)
								{
									if (ret.getStatusCode() == 1)
									{
										dt = 3;
										title = "操作成功";
										
										BrokerConfig.getInstance().setPassword(newp);
										BrokerConfig.getInstance().save();
									}
									else
									{
										if (ret.getTitle() != null)
											title = ret.getTitle();
										if (ret.getContent() != null)
											msg = ret.getContent();
									}
								}
								dlg.setTitleText(title)
									.setMessageText(msg)
									.setPositiveButton("确定", null)
									.setNegativeButton(0, null)
									.changeAlertType(dt)
									.show();
							}
						});
					}
				}
			}).setNegativeButton("取消", null);
		dlg.show();
		
		final Button btn = dlg.getPositiveButton();
		btn.setEnabled(false);
		TextWatcher tw = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The mismatch hint shows only when at least one of new and confirm has text and
				// the two differ. For example, new "abc" with confirm "ab" shows it, while both
				// fields empty hides it.
				if (!(StringUtils.isEmpty(edtPasswordNew.getText().toString())
					&& StringUtils.isEmpty(edtPasswordConf.getText().toString())))
				{
					if (!edtPasswordConf.getText().toString().equals(edtPasswordNew.getText().toString()))
						tvHint.setVisibility(View.VISIBLE);
					else
						tvHint.setVisibility(View.GONE);
				}
				else
				{
					tvHint.setVisibility(View.GONE);
				}
				// OK is enabled only when all three fields are filled and confirm equals new, so
				// the "abc"/"ab" case stays disabled.
				btn.setEnabled(!StringUtils.isEmpty(edtPasswordOld.getText().toString())
						&& !StringUtils.isEmpty(edtPasswordNew.getText().toString())
						&& !StringUtils.isEmpty(edtPasswordConf.getText().toString())
						&& (edtPasswordConf.getText().toString().equals(edtPasswordNew.getText().toString())));
			}
		};
		edtPasswordOld.addTextChangedListener(tw);
		edtPasswordNew.addTextChangedListener(tw);
		edtPasswordConf.addTextChangedListener(tw);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.ll_icon:
		case R.id.iv_icon:
			// Every action first checks login and network. The icon row and the icon image lead to
			// the same photo dialog, with this activity receiving onBeforeTakePhoto.
			if (BrokerApplication.checkLoginAndNetwork(true))
				UiHelper.showPhotoActionDlg(this, mTvName, 1, null, this);
			break;
		case R.id.ll_tel1:
			if (BrokerApplication.checkLoginAndNetwork(true))
				showChangePhoneDlg(mTvTel1.getText().toString());
			break;
		case R.id.ll_password:
			if (BrokerApplication.checkLoginAndNetwork(true))
				showChangePasswordDlg();
			break;
		default:
			break;
		}
	}
}
