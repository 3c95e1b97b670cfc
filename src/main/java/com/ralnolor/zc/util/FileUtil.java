/*
 * Static helpers for external storage. They check the mount state, copy, write and read text
 * files, measure and delete directory trees recursively, and format byte counts. They also save a
 * bitmap as a JPEG into COMMUNITY_DIR and then send a media-scanner broadcast. Several helpers
 * report failure through a false, null or zero result, or through a toast, instead of throwing.
 */
package com.ralnolor.zc.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

/**
 * 文件操作辅助类
 */
public class FileUtil {

	/**
	 * Computed once at class load from the external storage root, whether or not storage is
	 * mounted at that moment.
	 */
	public static final String COMMUNITY_DIR = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "" + File.separator + "community";

	/**
	 * 判断SDCard是否已挂载
	 */
	public static boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 获取SD卡根目录，未挂载时返回null
	 */
	public static File getSdCardDirectory() {
		return isSdCardMounted() ? Environment.getExternalStorageDirectory()
				: null;
	}

	/**
	 * 复制文件
	 * 
	 * @param srcPath
	 *            源文件路径
	 * @param destPath
	 *            目标文件路径
	 */
	public static boolean copyFile(String srcPath, String destPath) {
		if (TextUtils.isEmpty(srcPath) || TextUtils.isEmpty(destPath))
			return false;
		File srcFile = new File(srcPath);
		File dstFile = new File(destPath);
		if (!srcFile.exists())
			return false;
		boolean bSuccess = false;
		FileInputStream in = null;
		FileOutputStream out = null;
		FileChannel inC = null;
		FileChannel outC = null;
		try {
			in = new FileInputStream(srcFile);
			out = new FileOutputStream(dstFile);
			inC = in.getChannel();
			outC = out.getChannel();
			// Transfers from offset 0 for the source's size; FileOutputStream has already created
			// the destination or truncated an existing one.
			inC.transferTo(0, inC.size(), outC);
			bSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
				inC.close();
				out.close();
				outC.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bSuccess;
	}

	/**
	 * 将字符串写入到文本文件中
	 */
	public static boolean writeStringToFile(String strContent, String filePath) {
		if ((strContent == null) || TextUtils.isEmpty(filePath))
			return false;
		File file = new File(filePath);
		PrintWriter pw = null;
		boolean bSuccess = false;
		try {
			// createNewFile does not create parent directories, so a missing parent makes the
			// write fail and return false.
			if (!file.exists()) {
				file.createNewFile();
			}
			if (file.exists()) {
				// A PrintWriter on a File replaces any previous content rather than appending to
				// it.
				pw = new PrintWriter(file);
				pw.write(strContent);
				bSuccess = true;
			}
		} catch (Exception e) {
			// 写入失败时返回false
		} finally {
			if (pw != null)
				pw.close();
		}
		return bSuccess;
	}

	/**
	 * 将文本文件中的内容读取为字符串
	 */
	public static String readFileToString(String filePath) {
		String strContent = null;
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.exists()) {
				try {
					StringBuffer sbFileData = new StringBuffer();
					BufferedReader reader = new BufferedReader(new FileReader(
							file));
					String strLine = "";
					// The separator is prepended from the second line on, so lines are joined with
					// \n and a trailing newline is dropped: "a\nb\n" reads back as "a\nb". The
					// method returns null for an empty path, a missing file or a read error, and
					// "" for an empty file.
					String separator = "";
					while ((strLine = reader.readLine()) != null) {
						sbFileData.append(separator).append(strLine);
						separator = "\n";
					}
					reader.close();
					strContent = sbFileData.toString();
				} catch (Exception e) {
				}
			}
		}
		return strContent;

	}

	/**
	 * 取得文件夹大小
	 */
	public static long getFolderSize(java.io.File f) {
		// Sums file lengths recursively, so a directory contributes only what it contains. f must
		// be a listable directory; getFolderSizeByPath checks this before calling.
		long size = 0;
		java.io.File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFolderSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}

	/**
	 * 根据路径取得文件夹大小
	 */
	public static long getFolderSizeByPath(String strPath) {
		long size = 0;
		File file_path = new File(strPath);
		if (file_path.exists() && file_path.isDirectory()) {
			size = getFolderSize(file_path);
		}
		return size;
	}

	/**
	 * 删除文件夹下的文件
	 */
	public static boolean deleteFile(File f) {
		if (f == null || !f.exists()) {
			return false;
		}
		boolean res_delete = false;
		// A directory is deleted only after all of its children, because File.delete fails on a
		// non-empty directory. One failed child keeps that directory and all its ancestors and
		// makes the result false.
		if (f.isFile()) {
			res_delete = f.delete();
		} else {
			File[] fList = f.listFiles();
			boolean res_all_child_delete = true;
			for (int i = 0; i < fList.length; i++) {
				if (!deleteFile(fList[i])) {
					res_all_child_delete = false;
				}
			}
			if (res_all_child_delete) {
				res_delete = f.delete();
			}
		}
		return res_delete;
	}

	/**
	 * 按B/KB/MB/GB换算文件大小并保留两位小数
	 */
	public static String formatFileSize(long file_size) {
		DecimalFormat df = new DecimalFormat("#.00");
		String file_size_String = "";
		if (file_size <= 0) {
			return "";
		}
		// The thresholds are binary (1024, 1024², 1024³). For example, 1536 gives 1.5, formatted
		// as "1.50KB", and 512 gives "512.00B"; zero and negative sizes return "" early.
		if (file_size < 1024) {
			file_size_String = df.format((double) file_size) + "B";
		} else if (file_size < 1048576) {
			file_size_String = df.format((double) file_size / 1024) + "KB";
		} else if (file_size < 1073741824) {
			file_size_String = df.format((double) file_size / 1048576) + "MB";

		} else {
			file_size_String = df.format((double) file_size / 1073741824) + "GB";
		}
		return file_size_String;
	}

	/**
	 * 递归求取目录文件个数
	 */
	public long countFiles(File f) {
		long size = 0;
		File flist[] = f.listFiles();
		// Every entry is counted first. Each subdirectory then adds its own count and subtracts
		// one for itself, so only files are counted. A folder with 2 files and a subfolder holding
		// 3 files gives 3 + 3 − 1 = 5.
		size = flist.length;
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + countFiles(flist[i]);
				size--;
			}
		}
		return size;
	}

	/**
	 * 将图片存入文件夹
	 */
	public static void saveBitmapToGallery(Activity mContext, Bitmap bm,
			String strFileName) {
		if (bm == null || TextUtils.isEmpty(strFileName))
			return;
		try {
			// 首先保存图片
			File appDir = new File(COMMUNITY_DIR);
			if (!appDir.exists()) {
				appDir.mkdirs();
			}
			String fileName;
			// A name without any dot gets a .jpg suffix; a name with a dot is used as is, though
			// the data written is always JPEG.
			if (strFileName.indexOf(".") < 0) {
				fileName = strFileName + ".jpg";
			} else {
				fileName = strFileName;
			}
			File file = new File(COMMUNITY_DIR, fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
			BufferedOutputStream buffStream = new BufferedOutputStream(
					new FileOutputStream(file));
			// Writes JPEG at quality 80 over any existing file of the same name.
			bm.compress(Bitmap.CompressFormat.JPEG, 80, buffStream);
			buffStream.flush();
			buffStream.close();

			// 更新图库
			Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(file);
			if (uri != null) {
				intent.setData(uri);
				mContext.sendBroadcast(intent);
				ToastUtils.showToast("图片保存成功");
			}

		} catch (Exception e) {
			Logger.error(e.getMessage());
			ToastUtils.showToast("");
		}
	}
}
