/*
 * Wraps ActivityManager and PackageManager queries about the current process, running processes,
 * installed packages and APK files, plus actions that start the installer or a launcher activity.
 * Each method is static and stands alone, with no shared state between calls. Several of them
 * return null when the context or a string argument is missing, while launchApp and restartApp use
 * the App instance instead of a passed context. The process checks scan the list from
 * getRunningAppProcesses and compare by pid or by process name.
 */
package com.ralnolor.zc.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralnolor.zc.app.App;

import java.io.File;
import java.util.List;

public class AppUtils {
	/**
	 * 获取当前进程名
	 */
	public static String getCurrentProcessName(Context context) {
		// Matches this process's pid against the running list and returns null when no entry
		// carries that pid.
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (process.pid == pid) {
				return process.processName;
			}
		}
		return null;
	}

	/**
	 * 判断是否安装了某个应用
	 */
	public static Boolean isPackageInstalled(Context context, String packageName) {
		// The result has three states: null when the context is null or the name is empty, true on
		// a case-insensitive name match, and false otherwise, so callers unboxing to boolean must
		// check for null first.
		Boolean result = null;
		if (!TextUtils.isEmpty(packageName) && context != null) {
			List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
			for (PackageInfo packageInfo : packageInfos) {
				String strPackageName = packageInfo.packageName;
				if (strPackageName.equalsIgnoreCase(packageName)) {
					result = true;
					break;
				}
			}

			if (null == result) {
				result = false;
			}
		}

		return result;
	}

	/**
	 * 获取程序安装包信息
	 * 
	 * @param apkPath
	 *            程序安装包的路径
	 */
	public static PackageInfo getApkPackageInfo(Context context, String apkPath) {
		if (context != null && !TextUtils.isEmpty(apkPath)) {
			File file = new File(apkPath);
			// Only an existing file is parsed; GET_META_DATA also asks for the manifest meta-data,
			// and a missing file, null context or empty path gives null.
			if (file.exists()) {
				return context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
			}
		}

		return null;
	}

	/**
	 * 获取已经安装程序的信息
	 * 
	 * @param packageName
	 *            程序的包路径
	 */
	public static PackageInfo getPackageInfo(Context context, String packageName) {
		if (context != null && !TextUtils.isEmpty(packageName)) {
			PackageManager pm = context.getPackageManager();
			try {
				// Flags 0 asks for the basic package record; an unknown package prints its stack
				// trace and falls through to null.
				return pm.getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * 安装程序
	 * 
	 * @param apkPath
	 *            程序安装包的路径
	 */
	public static Boolean installApk(Context context, String apkPath) {
		// Returns null when the context is null, the path is empty or the file is absent, and true
		// once the view activity has been started.
		Boolean result = null;
		if (context != null && !TextUtils.isEmpty(apkPath)) {
			File file = new File(apkPath);
			if (file.exists()) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				// The context may not be an Activity, and starting an activity from a non-Activity
				// context needs a new task.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				install.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
				context.startActivity(install);

				result = true;
			}
		}

		return result;
	}

	/**
	 * 获取AndroidManifest.xml里application标签里的meta-data数据集合
	 */
	public static Bundle getAppMetaData(Context context) {
		Bundle bundle = null;
		if (context != null) {
			try {
				// Reads the meta-data of this app's own application tag; any exception is printed
				// and leaves null, which is also the result when the manifest declares no
				// meta-data.
				bundle = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return bundle;
	}

	/**
	 * 启动应用程序
	 */
	public static void launchApp(String packageName) {
		try {
			// Any exception from the lookup or the start is swallowed, so a failed launch gives
			// the caller no signal.
			Intent appIntent = App.getInstance().getPackageManager().getLaunchIntentForPackage(packageName);
			App.getInstance().startActivity(appIntent);
		} catch (Exception e) {
		}
	}

	/**
	 * 重新启动应用
	 */
	public static void restartApp() {
		String packageName = App.getInstance().getPackageName();
		// Only starts this app's own launcher intent; nothing here stops the running process
		// first.
		launchApp(packageName);
	}

	/**
	 * 应用是否活着
	 */
	public static boolean isAppAlive(Context context, String processName) {
		boolean result = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(
				Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processInfos
				= activityManager.getRunningAppProcesses();
		for (int i = 0; i < processInfos.size(); i++) {
			// Exact, case-sensitive process name match; the outcome is also logged under the
			// NotificationLaunch tag.
			if (processInfos.get(i).processName.equals(processName)) {
				Log.i("NotificationLaunch",
						String.format("the %s is running, isAppAlive return true", processName));
				result = true;
				break;
			}
		}
		if (!result) {
			Log.i("NotificationLaunch",
					String.format("the %s is not running, isAppAlive return false", processName));
		}
		return result;
	}

	/**
	 * 程序是否在前台运行
	 */
	public static boolean isAppInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = context.getApplicationContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// Only the process whose name equals the package name counts, and only when its
			// importance is exactly IMPORTANCE_FOREGROUND.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance
					== ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 程序是否位于任务栈顶
	 */
	public static boolean isAppOnTop(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Takes the top activity of the most recent running task and compares its package with
		// this app's package.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if(currentPackageName != null && currentPackageName.equals(context.getPackageName())) {
			return true ;
		}
		return false ;
	}
}
