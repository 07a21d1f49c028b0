/*
 * Holds permission name strings as compile-time constants for the app package.
 */
package com.belratix.activity;

public final class Manifest {
    /**
     * Permission name strings. JPUSH_MESSAGE concatenates to
     * "com.belratix.activity.permission.JPUSH_MESSAGE".
     */
    public static final class permission {
	public static final String JPUSH_MESSAGE = "com.belratix.activity"
			+ ".permission.JPUSH_MESSAGE";
	public static final String MAPS_RECEIVE = "com.belratix.activity.permission.MAPS_RECEIVE";
	/**
	 * activity is a permission name joined from two literals and ending in the package name.
	 */
	public static final String activity = "getui.permission.GetuiService."
			+ "com.belratix.activity";
    }
    }
