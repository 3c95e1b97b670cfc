package com.ralnolor.zc.download;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 任务栈管理
 * 
 */
public class AppManager {
	/**
	 * AppManager 的实例
	 */
	private static AppManager instance = null;

	/**
	 * Activity 任务栈
	 */
	private static Stack<Activity> activityStack = null;

	/**
	 * 构造方法
	 */
	private AppManager() {
		// The stack is static but set up here, so it exists only after getInstance has run once.
		activityStack = new Stack<Activity>();
	}

	/** 获取 AppManager 的线程安全的实例 */
	public static AppManager getInstance() {
		// The unlocked check skips the lock once the instance exists. createInstance checks again
		// under the lock, so two racing callers still create only one.
		if (instance == null) {
			createInstance();
		}
		return instance;
	}

	/** 保证创建的 AppManager 为线程安全的唯一实例 */
	private static synchronized void createInstance() {
		if (instance == null) {
			instance = new AppManager();
		}
	}

	/** 当一个 Activity 被创建时，把它加入 AppManager 的任务栈中 */
	public void onActivityCreated(Activity activity) {
		pushActivity(activity);
	}

	/** 当一个 Activity 被恢复时，把它加入 AppManager 的任务栈中 */
	public void onActivityResumed(Activity activity) {
		pushActivity(activity);
	}

	/** 当一个 Activity 被销毁时，把它从 AppManager 的任务栈中删除 */
	public void onActivityDestroyed(Activity activity) {
		removeActivity(activity);
	}

	/** 获取最后一个加入到 AppManager 的任务栈中的 Activity，也是在栈顶的 Activity */
	public Activity getTopActivity() {
		// Stack.lastElement throws NoSuchElementException when the stack is empty.
		// finishTopActivity has the same limit.
		return activityStack.lastElement();
	}

	/**
	 * 把一个 Activity 加入到 AppManager 的任务栈中
	 * 
	 * @param activity
	 *            参数 activity：新创建的 Activity，或已恢复的 Activity
	 */
	public void pushActivity(Activity activity) {
		// A resumed activity is moved to the top rather than added twice, so each activity is in
		// the stack at most once.
		if (activityStack.contains(activity)) {
			removeActivity(activity);
		}
		activityStack.add(activity);
	}

	/**
	 * 从 AppManager 的任务栈中移除一个 Activity
	 * 
	 * @param activity
	 *            参数 activity：要移除的 Activity
	 */
	public void removeActivity(Activity activity) {
		// 如果activity不为null时做移除操作
		if (activity != null) {
			activityStack.remove(activity);
		}
	}

	/** 结束最后一个加入到 AppManager 的任务栈中的 Activity，也是在栈顶的 Activity */
	public void finishTopActivity() {
		Activity activity = activityStack.lastElement(); // 获取最后一个加入到
															// AppManager
															// 的任务栈中的
															// Activity，也是在栈顶的
															// Activity
		finishActivity(activity); // 结束该 Activity
	}

	/** 结束一个 Activity */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			// Removed before finish(), so the stack no longer lists it, whatever destroy callback
			// comes later.
			activityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 结束特定类名的 Activity
	 * 
	 * @param cls
	 *            参数 cls：要结束的 Activity 类
	 */
	public void finishActivitiesOfClass(Class<?> cls) {
		// 遍历副本，因为 finishActivity 会从任务栈中移除元素
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// Exact class match: instances of subclasses of cls are left running.
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/** 结束 AppManager 的任务栈中的所有 Activity */
	public void finishAllActivities() {
		// 遍历 AppManager 的任务栈中的所有 Activity
		for (Activity activity : activityStack) {
			if (activity != null) {
				activity.finish(); // 结束该 Activity。
			}
		}
		// The stack is cleared after the loop, so the loop never removes from the stack it is
		// walking.
		activityStack.clear(); // 清空 AppManager 的任务栈
	}
}
