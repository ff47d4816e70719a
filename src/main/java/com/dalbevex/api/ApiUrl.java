/*
 * Builds absolute request URLs for a remote API by joining one of three static base addresses with
 * fixed relative action paths. For read endpoints it also appends a query string encoded from an
 * ApiInputParams sequence. The base fields start with built-in defaults and are replaced through
 * the setters, which guarantee a trailing slash so that the slash-less action paths join cleanly.
 * Every getter reads its base field at call time, so the setters must run before URLs are built
 * for a new base to take effect, and strings returned earlier keep the old base. Image paths are
 * resolved separately against the download base by getPicUrl and getBigPicUrl.
 */
package com.dalbevex.api;

import android.annotation.SuppressLint;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Has no instance state. The action constants are public, so other code can read a relative path
 * directly, but only the getters here combine it with the configured base.
 */
public class ApiUrl {

	/**
	 * Base for every action except the Upload ones. It starts with a trailing slash, and
	 * setBaseServerUrl keeps that true, because the action constants begin without one: base +
	 * 'Account/Login' is only well formed if the base ends in '/'.
	 */
	private static String BASE_SERVER_URL = "http://appbroker.example/";
	/**
	 * Prefix that getPicUrl puts before relative image paths. Its trailing slash is what lets
	 * getPicUrl drop a leading slash from the path without losing the separator.
	 */
	private static String FILE_DOWNLOAD_SERVER_URL = "http://img.example/";
	/**
	 * Prefix for the five upload URLs only. It is separate from the download prefix, so the two
	 * can be set to different hosts, though both start with the same value.
	 */
	private static String FILE_UPLOAD_SERVER_URL = "http://img.example/";
	
	/**
	 * 设置BaseServerUrl
	 */
	public static void setBaseServerUrl(String baseServerUrl){
		// Assigns first, then appends a slash when it is missing. A value ending in '/api' becomes
		// '/api/', so getAccountLoginUrl then returns it followed by 'Account/Login'. A null
		// argument makes endsWith throw NullPointerException.
		BASE_SERVER_URL = baseServerUrl;
		// Adds exactly one slash, and only when the last character is not already one. A value
		// ending in '/' is stored unchanged, and an empty string becomes '/'.
		if(!BASE_SERVER_URL.endsWith("/")){
			BASE_SERVER_URL += "/";
		}
	}
	
	/**
	 * 设置FileServerUrl
	 */
	public static void setFileDownloadServerUrl(String fileServerUrl){
		// Same normalisation as the base setter. getPicUrl relies on it: it strips a leading slash
		// from an image path only when this prefix ends in '/', which after this setter holds for
		// any non-null value.
		FILE_DOWNLOAD_SERVER_URL = fileServerUrl;
		if(!FILE_DOWNLOAD_SERVER_URL.endsWith("/")){
			FILE_DOWNLOAD_SERVER_URL += "/";
		}
	}
	

	/**
	 * 设置FileServerUrl
	 */
	public static void setFileUploadServerUrl(String fileServerUrl){
		// Affects only the five upload getters. Image display URLs still come from the download
		// prefix, so changing the upload host alone does not change where getPicUrl points.
		FILE_UPLOAD_SERVER_URL = fileServerUrl;
		if(!FILE_UPLOAD_SERVER_URL.endsWith("/")){
			FILE_UPLOAD_SERVER_URL += "/";
		}
	}

    /**
     * url中的参数编码
     */
    private static String getUrlParams(ApiInputParams params){
        // Returning the empty string instead of null lets the getters concatenate the result
        // directly. With null or empty params a getter yields just base plus action, with no '?'.
        if(params == null || params.size() == 0){
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // Pairs are appended in whatever order ApiInputParams iterates them. A repeated name is
        // not merged and appears once per pair.
        for(Pair<String, Object> pair: params){
        	// A pair whose value is null throws NullPointerException here. Numbers and other
        	// objects become text through their own toString, e.g. Integer 20 becomes '20'.
        	String value = pair.second.toString();
        	try {
				// Form-encodes only the value: a space becomes '+', '&' becomes '%26', '=' becomes
				// '%3D', and non-ASCII text becomes UTF-8 percent escapes, so a value cannot split
				// or end the query. Java requires UTF-8 support, so the catch is not expected to
				// run; if it did, the raw value would be kept.
				value = URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        	
            // Names go in unencoded, so a name must already be URL-safe. Each pair ends with '&':
            // pairs page=1 and key='a b' build 'page=1&key=a+b&'.
            sb.append(String.format("%s=%s&", pair.first, value));
        }

        String ret = sb.toString();
        // Removes the single '&' left by the last pair, turning 'page=1&key=a+b&' into
        // 'page=1&key=a+b'.
        if(ret.endsWith("&")){
            ret = ret.substring(0, ret.length() - 1);
        }

        // The '?' is added here rather than in the getters, so a getter given empty params
        // produces no dangling '?'. The example becomes '?page=1&key=a+b', which
        // getNewHouseListUrl appends to base + 'Home/NewHouseList'.
        if(ret.length() > 0){
            ret = "?" + ret;
        }

        return ret;
    }

	/**
	 * 获取图片链接
	 */
	@SuppressLint("DefaultLocale")
	public static String getPicUrl(String path){
		// Null, empty and whitespace-only paths return null rather than the bare download prefix,
		// so callers must handle a null URL.
		if(path == null || path.trim().length() == 0){
			return null;
		}

		String start = path.substring(0, Math.min(4, path.length())).toLowerCase();
		if(!"http".equals(start)){
			// Drops one leading slash to avoid a doubled separator: '/upload/a.jpg' becomes
			// 'upload/a.jpg', and the result is the prefix plus 'upload/a.jpg'. Only one slash is
			// removed.
			if(FILE_DOWNLOAD_SERVER_URL.endsWith("/") && path.startsWith("/")){
				path = path.substring(1);
			}
			// Trimming applies only to relative paths; absolute URLs are returned exactly as
			// passed.
			path = FILE_DOWNLOAD_SERVER_URL + path.trim();
		}

		return path;
	}
    
    /**
     * Maps a path carrying an '_S.' or '_s.' marker to the same path without the marker, then
     * resolves it exactly as getPicUrl does.
     */
    public static String getBigPicUrl(String path){
    		String url = path;
    		// Only null is caught here. Empty or blank paths pass through unchanged, and getPicUrl
    		// returns null for them.
    		if(url == null){
    			return null;
    		}
    		// Upper case wins: if '_S.' is present, only those markers are removed and any '_s.'
    		// stays. String.replace removes every occurrence, so 'h/12_s.jpg' becomes 'h/12.jpg'
    		// and then the download prefix plus 'h/12.jpg'.
    		if(url.contains("_S.")){
    			url = url.replace("_S.", ".");
    		}
    		else if(url.contains("_s.")){
    			url = url.replace("_s.", ".");
    		}
    		
    		// Stripping happens before resolution, so absolute URLs keep their own host and only
    		// lose the marker, while relative ones also gain the download prefix.
    		return getPicUrl(url);
    }

	/**
	 * Action paths carry no leading slash and are joined directly after a base that ends in '/'.
	 * The getters below join paths starting with 'Upload/' to the upload base and all others to
	 * BASE_SERVER_URL.
	 */
	public static final String ACTION_LOGIN = "Account/Login";
	public static final String ACTION_LOGOUT = "Account/Logout";
	public static final String ACTION_GET_COMMON_DICT = "Common/GetCommonDict";
	public static final String ACTION_GET_ALL_AREA ="Common/GetAllArea";
    public static final String ACTION_GET_MY_SALE_HOUSE = "Home/MyForSaleHouse";
    public static final String ACTION_GET_MY_SALE_SHOP = "Home/MyForSaleShop";
    public static final String ACTION_GET_MY_SALE_OFFICE = "Home/MyForSaleOffice";
    public static final String ACTION_GET_ALL_SALE_HOUSE = "Home/ForSaleHouse";
    public static final String ACTION_GET_ALL_SALE_SHOP = "Home/ForSaleShop";
    public static final String ACTION_GET_ALL_SALE_OFFICE = "Home/ForSaleOffice";
    public static final String ACTION_GET_MY_RENT_HOUSE = "Home/MyForRentHouse";
    public static final String ACTION_GET_MY_RENT_SHOP = "Home/MyForRentShop";
    public static final String ACTION_GET_MY_RENT_OFFICE = "Home/MyForRentOffice";
    public static final String ACTION_GET_ALL_RENT_HOUSE = "Home/ForRentHouse";
    public static final String ACTION_GET_ALL_RENT_SHOP = "Home/ForRentShop";
    public static final String ACTION_GET_ALL_RENT_OFFICE = "Home/ForRentOffice";
    public static final String ACTION_GET_MY_TOBUY_HOUSE = "Home/MyToBuyHouse";
    public static final String ACTION_GET_MY_TOBUY_SHOP = "Home/MyToBuyShop";
    public static final String ACTION_GET_MY_TOBUY_OFFICE = "Home/MyToBuyOffice";
    public static final String ACTION_GET_ALL_TOBUY_HOUSE = "Home/ToBuyHouse";
    public static final String ACTION_GET_ALL_TOBUY_SHOP = "Home/ToBuyShop";
    public static final String ACTION_GET_ALL_TOBUY_OFFICE = "Home/ToBuyOffice";
    public static final String ACTION_GET_MY_TORENT_HOUSE = "Home/MyToRentHouse";
    public static final String ACTION_GET_MY_TORENT_SHOP = "Home/MyToRentShop";
    public static final String ACTION_GET_MY_TORENT_OFFICE = "Home/MyToRentOffice";
    public static final String ACTION_GET_ALL_TORENT_HOUSE = "Home/ToRentHouse";
    public static final String ACTION_GET_ALL_TORENT_SHOP = "Home/ToRentShop";
    public static final String ACTION_GET_ALL_TORENT_OFFICE = "Home/ToRentOffice";
    public static final String ACTION_VIEW_SALE_DEMAND = "Home/ViewForSaleDemand";
    public static final String ACTION_VIEW_RENT_DEMAND = "Home/ViewForRentDemand";
    public static final String ACTION_VIEW_TOBUY_DEMAND = "Home/ViewToBuyDemand";
    public static final String ACTION_VIEW_TORENT_DEMAND = "Home/ViewToRentDemand";
    public static final String ACTION_FAVORITE_DEMAND = "Home/ToFavorite";
    public static final String ACTION_SET_DEMAND_LEVEL = "Home/SetDemandLevel";
    public static final String ACTION_ADD_GUANGBO = "Home/AddGuangBo";
    public static final String ACTION_FOLLOW_DEMAND = "Home/AddFollow";
    public static final String ACTION_GET_GUANGBO_LIST = "Home/GetGuangBoList";
    public static final String ACTION_GET_GUANGBO_INFO = "Home/GetGuangBoInfo";
    /**
     * Holds the same path as ACTION_ADD_GUANGBO, so guangboDemandUrl and addGuangBoUrl return
     * identical URLs. Editing only one of the two constants makes them differ.
     */
    public static final String ACTION_GUANGBO_DEMAND = "Home/AddGuangBo";
    public static final String ACTION_ADD_FOLLOW_REVIEW = "Home/AddFollowReview";
    public static final String ACTION_ADD_FOLLOW_DECIDE = "Home/AddFollowDecide";
    public static final String ACTION_GET_FOLLOW_INFO = "Home/GetFollowInfo";
    public static final String ACTION_GET_GUANGBO_REVIEW_LIST = "Home/GetGuangBoReviewList";
    public static final String ACTION_GET_FOLLOW_REVIEW_LIST = "Home/GetOneFollowReviewList";
    public final static String ACTION_GET_DEMAND_FOLLOW = "Home/GetDemandNewFollowList";
    public final static String ACTION_GET_FOLLOW_LIST = "Home/GetFollowList";
    public final static String ACTION_GET_MY_FOLLOW_LIST = "Home/GetMyReleaseFollowList";
    public final static String ACTION_GET_MY_GUANGBO_LIST = "Home/GetMyReleaseGuangBoList";
    public final static String ACTION_GET_BULLETIN_LIST = "Home/BulletinList";
    public final static String ACTION_GET_BULLETIN_INFO = "Home/BulletinInfo";
    /**
     * In this class the five Upload paths are only combined with FILE_UPLOAD_SERVER_URL, so
     * setBaseServerUrl does not move them.
     */
    public final static String ACTION_UPLOAD_DEMAND_IMAGE = "Upload/AppUploadDemandImage";
    public final static String ACTION_UPLOAD_RELATED_IMAGE = "Upload/AppUploadRelatedPhoto";
    public final static String ACTION_UPLOAD_CHAT_IMAGE = "Upload/AppUploadChatImg";
    public final static String ACTION_UPLOAD_ICON = "Upload/AppUploadIcon";
    public final static String ACTION_UPLOAD_APPLOG = "Upload/AppUploadLog";
    public final static String ACTION_VIEW_PHONE = "Home/SetVeiwPhoneLog";
    public final static String ACTION_GET_RELATED_ME = "Home/AndIRelated";
    public final static String ACTION_GET_MESSAGE_REMIND = "Home/MessageRemind";
    public final static String ACTION_GET_RELATED_ME_UNREAD = "Home/AndIRelatedNoRead";
    public final static String ACTION_GET_CHAT_MESSAGE_LIST = "Home/GetChatMessageList";
    public final static String ACTION_SEND_CHAT_MESSAGE = "Home/SendChatMsg";
    public final static String ACTION_GET_USER_CHAT_MESSAGE_LIST = "Home/GetUserMessageList";
    public final static String ACTION_GET_BROKER_ONLINE = "Home/GetBrokerOnline";
    public final static String ACTION_GET_BROKER_INFO = "Home/GetBrokerInfo";
    public final static String ACTION_GET_ADDRESS_BOOK = "Home/AddressBook";
    public static final String ACTION_GET_CUSTOMER_INFO= "Home/GetCustomerInfo";
    public static final String ACTION_SAVE_CUSTOMER_INFO= "Home/SaveCustomerInfo";
    public static final String ACTION_SAVE_FOR_SALE_DEMAND= "Home/SaveForSaleHouseDemand";
    public static final String ACTION_SAVE_FOR_RENT_DEMAND= "Home/SaveForRentDemand";
    public static final String ACTION_SAVE_TO_BUY_DEMAND= "Home/SaveToBuyHouseDemand";
    public static final String ACTION_SAVE_TO_RENT_DEMAND= "Home/SaveToRentDemand";
    /**
     * Action strings are inserted verbatim, so the exact spelling and case here is what appears in
     * the request path. Changing a single letter changes the endpoint called.
     */
    public static final String ACTION_DELETE_DEMAND_PHOTO = "Home/DeleteDemandIamge";
    public static final String ACTION_SET_DEMAND_PHOTO_TYPE = "Home/SetDemandImageType";
    public static final String ACTION_GET_SINGLE_DEMAND = "Home/GetSingleDemand";
    public static final String ACTION_RECOMMEND_BUY_DEMAND = "Home/SaleToBuyDemand";
    public static final String ACTION_RECOMMEND_SALE_DEMAND = "Home/BuyToSaleDemand";
    public static final String ACTION_GET_HOUSE_REPOSITORY = "Common/GetHouseRepository";
    public static final String ACTION_GET_HOUSE_SCHOOL = "Common/GetHouseSchoolText";
    public static final String ACTION_GET_DEMAND_BY_INDENT = "Home/GetDemandByIndent";
    public static final String ACTION_GET_DEMAND_IMAGES = "Home/GetDemandImages";
    public static final String ACTION_ADD_DEMAND_IMG = "Home/AddDemandImg";
    
    public static final String ACTION_GET_HOUSE_REPEAT = "Home/GetHouseReapeter";
    public static final String ACTION_SET_SHARE_HOUSE="Home/SetShareHouse";
    
    public static final String ACTION_GET_FOR_SALE_DEMAND="Home/GetForSaleDemand";
    public static final String ACTION_GET_FOR_RENT_DEMAND="Home/GetForRentDemand";
    public static final String ACTION_GET_TO_BUY_DEMAND="Home/GetToBuyDemand";
    public static final String ACTION_GET_TO_RENT_DEMAND="Home/GetToRentDemand";

    public static final String ACTION_GET_APP_UPGRADE="Home/GetAppUpgrade";
    
    public static final String ACTION_GET_TVAPP_UPGRADE="Home/GetTvAppUpgrade";
    public static final String ACTION_GET_TV_SHOWDATA="Home/GetTvShowData";
    
    /**
     * Getters without an ApiInputParams argument return base plus action and nothing else; this
     * one yields the base followed by 'Account/Login'.
     */
    public static String getAccountLoginUrl(){
		return BASE_SERVER_URL + ACTION_LOGIN;
	}

	public static String getAccountLogoutUrl(){
		return BASE_SERVER_URL + ACTION_LOGOUT;
	}
	
	public static String getCommonDictUrl(){
		return BASE_SERVER_URL + ACTION_GET_COMMON_DICT;
	}
	
	public static String getALLAreaUrl(){
	    return BASE_SERVER_URL + ACTION_GET_ALL_AREA;
	}
	

	/**
	 * Getters that take ApiInputParams add the encoded query. getMySaleHouseUrl(null) equals base
	 * + 'Home/MyForSaleHouse', and params holding page=2 give base + 'Home/MyForSaleHouse?page=2'.
	 */
	public static String getMySaleHouseUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_MY_SALE_HOUSE + getUrlParams(params);
	}

	public static String getMySaleShopUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_MY_SALE_SHOP  + getUrlParams(params);
	}

	public static String getMySaleOfficeUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_MY_SALE_OFFICE + getUrlParams(params);
	}
	   
	public static String getAllSaleHouseUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_ALL_SALE_HOUSE + getUrlParams(params);
	}
	public static String getAllSaleShopUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_ALL_SALE_SHOP + getUrlParams(params);
	}
	public static String getAllSaleOfficeUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_ALL_SALE_OFFICE + getUrlParams(params);
	}
	
	 public static String getMyRentHouseUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_MY_RENT_HOUSE + getUrlParams(params);
	}
	public static String getMyRentShopUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_MY_RENT_SHOP + getUrlParams(params);
	}
	public static String getMyRentOfficeUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_MY_RENT_OFFICE + getUrlParams(params);
	}
	
	public static String getAllRentHouseUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_ALL_RENT_HOUSE + getUrlParams(params);
	}
	public static String getAllRentShopUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_ALL_RENT_SHOP + getUrlParams(params);
	}
	public static String getAllRentOfficeUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_ALL_RENT_OFFICE + getUrlParams(params);
	}
	
	public static String getMyToBuyHouseUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_MY_TOBUY_HOUSE + getUrlParams(params);
	}
	public static String getMyToBuyShopUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_MY_TOBUY_SHOP + getUrlParams(params);
	}
	public static String getMyToBuyOfficeUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_MY_TOBUY_OFFICE + getUrlParams(params);
	}
	public static String getAllToBuyHouseUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_ALL_TOBUY_HOUSE + getUrlParams(params);
	}
	public static String getAllToBuyShopUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_ALL_TOBUY_SHOP + getUrlParams(params);
	}
	public static String getAllToBuyOfficeUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_ALL_TOBUY_OFFICE + getUrlParams(params);
	}
	
	public static String getMyToRentHouseUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_MY_TORENT_HOUSE + getUrlParams(params);
	}
	public static String getMyToRentShopUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_MY_TORENT_SHOP + getUrlParams(params);
	}
	public static String getMyToRentOfficeUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_MY_TORENT_OFFICE + getUrlParams(params);
	}
	
	public static String getAllToRentHouseUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_ALL_TORENT_HOUSE  + getUrlParams(params);
	}
	public static String getAllToRentShopUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_ALL_TORENT_SHOP  + getUrlParams(params);
	}
	public static String getAllToRentOfficeUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_ALL_TORENT_OFFICE  + getUrlParams(params);
	}
	
	/**
	 * The four view getters differ only in their action path. Each yields base, path, then query,
	 * e.g. base + 'Home/ViewForSaleDemand?id=5' for params holding a single pair id=5.
	 */
	public static String viewSaleDemandUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_VIEW_SALE_DEMAND  + getUrlParams(params);
	}
	
	public static String viewRentDemandUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_VIEW_RENT_DEMAND  + getUrlParams(params);
	}
	
	public static String viewToBuyDemandUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_VIEW_TOBUY_DEMAND  + getUrlParams(params);
	}
	
	public static String viewToRentDemandUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_VIEW_TORENT_DEMAND  + getUrlParams(params);
	}
	
	public static String getSingleDemandUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_SINGLE_DEMAND + getUrlParams(params);
	}
	
	public static String getRecommendBuyDemandUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_RECOMMEND_BUY_DEMAND  + getUrlParams(params);
	}
	
	public static String getRecommendSaleDemandUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_RECOMMEND_SALE_DEMAND  + getUrlParams(params);
	}
	
	public static String getHouseRepositoryUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_HOUSE_REPOSITORY  + getUrlParams(params);
	}
	
	public static String getHouseSchoolUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_HOUSE_SCHOOL  + getUrlParams(params);
	}

    /**
     * Builds the GetDemandByIndent URL the same way as the getters whose names end in 'Url'.
     */
    public static String getDemandByIndent(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_DEMAND_BY_INDENT  + getUrlParams(params);
	}
	/**
	 * Parameterless getters like this one never add '?', so nothing beyond the action path is part
	 * of the returned URL.
	 */
	public static String favoriteDemandUrl(){
	    return BASE_SERVER_URL + ACTION_FAVORITE_DEMAND;
	}

	public static String setDemandLevelUrl(){
	    return BASE_SERVER_URL + ACTION_SET_DEMAND_LEVEL;
	}
	
	public static String guangboDemandUrl(){
	    return BASE_SERVER_URL + ACTION_GUANGBO_DEMAND;
	}

	public static String followDemandUrl(){
	    return BASE_SERVER_URL + ACTION_FOLLOW_DEMAND;
	}
	
	
	public static String getGuangBoInfoUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_GUANGBO_INFO + getUrlParams(params);
	}

	public static String getGuangBoListUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_GUANGBO_LIST + getUrlParams(params);
	}
	
	public static String addGuangBoUrl(){
	    return BASE_SERVER_URL + ACTION_ADD_GUANGBO;
	}

	public static String addFollowReviewUrl(){
	    return BASE_SERVER_URL + ACTION_ADD_FOLLOW_REVIEW;
	}
	
	public static String addFollowDecideUrl(){
	    return BASE_SERVER_URL + ACTION_ADD_FOLLOW_DECIDE;
	}
	
	public static String getFollowInfoUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_FOLLOW_INFO + getUrlParams(params);
	}

	public static String getDemandFollowListUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_DEMAND_FOLLOW + getUrlParams(params);
	}

	public static String getGuangBoReviewListUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_GUANGBO_REVIEW_LIST + getUrlParams(params);
	}
	
	public static String getFollowReviewListUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_FOLLOW_REVIEW_LIST + getUrlParams(params);
	}
	
	public static String getFollowListUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_FOLLOW_LIST + getUrlParams(params);
	}
	
	public static String getMyFollowListUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_MY_FOLLOW_LIST + getUrlParams(params);
	}
	
	public static String getMyGuangBoListUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_MY_GUANGBO_LIST + getUrlParams(params);
	}
	
	public static String getBulletinListUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_BULLETIN_LIST + getUrlParams(params);
	}
	
	public static String getBulletinInfoUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_BULLETIN_INFO + getUrlParams(params);
	}
	
	/**
	 * Upload getters read FILE_UPLOAD_SERVER_URL. With the defaults untouched, this returns the
	 * upload prefix plus 'Upload/AppUploadDemandImage', whatever setBaseServerUrl was given.
	 */
	public static String uploadDemandImageUrl(){
	    return FILE_UPLOAD_SERVER_URL + ACTION_UPLOAD_DEMAND_IMAGE;
	}
	
	public static String uploadRelatedPhotoUrl(){
	    return FILE_UPLOAD_SERVER_URL + ACTION_UPLOAD_RELATED_IMAGE;
	}
	
	public static String uploadChatImageUrl(){
	    return FILE_UPLOAD_SERVER_URL + ACTION_UPLOAD_CHAT_IMAGE;
	}
	
	public static String uploadIconUrl(){
	    return FILE_UPLOAD_SERVER_URL + ACTION_UPLOAD_ICON;
	}
	
	public static String uploadAppLogUrl(){
	    return FILE_UPLOAD_SERVER_URL + ACTION_UPLOAD_APPLOG;
	}
	
	public static String getViewPhoneUrl(){
	    return BASE_SERVER_URL + ACTION_VIEW_PHONE;
	}
	
	public static String getRelatedMeUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_RELATED_ME + getUrlParams(params);
	}
	
	public static String getMessageRemindUrl(){
	    return BASE_SERVER_URL + ACTION_GET_MESSAGE_REMIND;
	}
	
	public static String getRelatedMeUnreadUrl(){
	    return BASE_SERVER_URL + ACTION_GET_RELATED_ME_UNREAD;
	}
	
	/**
	 * Chat list params go through the same encoder, so any spaces, '&' or non-ASCII text in their
	 * values are percent-encoded before reaching the URL.
	 */
	public static String getChatMessageListUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_CHAT_MESSAGE_LIST + getUrlParams(params);
	}
	
	public static String sendChatMessageUrl(){
	    return BASE_SERVER_URL + ACTION_SEND_CHAT_MESSAGE;
	}
	
	public static String getUserChatMessageListUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_USER_CHAT_MESSAGE_LIST + getUrlParams(params);
	}

	public static String getBrokerOnlineUrl(){
        return BASE_SERVER_URL + ACTION_GET_BROKER_ONLINE;
    }

	public static String getBrokerInfoUrl(){
        return BASE_SERVER_URL + ACTION_GET_BROKER_INFO;
    }

	public static String getAddressBookUrl(){
        return BASE_SERVER_URL + ACTION_GET_ADDRESS_BOOK;
    }
	
	
	/**
	 * Upgrade checks go to BASE_SERVER_URL like the data endpoints; only the action path differs
	 * between this getter and getTvAppUpgradeUrl.
	 */
	public static String getAppUpgradeUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_GET_APP_UPGRADE + getUrlParams(params);
    }
	
	public static String getTvAppUpgradeUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_GET_TVAPP_UPGRADE + getUrlParams(params);
    }
	
	public static String getCustomerInfoUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_CUSTOMER_INFO + getUrlParams(params);
	}
	
	public static String getSaleDemandInfoUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_FOR_SALE_DEMAND + getUrlParams(params);
	}
	
	public static String getRentDemandInfoUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_FOR_RENT_DEMAND + getUrlParams(params);
	}
	
	public static String getToBuyDemandInfoUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_TO_BUY_DEMAND + getUrlParams(params);
	}
	
	public static String getToRentDemandInfoUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_TO_RENT_DEMAND + getUrlParams(params);
	}
	
	public static String getDemandImagesUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_DEMAND_IMAGES  + getUrlParams(params);
	}
	
	/**
	 * The save getters return a query-free URL, while the matching read, getCustomerInfoUrl, takes
	 * params.
	 */
	public static String saveCustomerInfoUrl(){
	    return BASE_SERVER_URL + ACTION_SAVE_CUSTOMER_INFO;
	}
	
	public static String saveSaleDemandInfoUrl(){
	    return BASE_SERVER_URL + ACTION_SAVE_FOR_SALE_DEMAND;
	}
	
	public static String saveRentDemandInfoUrl(){
	    return BASE_SERVER_URL + ACTION_SAVE_FOR_RENT_DEMAND;
	}
	
	public static String saveToBuyDemandInfoUrl(){
	    return BASE_SERVER_URL + ACTION_SAVE_TO_BUY_DEMAND;
	}
	
	public static String saveToRentDemandInfoUrl(){
	    return BASE_SERVER_URL + ACTION_SAVE_TO_RENT_DEMAND;
	}
	
	public static String deleteDemandPhotoUrl(){
	    return BASE_SERVER_URL + ACTION_DELETE_DEMAND_PHOTO;
	}
	
	public static String setDemandPhotoTypeUrl(){
	    return BASE_SERVER_URL + ACTION_SET_DEMAND_PHOTO_TYPE;
	}
	
	public static String addDemandImgUrl(){
	    return BASE_SERVER_URL + ACTION_ADD_DEMAND_IMG;
	}
	
	/**
	 * Joins ACTION_GET_HOUSE_REPEAT, whose path is 'Home/GetHouseReapeter', to the base with no
	 * query.
	 */
	public static String checkHouseRepeatUrl(){
	    return BASE_SERVER_URL + ACTION_GET_HOUSE_REPEAT;
	}
	
	public static String setShareHouseUrl(){
	    return BASE_SERVER_URL + ACTION_SET_SHARE_HOUSE;
	}
	
	/**
	 * Each constant from here down has one getter further down that joins it to BASE_SERVER_URL.
	 */
	public static final String ACTION_GET_WORK_GROUP_LIST = "Home/GetWorkGroupList";
	public static final String ACTION_GET_WORK_GROUP_DETAIL = "Home/GetWorkGroupDetail";
	public static final String ACTION_GET_WORK_GROUP_GUANGBO_LIST = "Home/GetWorkGroupGuangBoList";
	public static final String ACTION_VIEW_WORK_GROUP_PERMISSION = "Home/ViewWorkGroupPermission";
	public static final String ACTION_GET_WORK_GROUP_MEMBERS = "Home/GetWorkGroupMembers";
	public static final String ACTION_APPLY_JOINT_WORK_GROUP = "Home/ApplyJoinGroup";
	public static final String ACTION_INVITE_WORK_GROUP = "Home/InviteWorkGroup";
	public static final String ACTION_DISPOSE_WORK_GROUP_VIEW = "Home/DisposeWorkGroupView";
	public static final String ACTION_DISPOSE_WORK_GROUP = "Home/DisposeWorkGroup";
	public static final String ACTION_REMOVE_WORK_GROUP_MEMBER = "Home/RemoveGroupMem";
	public static final String ACTION_UPDATE_WORK_GROUP_ADMIN = "Home/UpdateGroupAdmin";
	public static final String ACTION_SAVE_WORK_GROUP = "Home/SaveWorkGroup";
	
	//获取验证码
	public static final String ACTION_SEND_SMS_CODE = "Home/SendSMSCode";
	
    //修改手机
	public static final String ACTION_EDIT_PHONE = "Home/EditPhone";
	
	//修改密码
	public static final String ACTION_EDIT_PASSWORD = "Home/EditPassword";
	
	//新房列表
	public static final String ACTION_GET_NEW_HOUSE_LIST = "Home/NewHouseList";
	
	//新房详情
	public static final String ACTION_GET_NEW_HOUSE_INFO = "Home/NewHouseInfo";
	
	//新房需求
	public static final String ACTION_GET_ADD_NEW_HOUSE_DEMAND = "Home/AddNewHouseDemand";
	
	//我的新房需求
	public static final String ACTION_GET_MY_NEW_HOUSE_DEMAND = "Home/NewHouseDemandList";
    
	//新房需求详情
	public static final String ACTION_GET_NEW_HOUSE_DEMAND_INFO = "Home/NewHouseDemandInfo";
	
	//新房跟进信息
	public static final String ACTION_GET_NEW_HOUSE_FOLLOW_LIST = "Home/NewHouseFollowList";
	
	//新房跟进详情
	public static final String ACTION_GET_NEW_HOUSE_FOLLOW_INFO = "Home/NewHouseFollowInfo";
	
	//新房需求管理
	public static final String ACTION_GET_NEW_HOUSE_DEMAND_MANAGER_LIST = "Home/NewHouseDemandManagerList";
	
	//编辑新房需求
	public static final String ACTION_EDIT_NEW_HOUSE_DEMAND = "Home/EditNewHouseDemand";
	
	//结佣协议列表
	public static final String ACTION_GET_AGREEMENT_LIST = "Home/GetAgreementList";

	//结佣协议详情
	public static final String ACTION_AGREEMENT_DETAIL = "Home/AgreementDetail";

	//我的结佣协议
	public static final String ACTION_MY_AGREEMENT = "Home/MyAgreement";
	
	//积分首页
	public static final String ACTION_INTEGRAL_INDEX = "Home/IntegralIndex";

	//积分明细
	public static final String ACTION_INTEGRAL_LIST = "Home/IntegralList";
	
	//积分转交
	public static final String ACTION_TRANSMIT_GET_INTEGRAL = "Home/TransmitGetIntegral";
	
	//积分数据统计
	public static final String ACTION_INTEGRAL_DATA_STATISTIC = "Home/IntegralDataStatistics";
	
	public static final String ACTION_INDEX_AD = "Home/IndexAd";
	
    public static final String ACTION_GET_HELP_LIST = "Home/GetHelpList";
	public static final String ACTION_GET_HELP_DETAIL = "Home/GetHelpDetails";
	
	public static final String ACTION_GET_MY_SCHEDULE_DYNAMIC = "Home/GetMyScheduleDynamic";
	
	/**
	 * Built from ACTION_GET_TV_SHOWDATA, which is declared earlier in the class. Placement does
	 * not matter, because static final String constants are compile-time values.
	 */
	public static String getTvShowDataUrl(ApiInputParams params){
	    return BASE_SERVER_URL + ACTION_GET_TV_SHOWDATA + getUrlParams(params);
	}
	
	public static String getWorkGroupListUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_GET_WORK_GROUP_LIST + getUrlParams(params);
    }
	
	public static String getWorkGroupDetailUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_GET_WORK_GROUP_DETAIL + getUrlParams(params);
    }
	
	public static String getWorkGroupGuangBoListUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_GET_WORK_GROUP_GUANGBO_LIST + getUrlParams(params);
    }
	
	public static String getWorkGroupPermissionUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_VIEW_WORK_GROUP_PERMISSION + getUrlParams(params);
    }
	
	public static String getWorkGroupMembersUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_GET_WORK_GROUP_MEMBERS + getUrlParams(params);
    }
	
	/**
	 * The apply and invite getters take no params, while the dispose-view getter below does.
	 * Whether a URL carries a query is fixed by each method's signature, not by the action.
	 */
	public static String getWorkGroupApplyJointUrl(){
        return BASE_SERVER_URL + ACTION_APPLY_JOINT_WORK_GROUP;
    }
	
	public static String getWorkGroupInviteUrl(){
        return BASE_SERVER_URL + ACTION_INVITE_WORK_GROUP;
    }
	
	public static String getWorkGroupDisposeViewUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_DISPOSE_WORK_GROUP_VIEW + getUrlParams(params);
    }
	
	public static String getWorkGroupDisposeUrl(){
        return BASE_SERVER_URL + ACTION_DISPOSE_WORK_GROUP;
    }
	
	public static String getWorkGroupRemoveMemberUrl(){
        return BASE_SERVER_URL + ACTION_REMOVE_WORK_GROUP_MEMBER;
    }
	
	public static String getWorkGroupUpdateAdminUrl(){
        return BASE_SERVER_URL + ACTION_UPDATE_WORK_GROUP_ADMIN;
    }
	
	public static String getWorkGroupSaveUrl(){
        return BASE_SERVER_URL + ACTION_SAVE_WORK_GROUP;
    }
	
	public static String getSendSmsCodeUrl(){
        return BASE_SERVER_URL + ACTION_SEND_SMS_CODE;
    }
	
	public static String getEditPhoneUrl(){
        return BASE_SERVER_URL + ACTION_EDIT_PHONE;
    }
	
	public static String getEditPasswordUrl(){
        return BASE_SERVER_URL + ACTION_EDIT_PASSWORD;
    }
	
	/**
	 * The new-house list and info getters take params that become the query, e.g. base +
	 * 'Home/NewHouseList?page=1&key=a+b' for the pairs traced in getUrlParams.
	 */
	public static String getNewHouseListUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_GET_NEW_HOUSE_LIST + getUrlParams(params);
    }
	
	public static String getNewHouseInfoUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_GET_NEW_HOUSE_INFO + getUrlParams(params);
    }
	
	public static String getAddNewHouseDemandUrl(){
        return BASE_SERVER_URL + ACTION_GET_ADD_NEW_HOUSE_DEMAND;
    }
	
	public static String getMyNewHouseDemandUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_GET_MY_NEW_HOUSE_DEMAND + getUrlParams(params);
    }
    
    public static String getNewHouseDemandInfoUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_GET_NEW_HOUSE_DEMAND_INFO + getUrlParams(params);
    }
    
    public static String getNewHouseFollowListUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_GET_NEW_HOUSE_FOLLOW_LIST + getUrlParams(params);
    }
    
    public static String getNewHouseFollowInfoUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_GET_NEW_HOUSE_FOLLOW_INFO + getUrlParams(params);
    }
    
    public static String getNewHouseDemandManagerListUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_GET_NEW_HOUSE_DEMAND_MANAGER_LIST + getUrlParams(params);
    }
    
    public static String editNewHouseDemandUrl(){
        return BASE_SERVER_URL + ACTION_EDIT_NEW_HOUSE_DEMAND;
    }
    
    public static String getAgreementListUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_GET_AGREEMENT_LIST + getUrlParams(params);
    }
    
    public static String getAgreementDetailUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_AGREEMENT_DETAIL + getUrlParams(params);
    }
    
    /**
     * Unlike the two agreement getters above, this one takes no params and always returns base +
     * 'Home/MyAgreement'.
     */
    public static String getMyAgreementUrl(){
        return BASE_SERVER_URL + ACTION_MY_AGREEMENT;
    }
    
    public static String getIntegralIndexUrl(){
        return BASE_SERVER_URL + ACTION_INTEGRAL_INDEX;
    }
    
    public static String getIntegralListUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_INTEGRAL_LIST + getUrlParams(params);
    }
    
    public static String getTransmitIntegralUrl(){
        return BASE_SERVER_URL + ACTION_TRANSMIT_GET_INTEGRAL;
    }
    
    /**
     * The statistics path is 'Home/IntegralDataStatistics'; its params become the query in the
     * same way as the list getter above.
     */
    public static String getIntegralStatisticUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_INTEGRAL_DATA_STATISTIC + getUrlParams(params);
    }
    
    public static String getIndexAdUrl(){
        return BASE_SERVER_URL + ACTION_INDEX_AD;
    }
    
    public static String getHelpListUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_GET_HELP_LIST + getUrlParams(params);
    }
    
    public static String getHelpDetailUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_GET_HELP_DETAIL + getUrlParams(params);
    }
    
    /**
     * With params page=1 this returns base + 'Home/GetMyScheduleDynamic?page=1', and with null
     * params it returns the path alone.
     */
    public static String getMyScheduleDynamicUrl(ApiInputParams params){
        return BASE_SERVER_URL + ACTION_GET_MY_SCHEDULE_DYNAMIC + getUrlParams(params);
    }
}
