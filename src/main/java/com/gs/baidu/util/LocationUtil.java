/*
 * Turns province, district and city names into IDs from the local area tables and stores them as
 * strings. Each level gets its own LIKE prefix query on a trimmed-down name, and only the first
 * matching row is used. A missing name falls back to a fixed default, and a level with no match
 * keeps its previously stored ID.
 */
package com.gs.baidu.util;

import android.content.Context;

import com.gs.util.SouBaoDBManager;
import com.gs.util.UtilTool;

import java.util.List;
import java.util.Map;

public class LocationUtil {
	// 设置地址
	public static void setPosition(Context context, String province, String city,
			String district) {
		// A null or empty province uses the default name so the query always has a value.
		if(province == null || "".equals(province)){
			province = "北京";
		}
		if(province.contains("省")){
			province = province.replaceAll("省", "");
		}
		// 转义单引号,防止SQL注入
		List<Map<String, Object>> provinceList = SouBaoDBManager.getAreaInfos(context, "select N_SHENGID from INI_SHENG where V_SHENGNAME like '"+(province.contains("市")?province.replaceAll("市", ""):province).replace("'", "''")+"%'");
		
		// 获取省ID
		if(provinceList != null && provinceList.size() > 0){
			String nshengid = (String) provinceList.get(0).get("N_SHENGID");
			// 记录本次获取的地址的ID
			UtilTool.storeString(context, "province_id", nshengid);
		}
		
		// 获取县ID
		if(district == null || "".equals(district)){
			district = "海淀";
		}
		if(district.contains("区")){
			district = district.replaceAll("区", "");
		}
		List<Map<String, Object>> xianList = SouBaoDBManager.getAreaInfos(context, "select N_XIANID from INI_XIAN where V_XIANNAME like '"+(district.contains("县")?district.replaceAll("县", ""):district).replace("'", "''")+"%'");
		if(xianList != null && xianList.size() > 0){
			String nxianid = (String) xianList.get(0).get("N_XIANID");
			// 记录本次获取的地址的ID
			UtilTool.storeString(context, "district_id", nxianid);
		}
		
		
		// 获取城市ID
		if(city == null || "".equals(city.trim()) ||"null".equals(city.trim())){
			city = "北京";
		}
		List<Map<String , Object>> mapList = SouBaoDBManager.getAreaInfos(context, "select n_shiid from ini_shi where v_shiname like '" + (city.contains("市")?city.replaceAll("市", ""):city).replace("'", "''")+"%'");
		if(mapList != null && mapList.size()>0)
		{
			String noderno = (String) mapList.get(0).get("N_SHIID");
			// 记录本次获取的地址的ID
			UtilTool.storeString(context, "shiId", noderno);
			// The same city ID goes to both keys; Location reads shiId_location when a fix arrives
			// without a city name.
			UtilTool.storeString(context, "shiId_location", noderno);
		}
		
	}
}
