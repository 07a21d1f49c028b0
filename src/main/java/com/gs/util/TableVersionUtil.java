/*
 * Reads, writes and deletes plain text files on external storage. Table data goes under the
 * MapApps download paths, error logs are appended under /gskj/ERRORLOG/, and other files are
 * addressed by full path. It also builds a one-row XML string from a list and checks text against
 * an allowed character set. The storage root is fixed when each instance is created, and paths are
 * built by plain concatenation onto it.
 */
package com.gs.util;

import android.os.Environment;

import com.belratix.activity.MapApps;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Random;

public class TableVersionUtil {

	private String AncryptArgument = "railwayitem"; // 用于加密解密的字符串
	private String SDCardRoot = Environment.getExternalStorageDirectory()
			.getAbsolutePath(); // 获取SD卡根目录
	private EncryptUtil encryptUtil; // 用于将流中数据写到文件的加密

	// 保存本地表信息
	public void saveTableStr(String fileName, String strXML) throws IOException {
		encryptUtil = new EncryptUtil();
		try {
			String strXML_encrypt = strXML;
			File dirFile = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA_0);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			File file = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA
					+ fileName);
			if (strXML_encrypt != null) {
				// Without append mode, an existing file is overwritten. A null strXML writes
				// nothing and leaves any old file in place.
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(file));
				try {
					bos.write(strXML_encrypt.getBytes());
					bos.flush();
				} finally {
					bos.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 保存错误日志表信息
	public void saveTableStr_log(String fileName, String strXML)
			throws IOException {
		encryptUtil = new EncryptUtil();
		try {
			String strXML_encrypt = new String(strXML.getBytes(),"UTF-8");
			File dirFile = new File(SDCardRoot + "/gskj/ERRORLOG/");
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			File file = new File(SDCardRoot + "/gskj/ERRORLOG/"
					+ fileName);
			// Append mode is on, so each call adds to the end of the same log file.
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file, true));
			if (strXML_encrypt != null) {
				bos.write(strXML_encrypt.getBytes());
				bos.flush();
				bos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 读取本地表信息
	public String readXMLFile(String filename) throws Exception {
		encryptUtil = new EncryptUtil();
		File file = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA,
				filename);
		// Throws FileNotFoundException to the caller when the file is missing. The whole file is
		// read into memory and decoded with the platform default charset.
		FileInputStream fis = new FileInputStream(file);
		byte[] buffer = new byte[1024];
		int len;
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		while ((len = fis.read(buffer)) != -1) {
			os.write(buffer, 0, len);
		}
		byte[] data = os.toByteArray();
		os.close();
		fis.close();
		return new String(data);
	}

	// 删除目录下的所有文件（保留目录本身）
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
		}
	}

	// 删除表文件下的所有文件
	public void delTableStr(String path) throws IOException {
		// Handles only direct children. A child directory is removed only if it is already empty,
		// because File.delete fails on non-empty directories.
		File dirFile = new File(path);
		if (dirFile.exists()) {
			String[] tempList = dirFile.list();

			for (int i = 0; i < tempList.length; i++) {
				File tempFile = new File(path + "/" + tempList[i]);
				if (tempFile.exists()) {
					tempFile.delete();
				}
			}
		}
	}

	/***************************************************************************
	 * 读取本地xml文件
	 * */
	public static String readXML_local(String filename) {
		File file = new File(filename);
		String xmlPath = "";
		try {
			// A missing file returns "", and a read error returns null, so callers can tell the
			// two apart. The buffer is sized to the file length and filled one byte at a time.
			if (file.exists()) {
				InputStream in = new FileInputStream(file);
				byte[] b = new byte[(int) file.length()];
				int i = 0;
				int temp = 0;
				while ((i = in.read()) != -1) {
					b[temp] = (byte) i;
					temp += 1;
				}
				in.close();
				xmlPath = new String(b);
			} else {
				xmlPath = "";
			}
		} catch (Exception e) {
			xmlPath = null;
			e.printStackTrace();
		}
		return xmlPath;
	}

	/***************************************************************************
	 * 保存xml文件
	 * */
	public static void saveXML_local(String filename, String subfile,
			String content) throws Exception {
		File file = new File(filename);
		long count;
		// A missing path is created as a directory. The content then goes into subfile inside it,
		// replacing any file of that name, and write failures are rethrown.
		if (!file.exists()) {
			file.mkdirs();
		} else {
			count = file.listFiles().length + 1;
		}
		try {
			// 创建随机数
			new Random();
			OutputStream os = new FileOutputStream(file + File.separator
					+ subfile);
			os.write(content.getBytes());
			os.close();

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	public static String list2xml(List<String> list) {
		StringBuilder sb = new StringBuilder();
		String img;
		
		// Example: ["a.jpg","b.jpg"] gives
		// <ROW><PICNAME0>a.jpg</PICNAME0><PICNAME1>b.jpg</PICNAME1></ROW> inside ROWDATA, with
		// values inserted as is.
		sb.append("<?xml version='1.0' encoding='UTF-8'?><ROWDATA><ROW>");
		for (int i = 0; i < list.size(); i++) {
			sb.append("<");
			img = StrUtils.PICNAME + i;
			sb.append(img);
			sb.append(">");
			sb.append(list.get(i));
			sb.append("</");
			sb.append(img);
			sb.append(">");
		}
		sb.append("</ROW></ROWDATA>");
		return sb.toString();
	}
	/*
	 * 字符符合性测试
	 * */
	public static boolean isConSpeCharacters(String string) {
		// Each match strips a run of CJK ideographs, lowercase letters, uppercase letters, digits,
		// hyphens, underscores and whitespace. The method is true only when nothing is left, so
		// "aB1路" and "" pass while "a!" fails.
		String s1 = string.replaceAll("[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*", "");
		return s1.length()==0;
	}

}
