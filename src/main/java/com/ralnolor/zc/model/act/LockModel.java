/*
 * Holds one lock flag, false until set; because the field is protected, subclasses can read it
 * directly.
 */
package com.ralnolor.zc.model.act;

public class LockModel {
	protected boolean isLock;


	public boolean isLock() {
		return isLock;
	}

	public void setLock(boolean isLock) {
		this.isLock = isLock;
	}
}
