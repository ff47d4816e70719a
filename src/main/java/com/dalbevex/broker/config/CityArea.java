package com.dalbevex.broker.config;

import android.content.Context;

import com.dalbevex.api.bean.SyCityVm;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;

/**
 * 省市区数据及定位城市，以JSON保存在应用私有目录的CityArea.json中
 */
public class CityArea {

	private static final String FILE_NAME = "CityArea.json";
	private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	private static Context context;
	private static CityArea instance;

	private SyCityVm[] cityArea;
	private Date updateTime;
	private String locationCity;
	private double lastLongitude;
	private double lastLatitude;

	public static void init(Context c) {
		context = c;
		instance = null;
		File f = context.getFileStreamPath(FILE_NAME);
		if (f.exists()) {
			try (Reader r = new InputStreamReader(new FileInputStream(f), "UTF-8")) {
				instance = gson.fromJson(r, CityArea.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (instance == null) {
			instance = new CityArea();
		}
	}

	public static CityArea getInstance() {
		return instance;
	}

	public void save() {
		try (Writer w = new OutputStreamWriter(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE), "UTF-8")) {
			gson.toJson(this, w);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public SyCityVm[] getCityArea() {
		return cityArea;
	}

	public void setCityArea(SyCityVm[] cityArea) {
		this.cityArea = cityArea;
	}

	public Date getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}

	public void setLocationCity(String locationCity) {
		this.locationCity = locationCity;
	}

	public void setLastLongitude(double lastLongitude) {
		this.lastLongitude = lastLongitude;
	}

	public void setLastLatitude(double lastLatitude) {
		this.lastLatitude = lastLatitude;
	}

	/**
	 * 定位所在城市
	 * @return 城市，未定位或不在城市列表中时为null
	 */
	public SyCityVm getCurrentCityArea() {
		if (cityArea != null && locationCity != null) {
			// The located name may carry a suffix the list lacks ("深圳市" for "深圳").
			for (SyCityVm city : cityArea) {
				if (city.getName() != null && city.getName().length() > 0 && locationCity.startsWith(city.getName())) {
					return city;
				}
			}
		}
		return null;
	}
}
