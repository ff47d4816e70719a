package com.dalbevex.broker.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbevex.broker.R;
import com.dalbevex.broker.bean.LocationInfo;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.ui.adapter.LocationListAdapter;
import com.dalbevex.broker.ui.view.PtrListContent;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentPoi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocationActivity extends BaseBackActivity {

    private PtrListContent mPtrContent;
    private ListView mListView;

    private LocationListAdapter mAdapter;
    private LocationInfo mSelected;
    private LocationInfo mHistory;

    private TencentLocationListener locListener;

    public static void select(Activity act, int requestCode, LocationInfo selected,
            LocationInfo history) {
        Intent intent = new Intent(act, LocationActivity.class);
        intent.putExtra("Selected", selected);
        intent.putExtra("History", history);
        act.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        mSelected = (LocationInfo) intent.getSerializableExtra("Selected");
        mHistory = (LocationInfo) intent.getSerializableExtra("History");

        super.onCreate(savedInstanceState);

        mPtrContent.loadInitialPage(true);
    }

    @Override
    protected void onDestroy() {
        TencentLocationManager.getInstance(this).removeUpdates(locListener);
        super.onDestroy();
    }

    @Override
    protected View getContentView() {
        mPtrContent = new PtrListContent(this) {
            @Override
            protected void getPage(int pageIndex, boolean refresh) {
                doLocation();// 定位
            }

        };

        return mPtrContent.getView();
    }

    @Override
    protected void initView() {
        setTitle(R.string.location_name);

        mAdapter = new LocationListAdapter();
        mAdapter.setSelected(mSelected);
        mAdapter.setHistory(mHistory);
        mListView = mPtrContent.getListView();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = mListView.getItemAtPosition(position);
                if (obj != null && obj instanceof LocationInfo) {
                    LocationInfo loc = (LocationInfo) obj;
                    Intent data = new Intent();
                    data.putExtra("Selected", loc);
                    setResult(RESULT_OK, data);
                    LocationActivity.this.finish();
                }
                else if (obj != null && obj instanceof String) {
                    setResult(RESULT_OK);
                    LocationActivity.this.finish();
                }
            }
        });
    }

    private void doLocation() {
        if (locListener == null) {
            locListener = new TencentLocationListener() {
                @Override
                public void onStatusUpdate(String name, int status, String desc) {
                }

                @Override
                public void onLocationChanged(TencentLocation location, int error, String reason) {
                    if (error == TencentLocation.ERROR_OK) {
                        List<LocationInfo> locList = new ArrayList<LocationInfo>();

                        List<TencentPoi> poiList = location.getPoiList();
                        if (poiList != null && poiList.size() > 0) {
                            for (TencentPoi poi : poiList) {
                                double distance = poi.getDistance();
                                if (distance <= 1000) {
                                    LocationInfo loc = new LocationInfo();
                                    loc.setAddress(poi.getAddress());
                                    loc.setName(poi.getName());
                                    loc.setLatitude(poi.getLatitude());
                                    loc.setLongitude(poi.getLongitude());
                                    loc.setDistance(distance);

                                    locList.add(loc);
                                }
                            }
                        }

                        if (locList.size() > 0) {
                            Collections.sort(locList, new Comparator<LocationInfo>() {
                                @Override
                                public int compare(LocationInfo lhs, LocationInfo rhs) {
                                    double dist1 = lhs.getDistance();
                                    double dist2 = rhs.getDistance();
                                    return dist1 < dist2 ? -1 : (dist1 == dist2 ? 0 : 1);
                                }
                            });
                        }
                        updateLocation(locList);

                        CityArea.getInstance().setLocationCity(location.getCity());
                        CityArea.getInstance().setLastLongitude(location.getLongitude());
                        CityArea.getInstance().setLastLatitude(location.getLatitude());
                        CityArea.getInstance().save();
                    }
                    else {
                        updateLocation(null);
                    }

                    TencentLocationManager locationManager = TencentLocationManager
                            .getInstance(LocationActivity.this);
                    locationManager.removeUpdates(locListener);
                }
            };
        }

        TencentLocationRequest request = TencentLocationRequest.create();
        request.setAllowCache(false);
        request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_POI);

        TencentLocationManager locationManager = TencentLocationManager.getInstance(this);
        locationManager.removeUpdates(locListener);

        int error = locationManager.requestLocationUpdates(request, locListener);// 是一个异步的过程
        if (error != 0) {// 定位失败
            updateLocation(null);
        }
    }

    private void updateLocation(List<LocationInfo> locList) {
        mAdapter.setLocationResult(locList);
        mAdapter.notifyDataSetChanged();

        if (locList == null) {
            UiHelper.showToast(this, "定位失败", R.drawable.error);
        }

        mPtrContent.loadComplete();
    }
}
