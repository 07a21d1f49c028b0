/*
 * Groups gridItemEntity, a record with public fields only, which callers read and write directly.
 */
package com.gs.model;

import android.graphics.drawable.Drawable;

/**
 * 删除图片页面用到的数据类型
 */
public class Constant {

	/** 网格中的一张图片 */
	public static class gridItemEntity {
		public Drawable image;
		public String path;
		public int index;// 在图片路径列表中的位置
		public boolean isPath;
		public String picId;// 服务端图片id
	}
}
