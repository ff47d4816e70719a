/*
 * Singleton holding the city list, its update time, and the last located city name and
 * coordinates, loaded and saved as JSON through ConfigFile like BrokerConfig. getCurrentCityArea
 * matches the located name against the list.
 */
package com.dalbevex.broker.config;

import android.content.Context;

import com.dalbevex.api.bean.SyCityVm;

import java.util.Date;

/**
 * 省市区数据及定位城市，以JSON保存在应用私有目录的CityArea.json中
 */
public class CityArea {

	private static Context context;
	private static CityArea instance;

	private SyCityVm[] cityArea;
	private Date updateTime;
	private String locationCity;
	/**
	 * locationCity and the last coordinates have setters only; save writes them out with the rest.
	 */
	private double lastLongitude;
	private double lastLatitude;

	public static void init(Context c) {
		context = c;
		instance = ConfigFile.load(c, CityArea.class);
		if (instance == null) {
			instance = new CityArea();
		}
	}

	public static CityArea getInstance() {
		return instance;
	}

	public void save() {
		ConfigFile.save(context, this);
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
				// Empty names are skipped because every string starts with "", so one would match
				// any location; the first match in array order wins, so with "A" listed before
				// "AB" a location "ABC" yields "A".
				if (city.getName() != null && city.getName().length() > 0 && locationCity.startsWith(city.getName())) {
					return city;
				}
			}
		}
		return null;
	}
}
