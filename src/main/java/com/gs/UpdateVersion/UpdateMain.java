/*
 * Builds the update-check URL from the saved project name and starts a version check two seconds
 * later. Both entry points read the IP_Info preferences, copy the project into MapApps.Project,
 * build the path and post a delayed task that creates an UpdateVersionService and calls
 * checkUpdate. Update passes isShow false, so only a needed update is reported. Update1 passes
 * true, so a manual check also reports "already latest" or a failed check.
 */
package com.gs.UpdateVersion;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Handler;

import com.belratix.activity.MapApps;

/**
 * 软件更新版本主类用户
 */
public class UpdateMain {
	/**
	 * 服务器版本路径
	 */
	private String UPDATEVERSIONXMLPATH = "";
	private SharedPreferences settings;
	private Context context;
	private UpdateVersionService updateVersionService;


	/**
	 * 更新软件版本
	 */
	public void Update(Context context) {
		this.context = context;
		settings = new ContextWrapper(context).getSharedPreferences("IP_Info",
				context.MODE_PRIVATE);
		// Missing keys come back as empty strings; IP and DUANKOU are used only in the else
		// branch.
		String IP = settings.getString("IP", "");
		String DUANKOU = settings.getString("DUANKOU", "");
		String project= settings.getString("project", "");
		System.out.println("===========project=======>>>>"+project);
		MapApps.Project=project;

		if("update.example:80"!=null&&!"".equals("update.example:80".trim())) {
			// The path is the XIANGMU segment, then updateversion/, then the project name directly
			// followed by UPDATEVERSIONXMLPATH_VERSION, with no separator inserted between them.
			UPDATEVERSIONXMLPATH = "http://update.example:80/" + MapApps.XIANGMU + "/updateversion/"+ project+ MapApps.UPDATEVERSIONXMLPATH_VERSION;
		}else{
			 UPDATEVERSIONXMLPATH = "http://" + IP + ":" + DUANKOU + "/" + MapApps.XIANGMU
					+ "/updateversion/"+ project+ MapApps.UPDATEVERSIONXMLPATH_VERSION;
		}
		// new Handler() binds to the calling thread's Looper, so Update must run on a thread that
		// has one. The Runnable reads the UPDATEVERSIONXMLPATH field 2000 ms later, so a second
		// call within that window replaces the path first.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				updateVersionService=new UpdateVersionService(UPDATEVERSIONXMLPATH,context,false);
				updateVersionService.checkUpdate();
			}
		}, 2000);
	}
	
	/**
	 * 
	 * 功能：手动更新版本<br/> 
	 * @param context
	 */
	public void Update1(Context context){
		this.context = context;
		settings = new ContextWrapper(context).getSharedPreferences("IP_Info",
				context.MODE_PRIVATE);
		String IP = settings.getString("IP", "");
		String DUANKOU = settings.getString("DUANKOU", "");
		String project = settings.getString("project", "");
		MapApps.Project=project;

		if("update.example:80"!=null&&!"".equals("update.example:80".trim())) {
			UPDATEVERSIONXMLPATH = "http://update.example:80/" + MapApps.XIANGMU + "/updateversion/"+ project+ MapApps.UPDATEVERSIONXMLPATH_VERSION;
		}else{
			UPDATEVERSIONXMLPATH = "http://" + IP + ":" + DUANKOU + "/" + MapApps.XIANGMU
					+ "/updateversion/"+ project+ MapApps.UPDATEVERSIONXMLPATH_VERSION;
		}

		new Handler().postDelayed(new Runnable() {
			public void run() {
				// true makes the service also toast the "latest version" or "check failed" result.
				updateVersionService=new UpdateVersionService(UPDATEVERSIONXMLPATH,context,true);
				updateVersionService.checkUpdate();
			}
		}, 2000);
	}


}
