/*
 * Builds fixed lookup tables in two shapes: numeric codes paired with display labels, and range
 * buckets given as a lower bound, an upper bound and a label. They cover listing and approval
 * status, price, area, room and age filters, sort options, visibility, photo kinds, upload
 * directories and link targets. Every table is a public static list created empty at declaration
 * and filled by the static initializer below, so all entries are in place once the class is
 * initialized. Nothing is per instance: all callers share the same list objects, and an entry's
 * position is simply the order in which it was added. The numeric code, not the position, ties an
 * entry to its meaning, and the same label can carry different codes in different lists.
 */
package com.dalbevex.api.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 常用CONST字典项
 *
 */
public class SyConstDict implements Serializable {

	/**
	 * Java serialization does not write static fields, so serializing an instance carries none of
	 * these tables; a receiving JVM gets them from its own run of the static initializer.
	 */
	private static final long serialVersionUID = -5289151641470915409L;

	/**
	 * 需求状态（出售）：
	 * item.Value 0 失效
     * item.Value 1 有效
     * item.Value 4 暂缓
     * item.Value 5 已售
     * item.Value 6 未知
	 */
	public static List<SyDictVm> DemandStatusForSale = new ArrayList<SyDictVm>();
	
	/**
	 * 需求状态（出租）：
	 * item.Value 0 失效
     * item.Value 1 有效
     * item.Value 4 暂缓
     * item.Value 5 已租
     * item.Value 6 未知
	 */
	public static List<SyDictVm> DemandStatusForRent = new ArrayList<SyDictVm>();
	
	/**
	 * 需求状态（求购）：
	 * item.Value 0 失效
     * item.Value 1 有效
     * item.Value 4 暂缓
     * item.Value 5 已购
     * item.Value 6 未知
	 */
	public static List<SyDictVm> DemandStatusToBuy = new ArrayList<SyDictVm>();
	
	/**
	 * 需求状态（求租）：
	 * item.Value 0 失效
     * item.Value 1 有效
     * item.Value 4 暂缓
     * item.Value 5 已租
     * item.Value 6 未知
	 */
	public static List<SyDictVm> DemandStatusToRent = new ArrayList<SyDictVm>();

	/**
	 * 审核状态
	 * item.Value 1 已审核
     * item.Value 2 未审核
     * item.Value 3 审核不通过
	 */
	public static List<SyDictVm> ApproveStatus = new ArrayList<SyDictVm>();
	
	/**
	 * 出售住宅价格
	 */
	public static List<SyDictRegionVm> SaleHousePrice = new ArrayList<SyDictRegionVm>();
	
	/**
	 * 出售商办价格
	 */
	public static List<SyDictRegionVm> SaleShopPrice = new ArrayList<SyDictRegionVm>();
	
	/**
	 * 出售住宅单价
	 */
	public static List<SyDictRegionVm> SaleHouseUnitPrice = new ArrayList<SyDictRegionVm>();
	
	/**
	 * 出售商办单价
	 */
	public static List<SyDictRegionVm> SaleShopUnitPrice = new ArrayList<SyDictRegionVm>();
	
	/**
	 * 出租住宅价格
	 */
	public static List<SyDictRegionVm> RentHousePrice = new ArrayList<SyDictRegionVm>();
	
	/**
	 * 出租商办价格
	 */
	public static List<SyDictRegionVm> RentShopPrice = new ArrayList<SyDictRegionVm>();
	
	/**
	 * 住宅面积
	 */
	public static List<SyDictRegionVm> HouseArea = new ArrayList<SyDictRegionVm>();
	
	/**
	 * 商铺面积
	 */
	public static List<SyDictRegionVm> ShopArea = new ArrayList<SyDictRegionVm>();
	
	/**
	 * 办公面积
	 */
	public static List<SyDictRegionVm> OfficeArea = new ArrayList<SyDictRegionVm>();
	
	/**
	 * 几居
	 */
	public static List<SyDictRegionVm> Room = new ArrayList<SyDictRegionVm>();
	
	/**
	 * 是否合租/整租
	 */
	public static List<SyDictVm> Sharing = new ArrayList<SyDictVm>();
	
	/**
	 * 住宅房龄
	 */
	public static List<SyDictRegionVm> HouseAge = new ArrayList<SyDictRegionVm>();
	
	/**
	 * 工作群加入方式
	 */
	public static List<SyDictVm> WorkGroupJoinType = new ArrayList<SyDictVm>();
	
	/**
	 * 关注浏览状态
	 * item.Value 0 未知
     * item.Value 1 外网客户
     * item.Value 2 所有同事
     * item.Value 3 OA内部
     * item.Value 4 仅自己
     * item.Value 5 跟进人
     * item.Value 6 群组可见
	 */
	public static List<SyDictVm> FollowBrowseStatus = new ArrayList<SyDictVm>();
	
	/**
	 * 我的出售排序
	 */
	public static List<SyDictVm> MyDemandForSaleSort = new ArrayList<SyDictVm>();
	
	/**
	 * 我的出租排序
	 */
	public static List<SyDictVm> MyDemandForRentSort = new ArrayList<SyDictVm>();
	
	/**
	 * 所有出售排序
	 */
	public static List<SyDictVm> AllDemandForSaleSort = new ArrayList<SyDictVm>();
	
	/**
	 * 所有出租排序
	 */
	public static List<SyDictVm> AllDemandForRentSort = new ArrayList<SyDictVm>();
	
	/**
	 * 我的求购排序
	 */
	public static List<SyDictVm> MyDemandToBuySort = new ArrayList<SyDictVm>();
	
	/**
	 * 我的求租排序
	 */
	public static List<SyDictVm> MyDemandToRentSort = new ArrayList<SyDictVm>();
	
	/**
	 * 所有求购排序
	 */
	public static List<SyDictVm> AllDemandToBuySort = new ArrayList<SyDictVm>();
	
	/**
	 * 所有求租排序
	 */
	public static List<SyDictVm> AllDemandToRentSort = new ArrayList<SyDictVm>();
	
	/**
	 * 新房排序
	 */
	public static List<SyDictVm> NewHouseSort = new ArrayList<SyDictVm>();
	
	/**
	 * 新房报备处理结果字典
	 */
	public static List<SyDictVm> NewHouseVerifyResultDict = new ArrayList<SyDictVm>();

	/**
	 * 客户级别
	 */
	public static List<SyDictVm> Level = new ArrayList<SyDictVm>();
	
	/**
	 * 客户跟进表现形式
	 */
	public static List<SyDictVm> CustomerFollowStatus = new ArrayList<SyDictVm>();
	
	/**
	 * 跟进可见区域
	 */
	public static List<SyDictVm> FollowVisiableRegion = new ArrayList<SyDictVm>();
	
	/**
	 * 房屋图片类型
	 */
	public static List<SyDictVm> HousePhotoType = new ArrayList<SyDictVm>();
	
	/**
	 * 文件上传指定目录
	 */
	public static List<SyDictVm> FileDirectory = new ArrayList<SyDictVm>();
	
	/**
	 * 链接跳转对应功能
	 * item.Value -1 不跳转
     * item.Value 0 出售
     * item.Value 1 出租
     * item.Value 2 求购
     * item.Value 3 求租
     * item.Value 4 报备
     * item.Value 5 成交报告
     * item.Value 6 广播
     * item.Value 7 跟进
     * item.Value 8 新房
	 */
	public static List<SyDictVm> LinkType = new ArrayList<SyDictVm>();
	

	/**
	 * init const dict value
	 */
	static{

		// The four demand status lists share codes 0, 1, 4, 5 and 6 and leave out 2 and 3, so a
		// lookup for 2 or 3 finds no entry. Only the label for code 5 differs between sale, rent,
		// to-buy and to-rent. Each add builds a new object, so no entry instance is shared between
		// lists.
		DemandStatusForSale.add(new SyDictVm(0, "失效"));
		DemandStatusForSale.add(new SyDictVm(1, "有效"));
		DemandStatusForSale.add(new SyDictVm(4, "暂缓"));
		DemandStatusForSale.add(new SyDictVm(5, "已售"));
		DemandStatusForSale.add(new SyDictVm(6, "未知"));
		
		DemandStatusForRent.add(new SyDictVm(0, "失效"));
		DemandStatusForRent.add(new SyDictVm(1, "有效"));
		DemandStatusForRent.add(new SyDictVm(4, "暂缓"));
		DemandStatusForRent.add(new SyDictVm(5, "已租"));
		DemandStatusForRent.add(new SyDictVm(6, "未知"));
		
		DemandStatusToBuy.add(new SyDictVm(0, "失效"));
		DemandStatusToBuy.add(new SyDictVm(1, "有效"));
		DemandStatusToBuy.add(new SyDictVm(4, "暂缓"));
		DemandStatusToBuy.add(new SyDictVm(5, "已购"));
		DemandStatusToBuy.add(new SyDictVm(6, "未知"));
		
		DemandStatusToRent.add(new SyDictVm(0, "失效"));
		DemandStatusToRent.add(new SyDictVm(1, "有效"));
		DemandStatusToRent.add(new SyDictVm(4, "暂缓"));
		DemandStatusToRent.add(new SyDictVm(5, "已租"));
		DemandStatusToRent.add(new SyDictVm(6, "未知"));
		
		// Approval codes start at 1, unlike the demand status lists, so 0 has no entry here.
		ApproveStatus.add(new SyDictVm(1, "已审核"));
		ApproveStatus.add(new SyDictVm(2, "未审核"));
		ApproveStatus.add(new SyDictVm(3, "审核不通过"));
		
		// Each range entry is built as (lower, upper, label), in the unit its label shows, here
		// ten-thousands of yuan. Neighbouring buckets share their boundary: 60 is the upper value
		// of the first bucket and the lower value of the second, and the entries alone do not
		// settle which bucket an exact 60 belongs to.
		SaleHousePrice.add(new SyDictRegionVm(0, 60, "60万以下"));
		SaleHousePrice.add(new SyDictRegionVm(60, 80, "60-80万"));
		SaleHousePrice.add(new SyDictRegionVm(80, 120, "80-120万"));
		SaleHousePrice.add(new SyDictRegionVm(120, 240, "120-240万"));
		// The top bucket passes 0 as its upper value with an "and above" label. Every range list
		// in this class ends this way, and 0 appears in the upper slot nowhere else, so it is not
		// a real upper bound of zero.
		SaleHousePrice.add(new SyDictRegionVm(240, 0, "240万以上"));
		
		SaleShopPrice.add(new SyDictRegionVm(0, 200, "200万以下"));
		SaleShopPrice.add(new SyDictRegionVm(200, 400, "200-400万"));
		SaleShopPrice.add(new SyDictRegionVm(400, 600, "400-600万"));
		SaleShopPrice.add(new SyDictRegionVm(600, 800, "600-800万"));
		SaleShopPrice.add(new SyDictRegionVm(800, 0, "800万以上"));
		
		// Unit price bounds are whole yuan, per the labels (8000 is "8 thousand"). That is a
		// different scale from the ten-thousand units of the total price lists, so bounds from the
		// two kinds of list cannot be compared directly.
		SaleHouseUnitPrice.add(new SyDictRegionVm(0, 8000, "8千元以下"));
		SaleHouseUnitPrice.add(new SyDictRegionVm(8000, 12000, "8千-1.2万"));
		SaleHouseUnitPrice.add(new SyDictRegionVm(12000, 16000, "1.2-1.6万"));
		SaleHouseUnitPrice.add(new SyDictRegionVm(16000, 20000, "1.6-2万"));
		SaleHouseUnitPrice.add(new SyDictRegionVm(20000, 0, "2万以上"));
		
		// Shop unit prices have only four buckets, with 40000 as the lower value of the open top
		// bucket.
		SaleShopUnitPrice.add(new SyDictRegionVm(0, 20000, "2万以下"));
		SaleShopUnitPrice.add(new SyDictRegionVm(20000, 30000, "2-3万"));
		SaleShopUnitPrice.add(new SyDictRegionVm(30000, 40000, "3-4万"));
		SaleShopUnitPrice.add(new SyDictRegionVm(40000, 0, "4万以上"));
		
		// Rent bounds are yuan. The 2000 to 5000 bucket is much wider than the steps below it,
		// which rise by 300 to 500.
		RentHousePrice.add(new SyDictRegionVm(0, 800, "800元以下"));
		RentHousePrice.add(new SyDictRegionVm(800, 1200, "800-1200元"));
		RentHousePrice.add(new SyDictRegionVm(1200, 1500, "1200-1500元"));
		RentHousePrice.add(new SyDictRegionVm(1500, 2000, "1500-2000元"));
		RentHousePrice.add(new SyDictRegionVm(2000, 5000, "2000-5000元"));
		RentHousePrice.add(new SyDictRegionVm(5000, 0, "5000元以上"));
		
		RentShopPrice.add(new SyDictRegionVm(0, 5000, "5千元以下"));
		RentShopPrice.add(new SyDictRegionVm(5000, 10000, "5千-1万元"));
		RentShopPrice.add(new SyDictRegionVm(10000, 20000, "1-2万元"));
		RentShopPrice.add(new SyDictRegionVm(20000, 50000, "2-5万元"));
		RentShopPrice.add(new SyDictRegionVm(50000, 0, "5万以上"));
		
		// Area bounds are square metres. House, shop and office areas use different cut points
		// (80/120/180…, 50/100/150…, 80/200/500), so the same index in two of these lists does not
		// denote the same range.
		HouseArea.add(new SyDictRegionVm(0, 80, "80㎡以下"));
		HouseArea.add(new SyDictRegionVm(80, 120, "80-120㎡"));
		HouseArea.add(new SyDictRegionVm(120, 180, "120-180㎡"));
		HouseArea.add(new SyDictRegionVm(180, 260, "180-260㎡"));
		HouseArea.add(new SyDictRegionVm(260, 300, "260-300㎡"));
		HouseArea.add(new SyDictRegionVm(300, 0, "300㎡以上"));
		
		ShopArea.add(new SyDictRegionVm(0, 50, "50㎡以下"));
		ShopArea.add(new SyDictRegionVm(50, 100, "50-100㎡"));
		ShopArea.add(new SyDictRegionVm(100, 150, "100-150㎡"));
		ShopArea.add(new SyDictRegionVm(150, 300, "150-300㎡"));
		ShopArea.add(new SyDictRegionVm(300, 0, "300㎡以上"));
		
		OfficeArea.add(new SyDictRegionVm(0, 80, "80㎡以下"));
		OfficeArea.add(new SyDictRegionVm(80, 200, "80-200㎡"));
		OfficeArea.add(new SyDictRegionVm(200, 500, "200-500㎡"));
		OfficeArea.add(new SyDictRegionVm(500, 0, "500㎡以上"));
		
		// Exact room counts are entered with equal lower and upper values, e.g. (2, 2) for two
		// rooms, covering 1 to 4.
		Room.add(new SyDictRegionVm(1, 1, "1居"));
		Room.add(new SyDictRegionVm(2, 2, "2居"));
		Room.add(new SyDictRegionVm(3, 3, "3居"));
		Room.add(new SyDictRegionVm(4, 4, "4居"));
		// These range entries overlap the exact ones and each other at their ends, so a two-room
		// listing lies in "2 rooms", "1-2 rooms" and "2-3 rooms". List order puts all exact counts
		// before the ranges.
		Room.add(new SyDictRegionVm(1, 2, "1-2居"));
		Room.add(new SyDictRegionVm(2, 3, "2-3居"));
		Room.add(new SyDictRegionVm(3, 5, "3-5居"));
		// The open top starts at 5 while the 3-5 bucket also reaches 5, so five rooms sits on the
		// edge of both.
		Room.add(new SyDictRegionVm(5, 0, "5居以上"));
		
		// Code 1 is whole-unit rental and codes 2 to 4 are all shared rental, with 3 and 4 limited
		// by gender; there is no code 0.
		Sharing.add(new SyDictVm(1, "整租"));
		Sharing.add(new SyDictVm(2, "合租"));
		Sharing.add(new SyDictVm(3, "合租只限女性"));
		Sharing.add(new SyDictVm(4, "合租只限男性"));
		
		// Age bounds are years. The first bucket, "within 2 years", starts from 0.
		HouseAge.add(new SyDictRegionVm(0, 2, "2年内"));
		HouseAge.add(new SyDictRegionVm(2, 5, "2-5年内"));
		HouseAge.add(new SyDictRegionVm(5, 10, "5-10年内"));
		HouseAge.add(new SyDictRegionVm(10, 0, "10年以上"));
		
		// 初始化 平台常量
		{
			// The surrounding braces only group statements: they declare no locals, so these lists
			// fill in the same static initialization as those above. Sort codes here skip 7, 8, 13
			// and 14, and one label can carry different codes across sort lists; area ascending is
			// 1 here but 3 in the all-listings sale sort, so a code must be read against its own
			// list.
			MyDemandForSaleSort.add(new SyDictVm(1, "面积从小到大"));
			MyDemandForSaleSort.add(new SyDictVm(2, "面积从大到小"));
			MyDemandForSaleSort.add(new SyDictVm(3, "单价从低到高"));
			MyDemandForSaleSort.add(new SyDictVm(4, "单价从高到低"));
			MyDemandForSaleSort.add(new SyDictVm(5, "总价从低到高"));
			MyDemandForSaleSort.add(new SyDictVm(6, "总价从高到低"));
			MyDemandForSaleSort.add(new SyDictVm(9, "最早更新时间"));
			MyDemandForSaleSort.add(new SyDictVm(10, "最近更新时间"));
			MyDemandForSaleSort.add(new SyDictVm(11, "最近跟进时间"));
			MyDemandForSaleSort.add(new SyDictVm(12, "最早跟进时间"));
			MyDemandForSaleSort.add(new SyDictVm(15, "最高优先级"));
			MyDemandForSaleSort.add(new SyDictVm(16, "最低优先级"));
			MyDemandForSaleSort.add(new SyDictVm(17, "最近登记时间"));
			MyDemandForSaleSort.add(new SyDictVm(18, "最早登记时间"));
			MyDemandForSaleSort.add(new SyDictVm(19, "最近房龄"));
			MyDemandForSaleSort.add(new SyDictVm(20, "最早房龄"));
			
			// The time pairs run the other way from the sale list above: here 7 is the most recent
			// update and 8 the earliest, whereas there 9 is the earliest and 10 the most recent.
			MyDemandForRentSort.add(new SyDictVm(1, "面积从小到大"));
			MyDemandForRentSort.add(new SyDictVm(2, "面积从大到小"));
			MyDemandForRentSort.add(new SyDictVm(3, "租金从低到高"));
			MyDemandForRentSort.add(new SyDictVm(4, "租金从高到低"));
			MyDemandForRentSort.add(new SyDictVm(7, "最近更新时间"));
			MyDemandForRentSort.add(new SyDictVm(8, "最早更新时间"));
			MyDemandForRentSort.add(new SyDictVm(9, "最近跟进时间"));
			MyDemandForRentSort.add(new SyDictVm(10, "最早跟进时间"));
			MyDemandForRentSort.add(new SyDictVm(13, "最高优先级"));
			MyDemandForRentSort.add(new SyDictVm(14, "最低优先级"));
			MyDemandForRentSort.add(new SyDictVm(15, "最近登记时间"));
			MyDemandForRentSort.add(new SyDictVm(16, "最早登记时间"));
			
			// The all-listings sale sort has no priority options and starts at code 3. Its
			// follow-up pair is 11 earliest and 12 most recent, the reverse of codes 11 and 12 in
			// the per-user sale list.
			AllDemandForSaleSort.add(new SyDictVm(3, "面积从小到大"));
			AllDemandForSaleSort.add(new SyDictVm(4, "面积从大到小"));
			AllDemandForSaleSort.add(new SyDictVm(5, "单价从低到高"));
			AllDemandForSaleSort.add(new SyDictVm(6, "单价从高到低"));
			AllDemandForSaleSort.add(new SyDictVm(7, "总价从低到高"));
			AllDemandForSaleSort.add(new SyDictVm(8, "总价从高到低"));
			AllDemandForSaleSort.add(new SyDictVm(9, "最早更新时间"));
			AllDemandForSaleSort.add(new SyDictVm(10, "最近更新时间"));
			AllDemandForSaleSort.add(new SyDictVm(11, "最早跟进时间"));
			AllDemandForSaleSort.add(new SyDictVm(12, "最近跟进时间"));
			AllDemandForSaleSort.add(new SyDictVm(13, "最近登记时间"));
			AllDemandForSaleSort.add(new SyDictVm(14, "最早登记时间"));
			AllDemandForSaleSort.add(new SyDictVm(15, "最近房龄"));
			AllDemandForSaleSort.add(new SyDictVm(16, "最早房龄"));
			
			// As in the all-listings sale sort, there are no priority options. Codes 7 to 12 come
			// in pairs for registration, follow-up and update time, in that order.
			AllDemandForRentSort.add(new SyDictVm(3, "面积从小到大"));
			AllDemandForRentSort.add(new SyDictVm(4, "面积从大到小"));
			AllDemandForRentSort.add(new SyDictVm(5, "租金从低到高"));
			AllDemandForRentSort.add(new SyDictVm(6, "租金从高到低"));
			AllDemandForRentSort.add(new SyDictVm(7, "最近登记时间"));
			AllDemandForRentSort.add(new SyDictVm(8, "最早登记时间"));
			AllDemandForRentSort.add(new SyDictVm(9, "最近跟进时间"));
			AllDemandForRentSort.add(new SyDictVm(10, "最早跟进时间"));
			AllDemandForRentSort.add(new SyDictVm(11, "最近更新时间"));
			AllDemandForRentSort.add(new SyDictVm(12, "最早更新时间"));
			
			// Codes start at 5. Area and total price come last, as codes 15 to 18, and there are
			// no unit price options.
			MyDemandToBuySort.add(new SyDictVm(5, "最近更新时间"));
			MyDemandToBuySort.add(new SyDictVm(6, "最早更新时间"));
			MyDemandToBuySort.add(new SyDictVm(7, "最近跟进时间"));
			MyDemandToBuySort.add(new SyDictVm(8, "最早跟进时间"));
			MyDemandToBuySort.add(new SyDictVm(11, "最高优先级"));
			MyDemandToBuySort.add(new SyDictVm(12, "最低优先级"));
			MyDemandToBuySort.add(new SyDictVm(13, "最近登记时间"));
			MyDemandToBuySort.add(new SyDictVm(14, "最早登记时间"));
			MyDemandToBuySort.add(new SyDictVm(15, "面积从低到高"));
			MyDemandToBuySort.add(new SyDictVm(16, "面积从高到低"));
			MyDemandToBuySort.add(new SyDictVm(17, "总价从低到高"));
			MyDemandToBuySort.add(new SyDictVm(18, "总价从高到低"));
			
			// Rent ordering takes codes 1 and 2, then the codes jump to 5 for update time.
			MyDemandToRentSort.add(new SyDictVm(1, "租金从低到高"));
			MyDemandToRentSort.add(new SyDictVm(2, "租金从高到低"));
			MyDemandToRentSort.add(new SyDictVm(5, "最近更新时间"));
			MyDemandToRentSort.add(new SyDictVm(6, "最早更新时间"));
			MyDemandToRentSort.add(new SyDictVm(7, "最近跟进时间"));
			MyDemandToRentSort.add(new SyDictVm(8, "最早跟进时间"));
			MyDemandToRentSort.add(new SyDictVm(11, "最高优先级"));
			MyDemandToRentSort.add(new SyDictVm(12, "最低优先级"));
			MyDemandToRentSort.add(new SyDictVm(13, "最近登记时间"));
			MyDemandToRentSort.add(new SyDictVm(14, "最早登记时间"));
			MyDemandToRentSort.add(new SyDictVm(15, "面积从小到大"));
			MyDemandToRentSort.add(new SyDictVm(16, "面积从大到小"));
			
			// Codes 5 and 6 are absent: total price is 3 and 4, area is 7 and 8.
			AllDemandToBuySort.add(new SyDictVm(3, "总价从低到高"));
			AllDemandToBuySort.add(new SyDictVm(4, "总价从高到低"));
			AllDemandToBuySort.add(new SyDictVm(7, "面积从低到高"));
			AllDemandToBuySort.add(new SyDictVm(8, "面积从高到低"));
			AllDemandToBuySort.add(new SyDictVm(9, "最近跟进时间"));
			AllDemandToBuySort.add(new SyDictVm(10, "最早跟进时间"));
			AllDemandToBuySort.add(new SyDictVm(11, "最近更新时间"));
			AllDemandToBuySort.add(new SyDictVm(12, "最早更新时间"));
			AllDemandToBuySort.add(new SyDictVm(13, "最近登记时间"));
			AllDemandToBuySort.add(new SyDictVm(14, "最早登记时间"));
			
			// Here registration time, codes 5 and 6, comes before area, codes 9 and 10, unlike the
			// other all-listings lists.
			AllDemandToRentSort.add(new SyDictVm(3, "租金从低到高"));
			AllDemandToRentSort.add(new SyDictVm(4, "租金从高到低"));
			AllDemandToRentSort.add(new SyDictVm(5, "最近登记时间"));
			AllDemandToRentSort.add(new SyDictVm(6, "最早登记时间"));
			AllDemandToRentSort.add(new SyDictVm(9, "面积从小到大"));
			AllDemandToRentSort.add(new SyDictVm(10, "面积从大到小"));
			AllDemandToRentSort.add(new SyDictVm(11, "最近跟进时间"));
			AllDemandToRentSort.add(new SyDictVm(12, "最早跟进时间"));
			AllDemandToRentSort.add(new SyDictVm(13, "最近更新时间"));
			AllDemandToRentSort.add(new SyDictVm(14, "最早更新时间"));
			
			
			// New house sort codes run unbroken from 1 to 6, with no gaps unlike the demand sort
			// lists.
			NewHouseSort.add(new SyDictVm(1, "最近更新时间"));
			NewHouseSort.add(new SyDictVm(2, "最早更新时间"));
			NewHouseSort.add(new SyDictVm(3, "最近报备时间"));
			NewHouseSort.add(new SyDictVm(4, "最早报备时间"));
			NewHouseSort.add(new SyDictVm(5, "均价从低到高"));
			NewHouseSort.add(new SyDictVm(6, "均价从高到低"));
			
			// 0 is unprocessed, 1 and 2 are report success and failure, and 3 to 6 follow the
			// later stages in the order listed: viewing, subscription, deal and commission
			// settlement.
			NewHouseVerifyResultDict.add(new SyDictVm(0, "未处理"));
			NewHouseVerifyResultDict.add(new SyDictVm(1, "报备成功"));
			NewHouseVerifyResultDict.add(new SyDictVm(2, "报备失败"));
			NewHouseVerifyResultDict.add(new SyDictVm(3, "看房"));
			NewHouseVerifyResultDict.add(new SyDictVm(4, "认筹"));
			NewHouseVerifyResultDict.add(new SyDictVm(5, "成交"));
			NewHouseVerifyResultDict.add(new SyDictVm(6, "结佣"));
			
			// Codes rise with the level, from 0 for very low to 4 for very high, so comparing
			// codes compares levels.
			Level.add(new SyDictVm(0, "极低"));
			Level.add(new SyDictVm(1, "低"));
			Level.add(new SyDictVm(2, "中"));
			Level.add(new SyDictVm(3, "高"));
			Level.add(new SyDictVm(4, "极高"));
			
			// Follow-up forms start at 0, for an ordinary customer follow-up, then on-site survey
			// and a viewing with a client.
			CustomerFollowStatus.add(new SyDictVm(0, "客户跟进"));
			CustomerFollowStatus.add(new SyDictVm(1, "现场实勘"));
			CustomerFollowStatus.add(new SyDictVm(2, "带客看房"));
			
			// Codes 1, 2 and 4 skip 3 and match the same meanings in FollowBrowseStatus below.
			// Code 5 here reads "visible to all sharers", while 5 there reads "follow-up person".
			FollowVisiableRegion.add(new SyDictVm(1, "外网客户可见"));
			FollowVisiableRegion.add(new SyDictVm(2, "所有同事可见"));
			FollowVisiableRegion.add(new SyDictVm(4, "仅自己可见"));
			FollowVisiableRegion.add(new SyDictVm(5, "所有共享者可见"));
			
			// Photo types run 1 to 7, with 7 as the catch-all "other".
			HousePhotoType.add(new SyDictVm(1, "外景"));
			HousePhotoType.add(new SyDictVm(2, "客厅"));
			HousePhotoType.add(new SyDictVm(3, "卧室"));
			HousePhotoType.add(new SyDictVm(4, "卫生间"));
			HousePhotoType.add(new SyDictVm(5, "户型图"));
			HousePhotoType.add(new SyDictVm(6, "阳台"));
			HousePhotoType.add(new SyDictVm(7, "其他"));
			
			// Directory codes run unbroken from 0 to 12, and their labels mix Chinese and English
			// names. The label is the string paired with each code, so editing one changes what
			// that code maps to.
			FileDirectory.add(new SyDictVm(0, "公共"));
			FileDirectory.add(new SyDictVm(1, "证件"));
			FileDirectory.add(new SyDictVm(2, "HelpAndNewsImage"));
			FileDirectory.add(new SyDictVm(3, "广播"));
			FileDirectory.add(new SyDictVm(4, "ShipPaper"));
			FileDirectory.add(new SyDictVm(5, "Doc"));
			FileDirectory.add(new SyDictVm(6, "Active"));
			FileDirectory.add(new SyDictVm(7, "houseRepository"));
			FileDirectory.add(new SyDictVm(8, "feedback"));
			FileDirectory.add(new SyDictVm(9, "Delegate"));
			FileDirectory.add(new SyDictVm(10, "需求"));
			FileDirectory.add(new SyDictVm(11, "Present"));
			FileDirectory.add(new SyDictVm(12, "跟进"));
			
			// Join codes go from 1, anyone may join, through 2, identity check needed, to 3, no
			// one may join.
			WorkGroupJoinType.add(new SyDictVm(1, "允许所有人加入"));
			WorkGroupJoinType.add(new SyDictVm(2, "需要身份验证"));
			WorkGroupJoinType.add(new SyDictVm(3, "拒绝任何人加入"));
			
			// Browse status covers 0 to 6 without gaps, including 0 for unknown, 3 for internal
			// office users and 6 for group-visible, none of which appear among the visibility
			// region codes above.
			FollowBrowseStatus.add(new SyDictVm(0, "未知"));
			FollowBrowseStatus.add(new SyDictVm(1, "外网客户"));
			FollowBrowseStatus.add(new SyDictVm(2, "所有同事"));
			FollowBrowseStatus.add(new SyDictVm(3, "OA内部"));
			FollowBrowseStatus.add(new SyDictVm(4, "仅自己"));
			FollowBrowseStatus.add(new SyDictVm(5, "跟进人"));
			FollowBrowseStatus.add(new SyDictVm(6, "群组可见"));
			
			// LinkType is the only list here with a negative code: -1 means no navigation and 0 to
			// 8 each name a target. A test for "no link" therefore has to compare against -1, not
			// 0, because 0 is the sale target.
			LinkType.add(new SyDictVm(-1, "不跳转"));
			LinkType.add(new SyDictVm(0, "出售"));
			LinkType.add(new SyDictVm(1, "出租"));
			LinkType.add(new SyDictVm(2, "求购"));
			LinkType.add(new SyDictVm(3, "求租"));
			LinkType.add(new SyDictVm(4, "报备"));
			LinkType.add(new SyDictVm(5, "成交报告"));
			LinkType.add(new SyDictVm(6, "广播"));
			LinkType.add(new SyDictVm(7, "跟进"));
			LinkType.add(new SyDictVm(8, "新房"));
		}
	}
}
