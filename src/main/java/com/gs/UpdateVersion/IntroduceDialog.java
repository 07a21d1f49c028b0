/*
 * Writes a version-introduction text to a file and shows an introduction in a dialog, linked only
 * by a shared path: getOutputStreamfor saves the message as VersionIntroduce.txt in the download
 * folder under external storage plus MapApps.GSKJ, and showUpdateVersionDialog shows the message
 * it is given and deletes that same file when closed.
 */
package com.gs.UpdateVersion;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.belratix.activity.MapApps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 更新版本功能介绍
 */
public class IntroduceDialog {

		/**
		 * 功能介绍
		 */
		public static void showUpdateVersionDialog(Context context, String message) {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("功能介绍");
			builder.setMessage(message);
			// 关闭
			builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// This path must match the folder and name used in getOutputStreamfor, so that
					// closing the dialog removes the saved introduction.
					String filePath=Environment.getExternalStorageDirectory().toString()
							+MapApps.GSKJ+"download/"+"VersionIntroduce.txt";
					File file=new File(filePath);
					file.delete();
				}
			});
			Dialog noticeDialog = builder.create();
			noticeDialog.show();
		}
	public static void getOutputStreamfor(String message){
		String savePath=Environment.getExternalStorageDirectory().toString()+MapApps.GSKJ+"download/";
		File file = new File(savePath);
		if(file.exists()){
			file.delete();
		}
		if (!file.exists()) {
			file.mkdirs();
		}
		String name_loacl = "VersionIntroduce.txt";

		OutputStream out = null;
		try {
			// File's toString gives the folder path, so the text is written to
			// download/VersionIntroduce.txt; getBytes encodes it with the platform default
			// charset.
			out = new FileOutputStream(file + File.separator + name_loacl);
			out.write(message.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
