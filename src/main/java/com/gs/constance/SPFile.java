package com.gs.constance;

/**
 * Shared name constants; IP_Info is the name under which IP information is saved.
 */
public class SPFile {
	 /**保存 IP 的信息**/
	   public static String IP_Info = "IP_Info";
	
}
