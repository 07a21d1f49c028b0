/*
 * Runs SQL through SouBaoDBManager.getAreaInfos and turns the rows into in-memory maps for area
 * and category menus, then builds short "hot" lists from them. initStoreData fills the
 * county-to-site map, the letter buckets and the site-to-county links for one city, then calls
 * initHotSiteList. initCategoryData fills the main-to-subcategory map and the op_id maps, then
 * calls initCategoryTableData. Both hot-list builders read the ordered maps by position through
 * changeSetToList, so their picks depend on query order (N_ORDER ascending) and on the synthetic
 * "全部…" entries the loaders insert first. Getters return the live collections themselves.
 */
package com.gs.util;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VisitSQL implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Each initStoreData call replaces all 26 keys A–Z with empty lists, then appends every site
	 * name under the first character of its V_LETTER.
	 */
	private HashMap<Character, ArrayList<String>> hm = new HashMap<Character, ArrayList<String>>();// 字母表
	/**
	 * Each inner map starts with one synthetic entry valued -1: "全部" plus the county name, or the
	 * county name plus "目前没有热点" when the county has no sites; real site ids follow in query order.
	 */
	private LinkedHashMap<String, LinkedHashMap<String, Integer>> siteData = new LinkedHashMap<String, LinkedHashMap<String, Integer>>();// 县区与重点之间的关系

	/**
	 * The inner map opens with "全部" plus the main name mapped to 0 only when that main row has an
	 * OP_ID; otherwise it holds subcategories only.
	 */
	private LinkedHashMap<String, LinkedHashMap<String, Integer>> categoryData = new LinkedHashMap<String, LinkedHashMap<String, Integer>>();// 品名大小类关系
	private Map<String, Integer> siteMenuMap;// 县区map
	private Map<String, Integer> categoryMenuMap;// 大类
	/**
	 * The "全部…" entries map to null here; subcategories map to their OP_ID text.
	 */
	private Map<String, String> categoryOP_IDMap;// 小类，op_id
	private Map<String, String> categoryMenuOP_IDMap; // 大类中包含op_id

	// 记录每个重点所属的县、每个小类所属的大类
	private Map<String, String> detailMenuMap = new HashMap<String, String>();
	/**
	 * Holds the argument exactly as passed to initStoreData, even when the Beijing fallback picks
	 * another id for the queries.
	 */
	private String shiID;// 市的id
	private ArrayList<String> hotSiteList;
	private ArrayList<String> hotCategoryList;
	private ArrayList<String> allSiteList = new ArrayList<String>();// 所有重点
	private ArrayList<String> allCategoryList = new ArrayList<String>();// 所有小类

	public String getShiID() {
		return shiID;
	}

	public Map<String, String> getCategoryOP_IDMap() {
		return categoryOP_IDMap;
	}

	public Map<String, String> getCategoryMenuOP_IDMap() {
		return categoryMenuOP_IDMap;
	}

	public HashMap<Character, ArrayList<String>> getHm() {
		return hm;
	}

	public LinkedHashMap<String, LinkedHashMap<String, Integer>> getSiteData() {
		return siteData;
	}

	public LinkedHashMap<String, LinkedHashMap<String, Integer>> getCategoryData() {
		return categoryData;
	}

	public Map<String, Integer> getSiteMenuMap() {
		return siteMenuMap;
	}

	public Map<String, Integer> getCategoryMenuMap() {
		return categoryMenuMap;
	}

	public Map<String, String> getDetailMenuMap() {
		return detailMenuMap;
	}

	public ArrayList<String> getHotSiteList() {
		return hotSiteList;
	}

	public ArrayList<String> getHotCategoryList() {
		return hotCategoryList;
	}

	// 初始化分类热门信息
	public void initCategoryTableData() {
		// Rebuilt on every call, so earlier picks never carry over.
		hotCategoryList = new ArrayList<String>();
		if (categoryData.keySet().size() < 9 && allCategoryList.size() <= 9) {// 大类和小类都不超过9个，直接将所有小类放入
			// This assigns the same list object, so anything later appended to allCategoryList
			// also shows in the hot list.
			hotCategoryList = allCategoryList;

		} else if (categoryData.keySet().size() < 9
				&& allCategoryList.size() > 9) {
			// Starts at 0, so every main category is used. Categories with a single entry add
			// nothing.
			for (int i = 0; i < categoryData.keySet().size(); i++) {
				/*
				 * 每个大类的第一项是“全部xx”，取下标为1的项
				 */
				String cateName = changeSetToList(categoryData.keySet()).get(i);
				LinkedHashMap<String, Integer> detailCate = categoryData
						.get(cateName);
				// Index 1 is the first real subcategory only when the "全部" entry was inserted;
				// without it, index 1 is the second subcategory.
				if (changeSetToList(detailCate.keySet()).size() > 1) {
					String detailName = changeSetToList(detailCate.keySet()).get(1);
					hotCategoryList.add(detailName);
				}
			}
		} else {
			// Reached only with at least 9 main categories, so get(i) for i below 9 stays in
			// range; at most 9 names result.
			for (int i = 0; i < 9; i++) {
				/*
				 * 取前9个大类中下标为1的项，没有该项时跳过
				 */
				String cateName = changeSetToList(categoryData.keySet()).get(i);
				LinkedHashMap<String, Integer> detailCate = categoryData
						.get(cateName);
				if (changeSetToList(detailCate.keySet()).size() > 1) {
					String detailName = changeSetToList(detailCate.keySet())
							.get(1);
					hotCategoryList.add(detailName);
				}

			}
		}
	}

	// 初始化县的热门信息，最多取19个
	public void initHotSiteList() {
		hotSiteList = new ArrayList<String>();
		if (allSiteList.size() <= 19) {// 如果所有的商区不超过19则直接全部展示
			// Same list object as allSiteList, not a copy.
			hotSiteList = allSiteList;
		} else if (siteData.keySet().size() < 19) {// 县区不足19个时
			// County i % 9 and entry i / 9 are used; for example, i = 3 reads county 3, entry 0
			// (its "全部…" entry), and i = 12 reads county 3, entry 1 (its first real site).
			for (int i = 0; i < siteData.keySet().size(); i++) {
				String xianName = changeSetToList(siteData.keySet()).get(i % 9);
				LinkedHashMap<String, Integer> detailSite = siteData
						.get(xianName);
				// A size of 1 means the county holds only its synthetic entry, so it is skipped.
				if (detailSite != null && detailSite.size() != 1) {
					String detailName = changeSetToList(detailSite.keySet())
							.get(i / 9);
					// "全部商区" stays whole; any other name loses "全部", so "全部朝阳" shows as "朝阳".
					if ("全部商区".equals(detailName)) {
						hotSiteList.add(detailName);
					} else {
						hotSiteList.add(detailName.replaceAll("全部", ""));
					}
				}
			}
		} else {
			for (int i = 0; i < 19; i++) {
				/*
				 * 县区足够时取每个县区的第一项
				 */
				String xianName = changeSetToList(siteData.keySet()).get(i);
				LinkedHashMap<String, Integer> detailSite = siteData
						.get(xianName);
				// Entry 0 is the synthetic entry of each county, so this branch lists county names
				// or the "目前没有热点" placeholders.
				String detailName = changeSetToList(detailSite.keySet()).get(0);
				if ("全部商区".equals(detailName)) {
					hotSiteList.add(detailName);
				} else {
					hotSiteList.add(detailName.replaceAll("全部", ""));
				}
			}
		}

	}

	// 获取重点表数据
	public void initStoreData(String shiID, Context context) {

		this.shiID = shiID;
		// Only siteData, allSiteList and the letter buckets start empty; detailMenuMap keeps
		// entries from earlier calls.
		siteData.clear();// 设置为空，防止重复添加数据
		allSiteList = new ArrayList<String>();

		hm.put('A', new ArrayList<String>());
		hm.put('B', new ArrayList<String>());
		hm.put('C', new ArrayList<String>());
		hm.put('D', new ArrayList<String>());
		hm.put('E', new ArrayList<String>());
		hm.put('F', new ArrayList<String>());
		hm.put('G', new ArrayList<String>());
		hm.put('H', new ArrayList<String>());
		hm.put('I', new ArrayList<String>());
		hm.put('J', new ArrayList<String>());
		hm.put('K', new ArrayList<String>());
		hm.put('L', new ArrayList<String>());
		hm.put('M', new ArrayList<String>());
		hm.put('N', new ArrayList<String>());
		hm.put('O', new ArrayList<String>());
		hm.put('P', new ArrayList<String>());
		hm.put('Q', new ArrayList<String>());
		hm.put('R', new ArrayList<String>());
		hm.put('S', new ArrayList<String>());
		hm.put('T', new ArrayList<String>());
		hm.put('U', new ArrayList<String>());
		hm.put('V', new ArrayList<String>());
		hm.put('W', new ArrayList<String>());
		hm.put('X', new ArrayList<String>());
		hm.put('Y', new ArrayList<String>());
		hm.put('Z', new ArrayList<String>());

		siteMenuMap = new HashMap<String, Integer>();
		/*
		 * 未指定市时，取北京的市id
		 */
		if (shiID == null || shiID.equals("")) {
			// Without a city id, the queries fall back to the city named 北京.
			String getFirstShi = "select N_SHIID from INI_SHI where V_SHINAME = '北京' order by N_ORDER asc";
			List<Map<String, Object>> data = SouBaoDBManager.getAreaInfos(
					context, getFirstShi);
			Iterator<Map<String, Object>> it = data.iterator();
			// Every row overwrites shiID, so with several matches the last one in N_ORDER order
			// wins; with none, shiID stays as given.
			while (it.hasNext()) {
				Map<String, Object> map = (Map<String, Object>) it.next();
				shiID = String.valueOf(map.get("N_SHIID")).trim();

			}
		}
		/*
		 * 取的是当前市下所属的全部县
		 */
		String getXian = "Select  V_XIANNAME,N_XIANID From INI_XIAN where N_SHIID = "
				+ shiID.trim() + " order by N_ORDER asc";
		// shiID must be non-null by here, since trim() on null throws NullPointerException.
		List<Map<String, Object>> data = SouBaoDBManager.getAreaInfos(context,
				getXian);
		Iterator<Map<String, Object>> it = data.iterator();
		while (it.hasNext()) {
			LinkedHashMap<String, Integer> detailData = new LinkedHashMap<String, Integer>();
			Map<String, Object> map = (Map<String, Object>) it.next();
			// N_XIANID must parse as an integer, or Integer.valueOf throws NumberFormatException.
			int xianID = Integer.valueOf(String.valueOf(map.get("N_XIANID")).trim());
			String xianName = String.valueOf(map.get("V_XIANNAME")).trim();
			siteMenuMap.put(xianName, xianID);
			/*
			 * 循环每个县，获取县下所属重点信息
			 */
			String getSite = "Select V_REDIANNAME,N_REDIANID,V_LETTER From INI_REDIAN where N_XIANID = "
					+ xianID + " order by N_ORDER asc";
			List<Map<String, Object>> data1 = SouBaoDBManager.getAreaInfos(
					context, getSite);
			// When the query returns null, the county is still in siteMenuMap but has no entry in
			// siteData.
			if (data1 != null) {
				if (data1.size() == 0) {
					detailData.put(xianName + "目前没有热点", -1);
					siteData.put(xianName, detailData);

				} else {
					detailData.put("全部" + xianName, -1);
					Iterator<Map<String, Object>> it1 = data1.iterator();
					while (it1.hasNext()) {
						Map<String, Object> map1 = (Map<String, Object>) it1
								.next();
						String siteName = String.valueOf(
								map1.get("V_REDIANNAME")).trim();
						int siteID = (Integer.valueOf(String.valueOf(
								map1.get("N_REDIANID")).trim()));
						// V_LETTER must start with an uppercase letter A–Z; any other first
						// character makes hm.get return null and the add below throws.
						Character letter = (String.valueOf(map1.get("V_LETTER")).charAt(0));
						detailData.put(siteName, siteID);
						hm.get(letter).add(siteName);
						detailMenuMap.put(siteName, xianName);
						allSiteList.add(siteName);
					}
					siteData.put(xianName, detailData);
				}
			}

		}
		// Runs last because it reads the maps filled above.
		initHotSiteList();
	}

	// 获取类别表（大类小类信息）
	public void initCategoryData(Context context) {
		// These three maps start fresh, but categoryData, allCategoryList and detailMenuMap keep
		// earlier entries, so a repeat call appends to allCategoryList again.
		categoryMenuMap = new HashMap<String, Integer>();
		categoryOP_IDMap = new HashMap<String, String>();
		categoryMenuOP_IDMap = new HashMap<String, String>();// 对应品类中的op_id信息
		String getType = "Select N_MAINID,OP_ID,V_MAINNAME From INI_TYPE_MAIN  where N_VALID ='1' and OP_ID = " + 1 + " " + "order by N_ORDER asc";// 大品名DataTable
		List<Map<String, Object>> data = SouBaoDBManager.getAreaInfos(context,
				getType);
		Iterator<Map<String, Object>> it = data.iterator();
		while (it.hasNext()) {
			Map<String, Object> map = (Map<String, Object>) it.next();
			String categoryName = String.valueOf(map.get("V_MAINNAME")).trim();
			int categoryID = Integer.valueOf(String.valueOf(map.get("N_MAINID"))
					.trim());
			categoryMenuMap.put(categoryName, categoryID);
			categoryMenuOP_IDMap.put(categoryName,String.valueOf(map.get("OP_ID")).trim());// 保存大类op_id
			String getSmallType = "Select N_SUBID,V_SUBNAME,OP_ID From INI_TYPE_SUB where N_MAINID="+ categoryID + " " + "order by N_ORDER asc";
			List<Map<String, Object>> smallData = SouBaoDBManager.getAreaInfos(context, getSmallType);
			LinkedHashMap<String, Integer> detailData = new LinkedHashMap<String, Integer>();
			// OP_ID counts as present unless it is null, an empty string or the text "null".
			if (map.get("OP_ID") != null && !"".equals(map.get("OP_ID")) && !"null".equals(map.get("OP_ID"))) {
				detailData.put("全部" + categoryName, 0);
				detailMenuMap.put("全部" + categoryName, categoryName);
				categoryOP_IDMap.put("全部" + categoryName, null);
				allCategoryList.add("全部" + categoryName);
			}
			Iterator<Map<String, Object>> it1 = smallData.iterator();
			while (it1.hasNext()) {
				Map<String, Object> map1 = (Map<String, Object>) it1.next();
				detailData.put(String.valueOf(
						map1.get("V_SUBNAME")).trim(),Integer.valueOf(String.valueOf(map1.get("N_SUBID")).trim()));
				detailMenuMap.put(String.valueOf(map1.get("V_SUBNAME")).trim(), categoryName);
				categoryOP_IDMap.put(String.valueOf(map1.get("V_SUBNAME")).trim(),String.valueOf(map1.get("OP_ID")).trim());// 小类对应的op_id
				allCategoryList.add(String.valueOf(map1.get("V_SUBNAME")).trim());

			}
			// Re-putting an existing main name replaces its inner map but keeps its original
			// position in iteration order.
			categoryData.put(categoryName, detailData);
		}
		// Runs last because it reads categoryData and allCategoryList as filled above.
		initCategoryTableData();

	}

	/**
	 * 根据小品名获取小品名id
	 * 
	 * @param subName
	 * @return
	 */
	public static List<Map<String, Object>> getSmallId(Context context, String subName) {
		// 转义单引号，防止拼接进SQL时破坏语句
		String safeName = subName == null ? null : subName.replace("'", "''");
		// The % wildcards match any valid subcategory whose name contains the text; a null subName
		// is concatenated as the text "null".
		String sql = "Select N_SUBID From INI_TYPE_SUB  where N_VALID ='1' and V_SUBNAME like '%"+ safeName+ "%'"+ " order by N_ORDER asc";
		List<Map<String, Object>> data = SouBaoDBManager.getAreaInfos(context,sql);
		return data;
	}
	
	// 按迭代顺序将set转换为ArrayList
	public static ArrayList<String> changeSetToList(Set<String> set) {
		// The list follows the set's iteration order; for LinkedHashMap key sets that is insertion
		// order, which the positional picks above rely on.
		ArrayList<String> aList = new ArrayList<String>();
		for (String s : set) {
			aList.add(s);

		}
		return aList;

	}

}
