/*
 * Converts lists of string-keyed maps into typed bean lists by copying values under fixed keys
 * into setters, one bean per map in the same order. Each value is cast to String, so a non-String
 * value throws ClassCastException and an absent key leaves that bean field null.
 */
package com.gs.DataBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ListToBeanUtil {
	
	public static List<OrderAddressBean> getOrder_addressBean(List<Map<String, Object>> list_data){
		   
		List<OrderAddressBean> 	list = new ArrayList<OrderAddressBean>();
		
		// There is no null check on list_data here, so callers must pass a non-null list; an empty
		// list gives an empty result.
		for(int i =0;i<list_data.size();i++){
			
			OrderAddressBean oBean = new OrderAddressBean();
			oBean.setAddrId(((String) list_data.get(i).get("addrId")));
			// Map keys differ from setter names, for example proName feeds setOrder_proName and
			// particularAddr feeds setOrder_dz.
			oBean.setOrder_proName((String)list_data.get(i).get("proName"));
			oBean.setOrder_cityName((String)list_data.get(i).get("cityName"));
			oBean.setOrder_countryName((String)list_data.get(i).get("countryName"));
			oBean.setOrder_CusName((String)list_data.get(i).get("custName"));
			oBean.setOrder_dz((String)list_data.get(i).get("particularAddr"));
			oBean.setOrder_tel((String)list_data.get(i).get("telNum"));
			oBean.setOrder_yb((String)list_data.get(i).get("postCode"));
			oBean.setOrder_PhoneNum((String)list_data.get(i).get("phoneNum"));
			oBean.setDefoultAddr((String)list_data.get(i).get("defoultAddr"));
			list.add(oBean);
		}
		
		return list;
	}

	
	
	public static List<OrderFpxxBean> getOrder_FpxxBean(List<Map<String, Object>> list_data){
		   
		List<OrderFpxxBean> 	list = new ArrayList<OrderFpxxBean>();
		
		// A null list skips the loop, and the new empty list is returned.
		if(list_data != null&&!list_data.equals("")&&!list_data.equals("null")&&list_data.size() >= 0){
			
		for(int i =0;i<list_data.size();i++){
			
			OrderFpxxBean oBean = new OrderFpxxBean();
			// Here the map keys match the setter suffixes, for example v_dwmc feeds setV_dwmc.
			oBean.setN_fpiaoid(((String) list_data.get(i).get("n_fpiaoid")));
			oBean.setV_dwmc((String)list_data.get(i).get("v_dwmc"));
			oBean.setV_fplxname((String)list_data.get(i).get("v_fplxname"));
			oBean.setV_fpnrname((String)list_data.get(i).get("v_fpnrname"));
			oBean.setV_fpttname((String)list_data.get(i).get("v_fpttname"));

			list.add(oBean);
		}
		}else{
			return list;
		}
		
		return list;
	}
}
