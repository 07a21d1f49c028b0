package com.belratix.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片操作的状态：ImageOperationAdapter据此显示删除勾选框，并记录勾选的图片位置
 */
public class Image_Operation {

	/** 是否处于删除模式(显示勾选框) */
	public static boolean showDelete = false;

	/** 已勾选图片在列表中的位置 */
	public static List<Integer> checkedPicIdsList = new ArrayList<Integer>();
}
