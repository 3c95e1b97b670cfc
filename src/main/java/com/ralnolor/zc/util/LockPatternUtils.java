/*
 * Stores the gesture-lock switch and pattern in a private SharedPreferences file, on top of
 * LockModel's isLock field. The constructor loads isLock from storage. setLock calls LockModel's
 * setLock, then writes the value. Saving a pattern switches the lock on, and clearing it switches
 * the lock off.
 */
package com.ralnolor.zc.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralnolor.zc.customview.LockPatternView;
import com.ralnolor.zc.model.act.LockModel;

import java.util.List;

/**
 * 手势密码设置：是否开启手势密码、保存的图案，保存在 SharedPreferences 中
 */
public class LockPatternUtils extends LockModel {
	private static final String PREF_NAME = "lock_pattern";
	private static final String KEY_PATTERN = "pattern";
	private static final String KEY_LOCK = "is_lock";

	private SharedPreferences mPrefs;

	public LockPatternUtils(Context context) {
		mPrefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		isLock = mPrefs.getBoolean(KEY_LOCK, false);
	}

	/** 开启或关闭手势密码 */
	@Override
	public void setLock(boolean isLock) {
		super.setLock(isLock);
		// commit writes synchronously, so the value is stored before the call returns.
		mPrefs.edit().putBoolean(KEY_LOCK, isLock).commit();
	}

	/** 是否已设置手势密码 */
	public boolean savedPatternExists() {
		return mPrefs.getString(KEY_PATTERN, null) != null;
	}

	/** 保存手势密码并开启 */
	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		mPrefs.edit().putString(KEY_PATTERN, patternToString(pattern)).commit();
		setLock(true);
	}

	/** 检查手势密码是否正确 */
	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		String saved = mPrefs.getString(KEY_PATTERN, null);
		// Encoded strings are compared; with no saved pattern every input fails.
		return saved != null && saved.equals(patternToString(pattern));
	}

	/** 清除手势密码并关闭 */
	public void clearLock() {
		mPrefs.edit().remove(KEY_PATTERN).commit();
		setLock(false);
	}

	private static String patternToString(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell cell : pattern) {
			// Each cell becomes its index in a 3x3 grid: top-left 0, center 4, bottom-right 8.
			sb.append(cell.getRow() * 3 + cell.getColumn());
		}
		return sb.toString();
	}
}
