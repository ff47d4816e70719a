/*
 * Holds app-wide state for the process and starts it up. onCreate stores this instance in
 * gApplication, which every static helper here reads, so those helpers work only after onCreate
 * has run. init sets up crash handling and the config stores, counts runs and reacts to a changed
 * version code. It then configures OpenApi with the server addresses and uses mHandler to start
 * the background service and a one-shot location update five seconds later. Login state lives in
 * the static currBroker: login sends saved or given credentials, and logout clears the stored
 * account, notifications and cached responses.
 */
package com.dalbevex.broker;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;

import in.srain.cube.util.LocalDisplay;
import com.dalbevex.api.ApiBaseReturn;
import com.dalbevex.api.ApiInputParams;
import com.dalbevex.api.OpenApi;
import com.dalbevex.api.bean.SyBroker;
import com.dalbevex.api.bean.SyMessageRemindVm;
import com.dalbevex.broker.api.ApiResponseBase;
import com.dalbevex.broker.broadcast.BrokerBroadcast;
import com.dalbevex.broker.config.BrokerConfig;
import com.dalbevex.broker.config.CityArea;
import com.dalbevex.broker.config.CommonDict;
import com.dalbevex.broker.config.RecentData;
import com.dalbevex.broker.draft.DraftBox;
import com.dalbevex.broker.service.BrokerService;
import com.dalbevex.broker.ui.UiHelper;
import com.dalbevex.broker.util.StringUtils;
import com.dalbevex.broker.util.WeakRefHandler;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class BrokerApplication extends Application implements WeakRefHandler.HandlerListener{
	private static final String BASE_SERVER_URL = "http://api.example/";
	private static final String FILE_DOWNLOAD_SERVER_URL = "http://files.example/";
	private static final String FILE_UPLOAD_SERVER_URL = "http://files.example/";
	/**
	 * Set in onCreate; the static helpers below dereference it, so calling them before the
	 * application exists fails.
	 */
	public static BrokerApplication gApplication;
	/**
	 * isLogined treats any non-null value as logged in. The login callback sets it, and the logout
	 * callback sets it back to null.
	 */
	public static SyBroker currBroker;
	public static SyMessageRemindVm messageRemind;
	/**
	 * Delivers the delayed message 0 that init schedules to onHandlerListener, with this instance
	 * as the listener.
	 */
	private WeakRefHandler mHandler = new WeakRefHandler(this);
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("BrokerApplication", "Broker Application onCreate!");
		gApplication = this;
		messageRemind = new SyMessageRemindVm();
		init();
	}
	
	private void init(){
		//初始化Crash处理
		CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        
		LocalDisplay.init(this);
		BrokerConfig.init(this);
		CityArea.init(this);
		CommonDict.init(this);
		RecentData.init(this);
		DraftBox.init(this);
		
		//记录运行次数
		BrokerConfig.getInstance().setRunTimes(BrokerConfig.getInstance().getRunTimes() + 1);
		// The incremented run count is saved right away, before the version check and the later
		// setup steps run.
		BrokerConfig.getInstance().save();
		
		//检查版本变更
		int oldVerCode = BrokerConfig.getInstance().getCurrentVersionCode();
		int newVerCode = getVersionCode();
		// Runs only when the stored code differs from the installed one. For example, stored 7 and
		// installed 9: 9 is saved, the background service is stopped, and because 7 < 8 the old
		// database files are deleted. Stored 8 and installed 9 stops the service but keeps the
		// database.
		if(oldVerCode != newVerCode){
			//更新版本信息
			BrokerConfig.getInstance().setCurrentVersionCode(newVerCode);
			BrokerConfig.getInstance().save();
			
			//更新了版本，停止后台服务
			stopBackgroundService();
			
			//检查是否需要删除数据库
			if(oldVerCode < 8){
				deleteDatabaseFile();
			}
		}
		
		// The same base URL is later used by logout as the prefix for clearing cached responses.
		OpenApi.init(this, BASE_SERVER_URL, FILE_DOWNLOAD_SERVER_URL, FILE_UPLOAD_SERVER_URL);
		
		//5秒后启动后台服务
		mHandler.sendEmptyMessageDelayed(0, 5000);
	}
	
	/**
	 * Runs the same test as isNetworkConnected but also shows a toast when there is no network.
	 */
	public static boolean checkNetwork(){
		boolean connected = isNetworkConnected();
		if(!connected)
			UiHelper.showToast(gApplication, gApplication.getString(R.string.network_not_connected));
		
		return connected;
	}
	
	public static boolean isNetworkConnected(){
		ConnectivityManager cm = (ConnectivityManager)gApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // A connection that is still being set up counts as connected. With no active network,
        // getActiveNetworkInfo returns null and the result is false.
        return ni != null && ni.isConnectedOrConnecting();
	}
	
	public static boolean isMobileNetworkConnected(){
		ConnectivityManager cm = (ConnectivityManager)gApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        // Like isNetworkConnected, but the active network must also be of the given type; the wifi
        // check below works the same way.
        return ni != null && ni.isConnectedOrConnecting() && ni.getType() == ConnectivityManager.TYPE_MOBILE;
	}
	
	public static boolean isWifiNetworkConnected(){
		ConnectivityManager cm = (ConnectivityManager)gApplication.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting() && ni.getType() == ConnectivityManager.TYPE_WIFI;
	}
	
	public static boolean isBackground(){
		ActivityManager am = (ActivityManager)gApplication.getSystemService(Context.ACTIVITY_SERVICE);
		
		List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();  
		// If the process list is unavailable or this package's process is not in it, the app is
		// reported as not in the background. Only importance IMPORTANCE_BACKGROUND returns true;
		// any other importance returns false.
		if (appProcesses == null) return false;
		
		for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
			if(appProcess.processName.equals(gApplication.getPackageName())){
				return appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
			}
		}
		
		return false;
	}
	
	/**
	 * Returns the first non-loopback IPv4 address in interface enumeration order and skips IPv6
	 * addresses. It returns an empty string when there is no such address or listing the
	 * interfaces throws.
	 */
	public static String getLocalHostIp(){
		String ipaddress = "";
		try  
	    {
	     Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
	     while (en.hasMoreElements())
	     {
	            NetworkInterface nif = en.nextElement();
	            Enumeration<InetAddress> inet = nif.getInetAddresses();
	            while (inet.hasMoreElements())
	            {
	                 InetAddress ip = inet.nextElement();
	                 if (!ip.isLoopbackAddress() && InetAddressUtils.isIPv4Address(ip.getHostAddress()))
	                 {
	                	 ipaddress = ip.getHostAddress();
	                	 return ipaddress;
	                 }
	            }
	      }
	    }
	    catch (SocketException e)
	    { 
	        e.printStackTrace(); 
	    }
	    return ipaddress;
	}
	
	/**
	 * Returns 0 if the package lookup fails, and init compares that value against the stored code.
	 */
	public static int getVersionCode(){
		int code = 0;
		
		PackageManager manager = gApplication.getPackageManager(); 
		PackageInfo info;
		try {
			info = manager.getPackageInfo(gApplication.getPackageName(), 0);
			code = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return code;
	}
	
	/**
	 * Returns null if the package lookup fails.
	 */
	public static String getVersionName(){
		String versionName = null;
		PackageManager manager = gApplication.getPackageManager(); 
		PackageInfo info;
		try {
			info = manager.getPackageInfo(gApplication.getPackageName(), 0);
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionName;
	}
	
	private void startBackgroundService(){
		Intent intent = new Intent(this, BrokerService.class);
		startService(intent);
	}
	
	private void stopBackgroundService(){
		Intent intent = new Intent(this, BrokerService.class);
		stopService(intent);
	}
	
	/**
	 * Removes SyBroker.db and its -journal file from the app's database directory. Each file is
	 * deleted only if it exists, and the delete results are ignored.
	 */
	private void deleteDatabaseFile(){
		File file = getDatabasePath("SyBroker.db");
		if(file.exists()){
			file.delete();
		}
		
		File fileJournal = new File(file.getParent() + "/SyBroker.db-journal");
		if(fileJournal.exists()){
			fileJournal.delete();
		}
	}
	
	/////////////////////////////////////////////////////////////////////////
	//与用户账号相关的联动操作
	/////////////////////////////////////////////////////////////////////////
	public static boolean checkLoginAndNetwork(boolean toast){
		// The network is checked before login, so when both are missing only the network toast
		// appears. Toasts are shown only when toast is true.
		boolean isOk = false;
		
		if(!isNetworkConnected()){
			if(toast){
				UiHelper.showToast(gApplication, gApplication.getString(R.string.network_not_connected));
			}
		} else if(!isLogined()){
			if(toast){
				UiHelper.showToast(gApplication, "请先登录!");
			}
		} else {
			isOk = true;
		}
		
		return isOk;
	}
	
	public static boolean isLogined(){
		return currBroker != null;
	}
	
	/**
	 * Logs in again automatically with the saved last broker and password. It returns false
	 * without sending anything when no broker is saved. An empty saved password, as logout leaves
	 * it, also makes the overloaded login return false.
	 */
	public static boolean login(){
		SyBroker acc = BrokerConfig.getInstance().getLastBroker();
		String pwd = BrokerConfig.getInstance().getPassword();
		if(acc != null){
			return login(acc.getAccount(), pwd, true);
		}else{
			return false;
		}
	}
	
	/**
	 * The return value only says the request was sent: the network was up and the account and
	 * password were non-empty. The real outcome arrives later in the callback and is broadcast
	 * through BrokerBroadcast, so callers learn it from the login broadcast.
	 */
	public static boolean login(String acc, final String pwd, final boolean auto){
		boolean isOk = false;
		
		if(isNetworkConnected() && !StringUtils.isEmpty(acc) && !StringUtils.isEmpty(pwd)){
			//获取屏幕尺寸
			DisplayMetrics dm = gApplication.getResources().getDisplayMetrics();
			// For example, a 1080 by 1920 screen gives "1080*1920".
			String size = String.valueOf(dm.widthPixels) + "*" + String.valueOf(dm.heightPixels);
			
			ApiInputParams params = new ApiInputParams();
			params.put("account", acc).put("password", pwd);
			params.put("ip", getLocalHostIp());
			params.put("size", size);
			params.put("versions", "Android" + Build.VERSION.RELEASE);
			params.put("auto", auto);
			OpenApi.login(params, new ApiResponseBase(false){
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					String msg = "";
					if(ret != null){
						msg = ret.getTitle();
						// Status 1 with a parseable broker is the only success path and returns
						// early. Status 1 without a broker, status -1 (whose title is replaced by
						// a network message) and any other status all fall through to a failure
						// broadcast that carries msg.
						if(ret.getStatusCode() == 1){
							currBroker = ret.fromExtend(SyBroker.class);
							if(currBroker != null){
								BrokerConfig.getInstance().setLastBroker(currBroker);
								BrokerConfig.getInstance().setPassword(pwd);
								BrokerConfig.getInstance().save();
								BrokerBroadcast.broadcastLogin(true, auto, "登录成功!");
								return;
							}
						}else if(ret.getStatusCode() == -1){
							msg = "当前网络不稳定，请稍后重试！";
						}else{
							if(!StringUtils.isEmpty(ret.getTitle())){
								// Server error titles are shown as toasts only for manual logins
								// while the app is not in the background; automatic logins only
								// broadcast.
								if(!BrokerApplication.isBackground() && !auto){
									UiHelper.showToast(gApplication, ret.getTitle());
								}
							}
						}
					}
					BrokerBroadcast.broadcastLogin(false, auto, msg);
				}
			});
			
			isOk = true;
		}
		
		return isOk;
	}
	
	/**
	 * Does nothing when not logged in. Local state is cleared only after the server answers with
	 * status 1, so a failed request leaves currBroker set.
	 */
	public static void logout(){
		if(isLogined()){
			OpenApi.logout(new ApiResponseBase(false){
				@Override
				public void onResponse(boolean completed, ApiBaseReturn ret) {
					if(ret != null && ret.getStatusCode() == 1){
						currBroker = null;  //清空用户信息
						messageRemind.setReview(0);
						messageRemind.setGuangBo(0);
						messageRemind.setWgGuangBo(0);
						BrokerConfig.getInstance().setPassword("");  //清除自动登录
						BrokerConfig.getInstance().setLastChatTime(null);  //清空最后聊天时间
						BrokerConfig.getInstance().save();
						BrokerBroadcast.broadcastLogout();  //发送注销广播
						NotifyManager.cancelAllNotify(); //取消所有通知提示
						// Removes every cached response whose key starts with the API base URL, so
						// data cached under this account is not served later.
						OpenApi.removePrefixCache(BASE_SERVER_URL, null);  //清空缓存数据
					}
				}
			});
		}
	}
	
	/**
	 * Holds the latest listener; each updateLocation call replaces it with a new one.
	 */
	private static TencentLocationListener locListener;
	public static void updateLocation(){ //更新我的地理位置
		locListener = new TencentLocationListener(){
			@Override
			public void onLocationChanged(TencentLocation location, int error, String reason) {
				// On success the city and coordinates are saved. On any result, success or error,
				// the listener then unregisters itself, so it handles only the first location
				// reported.
				if(error == TencentLocation.ERROR_OK){
					CityArea.getInstance().setLocationCity(location.getCity());
					CityArea.getInstance().setLastLongitude(location.getLongitude());
					CityArea.getInstance().setLastLatitude(location.getLatitude());
					CityArea.getInstance().save();
				}
				
				TencentLocationManager locationManager = TencentLocationManager.getInstance(gApplication);
				locationManager.removeUpdates(this);
			}
			
			@Override
			public void onStatusUpdate(String name, int status, String desc) {}
		};
		
		TencentLocationRequest request = TencentLocationRequest.create();
		request.setAllowCache(false); //不使用缓存的位置
		request.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_POI);
		
		TencentLocationManager locationManager = TencentLocationManager.getInstance(gApplication);
		locationManager.requestLocationUpdates(request, locListener);
	}

	@Override
	public void onHandlerListener(Message msg) {
		// Message 0 is the one init schedules five seconds after startup; other codes are ignored.
		if(msg.what == 0){
			//启动后台服务
			startBackgroundService();
			updateLocation();
		}
	}
}
