/*
 * Holds app-wide lookup tables for the UI: code-to-label maps for order, visit, customer, sex and
 * message states, plus ordered option lists (label/id maps or CItem pairs) for pickers such as
 * rating, apply type, send demand, cost, visit hour, education, months, area, price sort and
 * school. Every table is a public static mutable field filled once when the class first loads, so
 * all callers share the same instances and a change made through one caller is seen by every
 * other. Two helpers derive values: one builds a fresh service-type list for a user type, and one
 * maps a rating id back to its label.
 */
package com.mimedor.sdr.ui.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Const {
	/**
	 * Keys are status codes held as strings, "0" to "6" plus "-1"; a lookup with any other code,
	 * or with an Integer instead of a String, returns null. Unlike the other tables, this map is
	 * created at its declaration, before the static block runs.
	 */
	public static Map<String, String> orderState = new HashMap<String, String>();
	public static Map<String, String> visitState;
	public static Map<String, String> cstmState;
	public static Map<String, String> sexState;
	public static Map<String, String> msgState;
	public static Map<String, String> msgType;
	/**
	 * Each entry is a map with "label" and "id" keys, and list order is display order; for ratings
	 * it runs from id 5 down to 0, and getRaise searches this list.
	 */
	public static List<Map<String, String>> appraise;
	public static List<Map<String, String>> applyType;
	public static List<Map<String, String>> sendDemand;
	public static List<Map<String, String>> costJudge;
	/**
	 * CItem-based picker options; each list's index order is the order in which the options are
	 * added below.
	 */
	public static List<CItem> timeList;
	public static List<CItem> recordList;
	public static List<CItem> monthList;
	public static List<CItem> areaList;
	public static List<CItem> priceList;
	public static List<CItem> schoolList;

	static {
		// Status codes 0 through 6 follow the service from not yet accepted to completed and
		// rated, and -1 marks a revoked order.
		orderState.put("0", "未受理");
		orderState.put("1", "已受理");
		orderState.put("2", "未接单");
		orderState.put("3", "已接单");
		orderState.put("4", "服务处理中");
		orderState.put("5", "服务完成[待评价]");
		orderState.put("6", "服务完成[已评价]");
		orderState.put("-1", "已撤销");

		visitState = new HashMap<String, String>();
		visitState.put("0", "未走访");
		visitState.put("1", "已走访");

		cstmState = new HashMap<String, String>();
		cstmState.put("0", "停止服务");
		cstmState.put("1", "正在服务");

		sexState = new HashMap<String, String>();
		sexState.put("1", "男");
		sexState.put("2", "女");

		msgState = new HashMap<String, String>();
		msgState.put("0", "未看");
		msgState.put("1", "已看");

		msgType = new HashMap<String, String>();
		msgType.put("0", "生日提醒");
		msgType.put("1", "节日提醒");
		msgType.put("2", "围栏提醒");
		msgType.put("3", "充值提醒");
		msgType.put("4", "服务提醒");
		
		appraise = new ArrayList<Map<String,String>>();
		// Ratings are added from the highest id 5 down to 0, where 1 is a complaint and 0 means no
		// rating given.
		Map<String, String> ver = new HashMap<String, String>();
		ver.put("label", "非常满意");
		ver.put("id", "5");
		appraise.add(ver);
		Map<String, String> good = new HashMap<String, String>();
		good.put("label", "满意");
		good.put("id", "4");
		appraise.add(good);
		
		Map<String, String> normal = new HashMap<String, String>();
		normal.put("label", "一般");
		normal.put("id", "3");
		appraise.add(normal);
		
		Map<String, String> bad = new HashMap<String, String>();
		bad.put("label", "不满意");
		bad.put("id", "2");
		appraise.add(bad);
		
		Map<String, String> taosu = new HashMap<String, String>();
		taosu.put("label", "投诉");
		taosu.put("id", "1");
		appraise.add(taosu);
		
		Map<String, String> unv = new HashMap<String, String>();
		unv.put("label", "不评定");
		unv.put("id", "0");
		appraise.add(unv);
		
		
		// Apply type ids start at 1, so there is no "0" entry here, unlike sendDemand and
		// costJudge below.
		applyType = new ArrayList<Map<String,String>>();
		Map<String, String> applyType1 = new HashMap<String, String>();
		applyType1.put("label", "部品申请");
		applyType1.put("id", "1");
		applyType.add(applyType1);
		
		Map<String, String> applyType2 = new HashMap<String, String>();
		applyType2.put("label", "整机交换");
		applyType2.put("id", "2");
		applyType.add(applyType2);
		
		Map<String, String> applyType3 = new HashMap<String, String>();
		applyType3.put("label", "返厂维修");
		applyType3.put("id", "3");
		applyType.add(applyType3);
		
		
		sendDemand = new ArrayList<Map<String,String>>();
		Map<String, String> sendDemand1 = new HashMap<String, String>();
		sendDemand1.put("label", "旧件先退");
		sendDemand1.put("id", "0");
		sendDemand.add(sendDemand1);
		
		Map<String, String> sendDemand2 = new HashMap<String, String>();
		sendDemand2.put("label", "新件先发");
		sendDemand2.put("id", "1");
		sendDemand.add(sendDemand2);
		
		costJudge = new ArrayList<Map<String,String>>();
		Map<String, String> costJudge1 = new HashMap<String, String>();
		costJudge1.put("label", "保外无偿");
		costJudge1.put("id", "0");
		costJudge.add(costJudge1);
		
		Map<String, String> costJudge2 = new HashMap<String, String>();
		costJudge2.put("label", "保内无偿");
		costJudge2.put("id", "1");
		costJudge.add(costJudge2);
		
		Map<String, String> costJudge3 = new HashMap<String, String>();
		costJudge3.put("label", "有偿");
		costJudge3.put("id", "2");
		costJudge.add(costJudge3);

		//上门时间选择
		timeList=new ArrayList<CItem>();
		// The same item variable is reassigned for every option, but each add stores the newly
		// created object, so entries do not alias. Visit hour ids are offsets from 06:00: id n is
		// hour 6+n, so id "4" is 10:00 and the last id "17" is 23:00.
		CItem item=new CItem("0","06:00");
		timeList.add(item);
		
		item=new CItem("1","07:00");
		timeList.add(item);
		
		item=new CItem("2","08:00");
		timeList.add(item);
		
		item=new CItem("3","09:00");
		timeList.add(item);
		
		item=new CItem("4","10:00");
		timeList.add(item);
		
		item=new CItem("5","11:00");
		timeList.add(item);
		
		item=new CItem("6","12:00");
		timeList.add(item);
		
		item=new CItem("7","13:00");
		timeList.add(item);
		
		item=new CItem("8","14:00");
		timeList.add(item);
		
		item=new CItem("9","15:00");
		timeList.add(item);
		
		item=new CItem("10","16:00");
		timeList.add(item);
		
		item=new CItem("11","17:00");
		timeList.add(item);
		
		item=new CItem("12","18:00");
		timeList.add(item);
		
		item=new CItem("13","19:00");
		timeList.add(item);
		
		item=new CItem("14","20:00");
		timeList.add(item);
		
		item=new CItem("15","21:00");
		timeList.add(item);
		
		item=new CItem("16","22:00");
		timeList.add(item);
		
		item=new CItem("17","23:00");
		timeList.add(item);
		
		//学历选择
		recordList=new ArrayList<CItem>();
		item=new CItem("0","高中");
		recordList.add(item);
		
		item=new CItem("1","专科");
		recordList.add(item);
		
		item=new CItem("2","本科");
		recordList.add(item);
		
		item=new CItem("3","研究生");
		recordList.add(item);
		
		item=new CItem("4","其他");
		recordList.add(item);
		
		//月份选择
		monthList=new ArrayList<CItem>();
		// Month ids equal the number of months, so "12" means 12 months; the steps are 3 apart up
		// to 18, then jump to 24.
		item=new CItem("3","3个月");
		monthList.add(item);
		
		item=new CItem("6","6个月");
		monthList.add(item);
		
		item=new CItem("9","9个月");
		monthList.add(item);
		
		item=new CItem("12","12个月");
		monthList.add(item);
		
		item=new CItem("15","15个月");
		monthList.add(item);
		
		item=new CItem("18","18个月");
		monthList.add(item);
		
		item=new CItem("24","24个月");
		monthList.add(item);
		//区域选择
		areaList=new ArrayList<CItem>();
		// Id "0" is the all-areas choice. The other ids are not in numeric order in the list
		// ("1340119" sits before "1340111"), so consumers must match by id, not by position.
		item=new CItem("0","全部区域");
		areaList.add(item);
		
		item=new CItem("1340101","庐阳区");
		areaList.add(item);
		
		item=new CItem("1340102","瑶海区");
		areaList.add(item);
		
		item=new CItem("1340103","蜀山区");
		areaList.add(item);
		
		item=new CItem("1340104","包河区");
		areaList.add(item);
		
		item=new CItem("1340110","高新区");
		areaList.add(item);
		
		item=new CItem("1340119","政务新区");
		areaList.add(item);
		
		item=new CItem("1340111","经济开发区");
		areaList.add(item);
		
		item=new CItem("1340112","滨湖新区");
		areaList.add(item);
		
		item=new CItem("1340113","长丰县");
		areaList.add(item);
		
		item=new CItem("1340114","肥西县");
		areaList.add(item);
		
		item=new CItem("1340115","肥东县");
		areaList.add(item);
		
		item=new CItem("1340116","其他区县");
		areaList.add(item);
		
		item=new CItem("1340117","巢湖市");
		areaList.add(item);
		
		item=new CItem("1340118","庐江县");
		areaList.add(item);
		//价格选择
		priceList=new ArrayList<CItem>();
		// Id "0" is the unsorted default, "1" sorts price high to low and "2" low to high.
		item=new CItem("0","价格排序");
		priceList.add(item);
		
		item=new CItem("1","价格从高到低");
		priceList.add(item);
		
		item=new CItem("2","价格从低到高");
		priceList.add(item);
		//驾校选择
		schoolList=new ArrayList<CItem>();
		// Id "0" stands for all schools, in the same way as the all-areas entry in areaList.
		item=new CItem("0","全部驾校");
		schoolList.add(item);
		
		item=new CItem("1","越达驾校");
		schoolList.add(item);
		
		item=new CItem("2","八一驾校");
		schoolList.add(item);
		
		item=new CItem("3","新安驾校");
		schoolList.add(item);
	}

	/**
	 * Builds a new list on every call, so a caller may modify it without affecting other callers'
	 * results. userType "2" gets only the debugging option (id 4); any other value, including
	 * null, gets nine options. Ids skip 5, and id 0 (other) comes last.
	 */
	public static List<Map<String, String>> getserverType(String userType) {
		List<Map<String, String>> serverType = new ArrayList<Map<String, String>>();
		// Calling equals on the literal keeps a null userType on the else branch instead of
		// throwing.
		if("2".equals(userType)){
			Map<String, String> Map4 = new HashMap<String, String>();
			Map4.put("label", "调试");
			Map4.put("id", "4");
			serverType.add(Map4);
		}else{
			Map<String, String> Map = new HashMap<String, String>();
			Map.put("label", "维修");
			Map.put("id", "1");
			serverType.add(Map);

			Map = new HashMap<String, String>();
			Map.put("label", "维护");
			Map.put("id", "2");
			serverType.add(Map);

			Map = new HashMap<String, String>();
			Map.put("label", "巡检");
			Map.put("id", "3");
			serverType.add(Map);

			Map = new HashMap<String, String>();
			Map.put("label", "调试");
			Map.put("id", "4");
			serverType.add(Map);

			Map = new HashMap<String, String>();
			Map.put("label", "培训");
			Map.put("id", "6");
			serverType.add(Map);

			Map = new HashMap<String, String>();
			Map.put("label", "设计");
			Map.put("id", "7");
			serverType.add(Map);

			Map = new HashMap<String, String>();
			Map.put("label", "技术指导");
			Map.put("id", "8");
			serverType.add(Map);

			Map = new HashMap<String, String>();
			Map.put("label", "整机交换");
			Map.put("id", "9");
			serverType.add(Map);

			Map = new HashMap<String, String>();
			Map.put("label", "其它");
			Map.put("id", "0");
			serverType.add(Map);
		}
		return serverType;
	}

	/**
	 * Returns the rating label for an id, or an empty string when id is null or matches nothing.
	 * The loop does not stop at a match, so with duplicate ids the last one wins; for example "3"
	 * gives 一般 and "9" gives "".
	 */
	public static String getRaise(String id) {
		String str = "";
		if (id == null)
			return str;
		for (Map<String, String> map : appraise) {
			if (id.equals(map.get("id"))) {
				str = map.get("label");
			}
		}
		return str;
	}

}
