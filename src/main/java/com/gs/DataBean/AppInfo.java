/*
 * Immutable holder for one shareable app: its display name, icon, package name and launch activity
 * class name. All four are fixed in the constructor, and there are no setters.
 */
package com.gs.DataBean;

import android.graphics.drawable.Drawable;

/**
 * 可分享的应用：名称、图标、包名与入口Activity
 */
public class AppInfo {
	private String appName;
	private Drawable appIcon;
	private String pkgName;
	private String launchClassName;

	public AppInfo(String appName, Drawable appIcon, String pkgName, String launchClassName) {
		this.appName = appName;
		this.appIcon = appIcon;
		this.pkgName = pkgName;
		this.launchClassName = launchClassName;
	}

	public String getAppName() {
		return appName;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public String getPkgName() {
		return pkgName;
	}

	public String getLaunchClassName() {
		return launchClassName;
	}
}
