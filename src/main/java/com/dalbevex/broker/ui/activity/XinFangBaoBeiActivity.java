/*
 * Shows a form for submitting a customer (name, phone, note) against a chosen project and sends it
 * through OpenApi.addNewHouseDemand. The activity starts from intent extras: when a project id is
 * passed, the project row is fixed and no city row is shown; otherwise the user picks a city in
 * CityAreaDialog and a project through XiaoQuSearchActivity (request code 1), and can fill the
 * customer from ImportContactsActivity (request code 2). mNewHouseId, mCity and the two rows are
 * shared state: changing city clears the project, and submitting is refused until mNewHouseId is
 * set.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyAutomaticHouseRepository;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.broker.BrokerApplication;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.bean.ContactsInfo;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.dialog.CityAreaDialog;
import com.dalbevex.broker.ui.view.RowItemSelect;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.ui.dialog.SyDialogHelper;

public class XinFangBaoBeiActivity extends BaseBackActivity
{

	private RowItemSelect cityRow;
	private RowItemSelect loupanRow;
	private EditText edtName;
	private EditText edtTel;
	private EditText edtNote;
	private Button btnImport;
	private Button btnBaoBei;
	private SyCityVm mCity;
	private String mNewHouseId;
	private String mLouPan;
	private String mCustomerName;
	private String mCustomerPhone;
	
	private LinearLayout llHolder;
	
	/**
	 * Starts this screen; a null or empty newhouseId leaves the project open for the user to
	 * choose, while a non-empty one fixes it.
	 */
	public static void show(Context context, String newhouseId, String loupanName, String name, String phone)
	{
		Intent intent = new Intent(context, XinFangBaoBeiActivity.class);
		intent.putExtra("Id", newhouseId);
		intent.putExtra("LouPan", loupanName);
		intent.putExtra("Name", name);
		intent.putExtra("Phone", phone);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The extras are read before super.onCreate, and initView fills the name and phone fields
		// from mCustomerName and mCustomerPhone.
		Intent intent = getIntent();
		mNewHouseId = intent.getStringExtra("Id");
		mLouPan = intent.getStringExtra("LouPan");
		if (StringUtils.isEmpty(mLouPan))
		{
			mLouPan = "请选择";
		}
		
		mCustomerName = intent.getStringExtra("Name");
		mCustomerPhone = intent.getStringExtra("Phone");
		
		// Starts from the current city; it may be null, in which case the city row shows the
		// placeholder text.
		mCity = CityArea.getInstance().getCurrentCityArea();
		
		super.onCreate(savedInstanceState);
		
		// addSelectorRow adds to llHolder, which is only assigned in initView, so it must come
		// after the base setup.
		addSelectorRow();
		
	}
	
	@Override
	protected int getContentResId()
	{
		return R.layout.content_xinfang_baobei;
	}
	
	@Override
	protected void initView()
	{
		setTitle(R.string.xinfangbaobei);
		edtName = (EditText) findViewById(R.id.edt_name);
		edtName.setText(mCustomerName);
		edtTel = (EditText) findViewById(R.id.edt_tel);
		edtTel.setText(mCustomerPhone);
		edtNote = (EditText) findViewById(R.id.edt_note);
		// Request code 2 is matched in onActivityResult to copy the picked contact into the name
		// and phone fields.
		btnImport = (Button) findViewById(R.id.btn_import);
		btnImport.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				ImportContactsActivity.select(XinFangBaoBeiActivity.this, 2);
			}
		});
		btnBaoBei = (Button) findViewById(R.id.btn_ok);
		btnBaoBei.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				baobei();
			}
		});
		findViewById(R.id.btn_titlebar_left).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		llHolder = (LinearLayout) findViewById(R.id.ll_baobei_holder);
	}
	
	/**
	 * Inserts the selector rows at the top of llHolder; with no project id the city row goes at
	 * index 0 and the project row at 1, otherwise only the project row is added, at index 0.
	 */
	private void addSelectorRow()
	{
		int index = 0;
		
		if (StringUtils.isEmpty(mNewHouseId))
		{
			cityRow = new RowItemSelect(this, getString(R.string.city), mCity == null ? "请选择" : mCity.getName());
			cityRow.getView().setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					showCitySelector();
				}
			});
			
			llHolder.addView(cityRow.getView(), index);
			index++;
		}
		
		loupanRow = new RowItemSelect(this, getString(R.string.loupan), mLouPan);
		// Only a free project is selectable; a fixed one gets no click handler and its arrow is
		// hidden, so cityRow stays null in that case.
		if (StringUtils.isEmpty(mNewHouseId))
		{
			loupanRow.getView().setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// Request code 1 is handled in onActivityResult, which takes both the chosen
					// project and its city.
					XiaoQuSearchActivity.searchLouPan(XinFangBaoBeiActivity.this, 1, mCity, true);
				}
			});
		}
		else
		{
			loupanRow.hideRightArrow();
		}
		llHolder.addView(loupanRow.getView(), index);
	}
	
	/**
	 * Closes the keyboard first so the dialog is not covered, then opens the city picker
	 * preselected on mCity.
	 */
	private void showCitySelector()
	{
		hideSoftInputWindow();
		CityAreaDialog dlg = new CityAreaDialog();
		dlg.setTitle(getString(R.string.city_title));
		dlg.setCancelSelected(true);
		dlg.setOnCityAreaSelectorListener(new CityAreaDialog.CityAreaSelectorListener()
		{
			
			@Override
			public void onCityAreaSelected(SyCityVm city, SySecondAreaVm secondArea, SyAreaVm area)
			{
				// a different city invalidates the selected project
				if (mCity == null || city.getId() != mCity.getId())
				{
					mNewHouseId = null;
					loupanRow.setValue("请选择");
				}
				updateCity(city);
			}
		});
		dlg.selectCity(getFragmentManager(), mCity);
	}
	
	private void hideSoftInputWindow()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null)
		{
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Assumes cityRow exists, which holds only when the screen was opened without a project id.
	 */
	private void updateCity(SyCityVm city)
	{
		mCity = city;

		cityRow.setValue(city.getName());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A project result also carries its city, so both the project row and the city row are
		// updated together.
		if (requestCode == 1 && resultCode == RESULT_OK)
		{
			Object obj = data.getExtras().get("Selected");
			if (obj != null && obj instanceof SyAutomaticHouseRepository)
			{
				SyAutomaticHouseRepository xq = (SyAutomaticHouseRepository) obj;
				mNewHouseId = xq.getId();
				loupanRow.setValue(xq.getPn());
				SyCityVm city = (SyCityVm) data.getExtras().get("City");
				updateCity(city);
			}
		}
		else if (requestCode == 2 && resultCode == RESULT_OK)
		{
			Object obj = data.getExtras().get("Selected");
			if (obj != null && obj instanceof ContactsInfo)
			{
				ContactsInfo contacts = (ContactsInfo) obj;
				mCustomerName = contacts.getName();
				mCustomerPhone = contacts.getPhone();
				edtName.setText(mCustomerName);
				edtTel.setText(mCustomerPhone);
			}
		}
	}
	
	/**
	 * Checks run in order (login and network, project, name, phone) and stop at the first failure
	 * with a warning dialog.
	 */
	private void baobei()
	{
		if (!BrokerApplication.checkLoginAndNetwork(true))
			return;
		
		if (StringUtils.isEmpty(mNewHouseId))
		{
			SyDialogHelper.showWarningDlg(this, "请选择楼盘！", null, "知道了");
			return;
		}
		
		String name = edtName.getText().toString();
		String phone = edtTel.getText().toString();
		if (StringUtils.isEmpty(name))
		{
			SyDialogHelper.showWarningDlg(this, "请输入客户姓名！", null, "知道了");
			return;
		}
		if (StringUtils.isEmpty(phone))
		{
			SyDialogHelper.showWarningDlg(this, "请输入客户电话！", null, "知道了");
			return;
		}
		
		// The button stays disabled until the callback runs, so a second tap cannot send a
		// duplicate request.
		btnBaoBei.setEnabled(false);
		// The note is sent as typed, even when empty; only project, name and phone are required.
		ApiInputParams params = new ApiInputParams("Id", mNewHouseId);
		params.put("Name", name);
		params.put("Phone", phone);
		params.put("Re", edtNote.getText().toString());
		ApiResponseBase cb = new ApiResponseBase()
		{
			
			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret)
			{
				btnBaoBei.setEnabled(true);
				// A status code of 1 means success and closes the screen; otherwise the server's
				// title is shown when non-empty, else the default failure text.
				String toast = "报备失败";
				if (ret != null)
				{
					if (ret.getStatusCode() == 1)
					{
						UiHelper.showToast(XinFangBaoBeiActivity.this, "报备成功", R.drawable.ok);
						finish();
						return;
					}
					else if (!StringUtils.isEmpty(ret.getTitle()))
					{
						toast = ret.getTitle();
					}
				}
				UiHelper.showToast(XinFangBaoBeiActivity.this, toast, R.drawable.error);
			}
		};
		OpenApi.addNewHouseDemand(params, cb);
	}
}
