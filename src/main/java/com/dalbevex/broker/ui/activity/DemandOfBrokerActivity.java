/*
 * Shows one broker's demand entries as a paged, pull-to-refresh list, with a header holding a
 * category button and a sort button. A static launcher puts the broker and a Type of 0 or 1 into
 * the intent. Type picks the starting category and sort, and which half of the twelve categories
 * the category popup offers. Each page request goes through getPageData, which builds its
 * parameters from the broker id, the current category and mSort, calls the OpenApi method for that
 * category and feeds the result into the adapter. Choosing a category or a sort in a popup updates
 * mDemandCategory or mSort, dismisses the popup and reloads from the first page.
 */
package com.dalbevex.broker.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RadioButton;
import android.widget.TextView;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBrokerInfoVm;
import com.dalbevex.api.bean.SyConstDict;
import com.dalbevex.api.bean.SyDemandList;
import com.dalbevex.api.bean.SyDemandVm;
import com.dalbevex.api.bean.SyDictVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.ui.adapter.DemandListAdapter;
import com.dalbevex.broker.ui.view.PtrlListContent;
import com.dalbevex.broker.util.ConstDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on both header buttons and on every category row of both category popups, all
 * routed through onClick by view or id.
 */
public class DemandOfBrokerActivity extends BaseBackActivity implements OnClickListener {

	/**
	 * Opens the list with Type 0, which starts on category 0 and offers categories 0 to 5 in the
	 * category popup.
	 */
	public static void showFangYuan(Context ctx, SyBrokerInfoVm mybroker) {
		Intent intent = new Intent(ctx, DemandOfBrokerActivity.class);
		intent.putExtra("Broker", mybroker);
		intent.putExtra("Type", 0);
		ctx.startActivity(intent);
	}

	/**
	 * Opens the list with Type 1, which starts on category 6 and offers categories 6 to 11 in the
	 * category popup.
	 */
	public static void showKeYuan(Context ctx, SyBrokerInfoVm mybroker) {
		Intent intent = new Intent(ctx, DemandOfBrokerActivity.class);
		intent.putExtra("Broker", mybroker);
		intent.putExtra("Type", 1);
		ctx.startActivity(intent);
	}

	private SyBrokerInfoVm mBroker;
	/**
	 * Is 0 or 1 from the intent, defaulting to 0. getContentView reads it for the empty-list hint,
	 * and onClick reads it to pick which category popup opens.
	 */
	private int mType;
	private PtrlListContent mPtrlContent;
	private ListView mListView;
	private DemandListAdapter mAdapter;
	private View headerFilter;
	/**
	 * Holds the popup most recently opened by a selector. Each selector replaces it, and the row
	 * handlers dismiss whichever one is current through this field.
	 */
	private PopupWindow mPopupWindow;

	/**
	 * Holds the current category, 0 to 11: 0–2 sale, 3–5 rent, 6–8 to-buy and 9–11 to-rent, each
	 * as house, shop, office. It indexes mDemandTypeStr and picks the status value, the sort list
	 * and the API call.
	 */
	private int mDemandCategory = 0;
	private RadioButton btnDemandType;
	private RadioButton btnSort;

	/**
	 * Holds the sort entry sent as Sf. onCreate replaces it with a Type-specific default, and it
	 * is reset to the group default whenever a category row is chosen.
	 */
	private SyDictVm mSort = ConstDefine.DefaultAllDemandForSaleSort;
	// @formatter:off
	private int[] mDemandTypeStr = new int[] { R.string.sale_house, R.string.sale_shop, R.string.sale_office,
			R.string.rent_house, R.string.rent_shop, R.string.rent_office, R.string.tobuy_house, R.string.tobuy_shop,
			R.string.tobuy_office, R.string.torent_house, R.string.torent_shop, R.string.torent_office };
	// @formatter:on

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate, so mType is already set if the base class
		// builds the content view there; getContentView uses it for the hint.
		Intent intent = getIntent();
		mBroker = (SyBrokerInfoVm) intent.getSerializableExtra("Broker");
		mType = intent.getIntExtra("Type", 0);
		super.onCreate(savedInstanceState);
		// Type 0 starts on category 0 with the sale default sort, and Type 1 on category 6 with
		// the to-buy default. Any other Type keeps category 0 and the field's initial sort.
		if (mType == 0) {
			setTitle(mBroker.getNa() + "的房源");
			mDemandCategory = 0;
			mSort = ConstDefine.DefaultMyDemandForSaleSort;
		} else if (mType == 1) {
			setTitle(mBroker.getNa() + "的客源");
			mDemandCategory = 6;
			mSort = ConstDefine.DefaultMyDemandToBuySort;
		}
		// Starts the first load. PtrlListContent asks for pages through the getPage override,
		// which forwards to getPageData.
		mPtrlContent.loadInitialPage(true);
	}

	@Override
	protected View getContentView() {
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		// The filter header sits above the list at full width and its own height; the selector
		// popups drop down from it.
		View header = getLayoutInflater().inflate(R.layout.header_filter_demand, null);
		ll.addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Forwards the list's page requests to getPageData with the same page index and refresh
		// flag.
		mPtrlContent = new PtrlListContent(this) {

			@Override
			protected void getPage(int pageIndex, boolean refresh) {
				getPageData(pageIndex, refresh);
			}
		};
		mPtrlContent.setHint("抱歉，没有找到相关" + ((mType == 0) ? "房源！" : "客源"));
		ll.addView(mPtrlContent.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		return ll;
	}

	@Override
	protected void initView() {
		mBtnRight.setVisibility(View.GONE);
		headerFilter =  findViewById(R.id.header_filter_demand);
		btnDemandType = (RadioButton) findViewById(R.id.btn_demand_type);
		btnDemandType.setOnClickListener(this);
		btnSort = (RadioButton) findViewById(R.id.btn_sort);
		btnSort.setOnClickListener(this);
		mAdapter = new DemandListAdapter(mDemandCategory);
		mListView = mPtrlContent.getListView();
		mListView.setAdapter(mAdapter);
		// Opens the detail for the tapped row with its demand id and the current category. Items
		// that are not a SyDemandVm are ignored.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object obj = mListView.getItemAtPosition(position);
				if (obj != null && obj instanceof SyDemandVm) {
					SyDemandVm demand = (SyDemandVm) obj;
					DemandDetailActivity.showDemandDetail(DemandOfBrokerActivity.this, demand.getId(), mDemandCategory);
				}
			}
		});
	}

	/**
	 * Builds the request for one page and sends it to the endpoint for the current category. Page
	 * 1 is the first page, since the callback clears the list only for it.
	 */
	private void getPageData(final int pageIndex, boolean refresh) {
		ApiInputParams params = new ApiInputParams("Bid", mBroker.getId());
		// St takes the entry at index 1 of the status dictionary for the category's group, so each
		// request filters on that one status.
		if (mDemandCategory == 0 || mDemandCategory == 1 || mDemandCategory == 2) {
			params.put("St", SyConstDict.DemandStatusForSale.get(1).getKey());
		} else if (mDemandCategory == 3 || mDemandCategory == 4 || mDemandCategory == 5) {
			params.put("St", SyConstDict.DemandStatusForRent.get(1).getKey());
		} else if (mDemandCategory == 6 || mDemandCategory == 7 || mDemandCategory == 8) {
			params.put("St", SyConstDict.DemandStatusToBuy.get(1).getKey());
		} else if (mDemandCategory == 9 || mDemandCategory == 10 || mDemandCategory == 11) {
			params.put("St", SyConstDict.DemandStatusToRent.get(1).getKey());
		}
		// Sf is the sort key and Cp is the page index. For example, category 7 on page 2 sends
		// Bid, the to-buy status key, mSort's key and Cp=2.
		params.put("Sf", mSort.getKey());
		params.put("Cp", pageIndex);
		// On page 1 the list is cleared and refilled on every successful call, so a repeated
		// page-1 callback replaces rows instead of doubling them. Later pages are appended only
		// when completed is true.
		ApiResponseBase cb = new ApiResponseBase() {

			@Override
			public void onResponse(boolean completed, ApiBaseReturn ret) {
				SyDemandList fyList = null;
				// Only status code 1 is parsed. Any other status, or a null return, leaves fyList
				// null and the adapter untouched.
				if (ret != null && ret.getStatusCode() == 1) {
					fyList = ret.fromExtend(SyDemandList.class);
					if (pageIndex == 1) {
						mAdapter.clearDemandList();
						mAdapter.notifyDataSetChanged();
					}
				}
				if (fyList != null) {
					if (pageIndex == 1 || completed) {
						mAdapter.addDemandList(fyList.getList());
						mAdapter.notifyDataSetChanged();
						mPtrlContent.showContent();
					}
					// loadComplete gets the page fields from the result. A failed parse uses the
					// no-argument form instead, so the list is still told the load finished once
					// completed is true.
					if (completed) {
						mPtrlContent.loadComplete(fyList.getCp(), fyList.getPc());
					}
				} else if (completed) {
					mPtrlContent.loadComplete();
				}
			}
		};
		// At most one branch across the two chains can match. A category outside 0 to 11 sends no
		// request, so the callback never runs.
		if (mDemandCategory == 0) {
			OpenApi.getAllSaleHouse(params, refresh, cb);
		} else if (mDemandCategory == 1) {
			OpenApi.getAllSaleShop(params, refresh, cb);
		} else if (mDemandCategory == 2) {
			OpenApi.getAllSaleOffice(params, refresh, cb);
		} else if (mDemandCategory == 3) {
			OpenApi.getAllRentHouse(params, refresh, cb);
		} else if (mDemandCategory == 4) {
			OpenApi.getAllRentShop(params, refresh, cb);
		} else if (mDemandCategory == 5) {
			OpenApi.getAllRentOffice(params, refresh, cb);
		}
		if (mDemandCategory == 6) {
			OpenApi.getAllToBuyHouse(params, refresh, cb);
		} else if (mDemandCategory == 7) {
			OpenApi.getAllToBuyShop(params, refresh, cb);
		} else if (mDemandCategory == 8) {
			OpenApi.getAllToBuyOffice(params, refresh, cb);
		} else if (mDemandCategory == 9) {
			OpenApi.getAllToRentHouse(params, refresh, cb);
		} else if (mDemandCategory == 10) {
			OpenApi.getAllToRentShop(params, refresh, cb);
		} else if (mDemandCategory == 11) {
			OpenApi.getAllToRentOffice(params, refresh, cb);
		}
	}

	/**
	 * Clears the checked state of both header buttons. Every popup calls this on dismiss, so
	 * neither button stays checked after the popup closes.
	 */
	private void uncheckAllFilterBtn() {
		btnDemandType.setChecked(false);
		btnSort.setChecked(false);
	}

	/**
	 * Builds and shows the category popup for Type 0 with rows for categories 0 to 5. Each row's
	 * listener is the activity, and the row matching mDemandCategory is drawn in app_red. Tapping
	 * the popup's own background dismisses it.
	 */
	private void showFangYuanSelector() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_fangyuan_type, null);
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		TextView fytSaleHouse = (TextView) contentView.findViewById(R.id.tv_sale_house);
		fytSaleHouse.setOnClickListener(this);
		if (mDemandCategory == 0) {
			fytSaleHouse.setTextColor(getResources().getColor(R.color.app_red));
		}
		TextView fytSaleShop = (TextView) contentView.findViewById(R.id.tv_sale_shop);
		fytSaleShop.setOnClickListener(this);
		if (mDemandCategory == 1) {
			fytSaleShop.setTextColor(getResources().getColor(R.color.app_red));
		}
		TextView fytSaleOffice = (TextView) contentView.findViewById(R.id.tv_sale_office);
		fytSaleOffice.setOnClickListener(this);
		if (mDemandCategory == 2) {
			fytSaleOffice.setTextColor(getResources().getColor(R.color.app_red));
		}
		TextView fytRentHouse = (TextView) contentView.findViewById(R.id.tv_rent_house);
		fytRentHouse.setOnClickListener(this);
		if (mDemandCategory == 3) {
			fytRentHouse.setTextColor(getResources().getColor(R.color.app_red));
		}
		TextView fytRentShop = (TextView) contentView.findViewById(R.id.tv_rent_shop);
		fytRentShop.setOnClickListener(this);
		if (mDemandCategory == 4) {
			fytRentShop.setTextColor(getResources().getColor(R.color.app_red));
		}
		TextView fytRentOffice = (TextView) contentView.findViewById(R.id.tv_rent_office);
		fytRentOffice.setOnClickListener(this);
		if (mDemandCategory == 5) {
			fytRentOffice.setTextColor(getResources().getColor(R.color.app_red));
		}

		// The popup is as wide and tall as its parent and focusable. The bitmap-less background
		// drawable, together with outside-touchable, lets outside touches and the back key dismiss
		// it.
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		// Drops the popup from the filter header with a one-pixel vertical offset.
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				uncheckAllFilterBtn();
			}
		});
	}

	/**
	 * Builds the same kind of popup for Type 1, with rows for categories 6 to 11, highlighting the
	 * current one in app_red.
	 */
	private void showKeYuanSelector() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_keyuan_type, null);
		TextView kytToBuyHouse = (TextView) contentView.findViewById(R.id.tv_tobuy_house);
		kytToBuyHouse.setOnClickListener(this);
		if (mDemandCategory == 6) {
			kytToBuyHouse.setTextColor(getResources().getColor(R.color.app_red));
		}
		TextView kytToBuyShop = (TextView) contentView.findViewById(R.id.tv_tobuy_shop);
		kytToBuyShop.setOnClickListener(this);
		if (mDemandCategory == 7) {
			kytToBuyShop.setTextColor(getResources().getColor(R.color.app_red));
		}
		TextView kytToBuyOffice = (TextView) contentView.findViewById(R.id.tv_tobuy_office);
		kytToBuyOffice.setOnClickListener(this);
		if (mDemandCategory == 8) {
			kytToBuyOffice.setTextColor(getResources().getColor(R.color.app_red));
		}
		TextView kytToRentHouse = (TextView) contentView.findViewById(R.id.tv_torent_house);
		kytToRentHouse.setOnClickListener(this);
		if (mDemandCategory == 9) {
			kytToRentHouse.setTextColor(getResources().getColor(R.color.app_red));
		}
		TextView kytToRentShop = (TextView) contentView.findViewById(R.id.tv_torent_shop);
		kytToRentShop.setOnClickListener(this);
		if (mDemandCategory == 10) {
			kytToRentShop.setTextColor(getResources().getColor(R.color.app_red));
		}
		TextView kytToRentOffice = (TextView) contentView.findViewById(R.id.tv_torent_office);
		kytToRentOffice.setOnClickListener(this);
		if (mDemandCategory == 11) {
			kytToRentOffice.setTextColor(getResources().getColor(R.color.app_red));
		}
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				uncheckAllFilterBtn();
			}
		});
	}

	/**
	 * Fills a popup with one row per sort option for the current category's group: the group's
	 * default entry first, then the dictionary's options. Each row carries its SyDictVm as its
	 * tag, which the shared listener reads back.
	 */
	private void showSortSelector() {
		View contentView = LayoutInflater.from(this).inflate(R.layout.filter_temp, null);
		LinearLayout llHolder = (LinearLayout) contentView.findViewById(R.id.ll_filter_item_holder);
		OnClickListener click = new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stores the tapped entry as mSort, closes the popup and reloads from page 1. The
				// category stays as it is.
				Object tag = v.getTag();
				if (tag != null && tag instanceof SyDictVm) {
					mSort = (SyDictVm) tag;
					mPopupWindow.dismiss();
					mPtrlContent.loadInitialPage(true);
				}
			}
		};
		// Converts 12dp to pixels once; the result is used as padding on every side of each row.
		int px = LocalDisplay.dp2px(12);
		List<SyDictVm> list = new ArrayList<SyDictVm>();

		// Categories 0–5 match the first chain and 6–11 the second, so only one group's options
		// are listed. For example, category 4 lists DefaultAllDemandForRentSort followed by
		// AllDemandForRentSort.
		if (mDemandCategory == 0 || mDemandCategory == 1 || mDemandCategory == 2) {
			list.add(0, ConstDefine.DefaultAllDemandForSaleSort);
			list.addAll(SyConstDict.AllDemandForSaleSort);
		} else if (mDemandCategory == 3 || mDemandCategory == 4 || mDemandCategory == 5) {
			list.add(0, ConstDefine.DefaultAllDemandForRentSort);
			list.addAll(SyConstDict.AllDemandForRentSort);
		}
		if (mDemandCategory == 6 || mDemandCategory == 7 || mDemandCategory == 8) {
			list.add(0, ConstDefine.DefaultAllDemandToBuySort);
			list.addAll(SyConstDict.AllDemandToBuySort);
		} else if (mDemandCategory == 9 || mDemandCategory == 10 || mDemandCategory == 11) {
			list.add(0, ConstDefine.DefaultAllDemandToRentSort);
			list.addAll(SyConstDict.AllDemandToRentSort);
		}

		for (int i = 0; i < list.size(); i++) {
			SyDictVm dict = list.get(i);
			TextView tv = new TextView(this);
			tv.setTag(dict);
			tv.setOnClickListener(click);
			tv.setText(dict.getValue());
			// The last row uses the plain clickable background and the others use the
			// bottom-border one, so a divider appears only between rows.
			if (i == list.size() - 1) {
				tv.setBackgroundResource(R.drawable.clickable_row_bg_selector);
			} else {
				tv.setBackgroundResource(R.drawable.bottom_border_bg_selector);
			}
			tv.setPadding(px, px, px, px);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// Highlighting relies on SyDictVm.equals matching mSort against each listed entry.
			if (dict.equals(mSort)) {
				tv.setTextColor(getResources().getColor(R.color.app_red));
			} else {
				tv.setTextColor(getResources().getColor(R.color.content_text_color));
			}
			llHolder.addView(tv, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
		mPopupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		mPopupWindow.showAsDropDown(headerFilter, 0, 1);
		mPopupWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				uncheckAllFilterBtn();
			}
		});
	}
	
	/**
	 * Changes the category and the header label only when the new type differs. The label is
	 * looked up in mDemandTypeStr at the new index, so type must be 0 to 11.
	 */
	private void updateDemandType(int type) {
		if (type != mDemandCategory) {
			mDemandCategory = type;
			btnDemandType.setText(mDemandTypeStr[mDemandCategory]);
			btnDemandType.setChecked(false);
		}
	}

	/**
	 * The header buttons open popups. A category row sets the category, resets mSort to that
	 * group's default, reloads from page 1 and dismisses the popup. Choosing the category that is
	 * already current still resets the sort and reloads.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Type 0 opens the popup for categories 0–5, and any other Type opens the one for 6–11.
		if (v == btnDemandType) {
			if (mType == 0) {
				showFangYuanSelector();
			} else {
				showKeYuanSelector();
			}
		} else if (v == btnSort) {
			showSortSelector();
		} else if (id == R.id.tv_sale_house) {
			updateDemandType(0);
			mSort = ConstDefine.DefaultAllDemandForSaleSort;
			// The new mSort is set before loadInitialPage, so the first request for the new
			// category already carries its default sort.
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		} else if (id == R.id.tv_sale_shop) {
			updateDemandType(1);
			mSort = ConstDefine.DefaultAllDemandForSaleSort;
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		} else if (id == R.id.tv_sale_office) {
			updateDemandType(2);
			mSort = ConstDefine.DefaultAllDemandForSaleSort;
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		} else if (id == R.id.tv_rent_house) {
			updateDemandType(3);
			mSort = ConstDefine.DefaultAllDemandForRentSort;
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		} else if (id == R.id.tv_rent_shop) {
			updateDemandType(4);
			mSort = ConstDefine.DefaultAllDemandForRentSort;
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		} else if (id == R.id.tv_rent_office) {
			updateDemandType(5);
			mSort = ConstDefine.DefaultAllDemandForRentSort;
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		} else if (id == R.id.tv_tobuy_house) {
			updateDemandType(6);
			mSort = ConstDefine.DefaultAllDemandToBuySort;
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		} else if (id == R.id.tv_tobuy_shop) {
			updateDemandType(7);
			mSort = ConstDefine.DefaultAllDemandToBuySort;
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		} else if (id == R.id.tv_tobuy_office) {
			updateDemandType(8);
			mSort = ConstDefine.DefaultAllDemandToBuySort;
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		} else if (id == R.id.tv_torent_house) {
			updateDemandType(9);
			mSort = ConstDefine.DefaultAllDemandToRentSort;
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		} else if (id == R.id.tv_torent_shop) {
			updateDemandType(10);
			mSort = ConstDefine.DefaultAllDemandToRentSort;
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		} else if (id == R.id.tv_torent_office) {
			updateDemandType(11);
			mSort = ConstDefine.DefaultAllDemandToRentSort;
			mPtrlContent.loadInitialPage(true);
			mPopupWindow.dismiss();
		}
	}
}
