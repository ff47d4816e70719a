/*
 * Shows a single-choice list of the city names held by the CityArea singleton, with the city given
 * to selectCity checked by id. Tapping a row reports that city to the listener, always with null
 * second area and area, and then dismisses the dialog. The title, cancelability and listener are
 * set before selectCity, which stores the preselected city and shows the dialog. The list is built
 * in onCreateView from whatever CityArea holds at that moment.
 */
package com.dalbevex.broker.ui.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbevex.api.bean.SyAreaVm;
import com.dalbevex.api.bean.SyCityVm;
import com.dalbevex.api.bean.SySecondAreaVm;
import com.dalbevex.broker.R;
import com.dalbevex.broker.config.CityArea;

/**
 * 城市选择：列出CityArea的城市，点选后回调并关闭
 */
public class CityAreaDialog extends DialogFragment {

	public interface CityAreaSelectorListener {
		void onCityAreaSelected(SyCityVm city, SySecondAreaVm secondArea, SyAreaVm area);
	}

	private String mTitle;
	private SyCityVm mSelected;
	private CityAreaSelectorListener mListener;

	public void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * 是否可以不选而关闭
	 */
	public void setCancelSelected(boolean cancel) {
		// Passes straight to DialogFragment.setCancelable: false blocks both back and outside
		// touches, so the user has to pick a city.
		setCancelable(cancel);
	}

	public void setOnCityAreaSelectorListener(CityAreaSelectorListener listener) {
		mListener = listener;
	}

	public void selectCity(FragmentManager fm, SyCityVm city) {
		mSelected = city;
		show(fm, "CityAreaDialog");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No window title; the layout's own tv_title shows mTitle instead. Theme 0 keeps the
		// default theme.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dlg_city_area, container, false);
		((TextView) v.findViewById(R.id.tv_title)).setText(mTitle);

		SyCityVm[] arr = CityArea.getInstance().getCityArea();
		// A null array becomes an empty one, so the loops and the adapter still work and the empty
		// view tv_hint shows.
		final SyCityVm[] cities = arr == null ? new SyCityVm[0] : arr;
		String[] names = new String[cities.length];
		for (int i = 0; i < cities.length; i++) {
			names[i] = cities[i].getName();
		}

		ListView lv = (ListView) v.findViewById(R.id.lv_city);
		lv.setEmptyView(v.findViewById(R.id.tv_hint));
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.area_list_item, names));
		for (int i = 0; i < cities.length; i++) {
			// Matching is by id, so a city object from elsewhere that has the same id is still
			// checked.
			if (mSelected != null && cities[i].getId() == mSelected.getId()) {
				lv.setItemChecked(i, true);
			}
		}
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) {
					// position indexes cities directly, because names was filled in the same order
					// and the list has no header.
					mListener.onCityAreaSelected(cities[position], null, null);
				}
				dismiss();
			}
		});
		return v;
	}
}
