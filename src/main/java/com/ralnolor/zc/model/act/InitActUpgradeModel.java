/*
 * Carries upgrade details on top of BaseActModel: android_upgrade, filename, has_upgrade, hasfile
 * and serverVersion, every one a String. has_upgrade and hasfile are Strings, not booleans, so any
 * test on them is a string comparison made by the caller, and no version comparison happens here.
 */
package com.ralnolor.zc.model.act;

/**
 * 版本升级
 */
public class InitActUpgradeModel extends BaseActModel {

	private String android_upgrade;
	private String filename;
	private String has_upgrade;
	private String hasfile;
	private String serverVersion;

	public String getAndroid_upgrade() {
		return android_upgrade;
	}

	public void setAndroid_upgrade(String android_upgrade) {
		this.android_upgrade = android_upgrade;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getHas_upgrade() {
		return has_upgrade;
	}

	public void setHas_upgrade(String has_upgrade) {
		this.has_upgrade = has_upgrade;
	}

	public String getHasfile() {
		return hasfile;
	}

	public void setHasfile(String hasfile) {
		this.hasfile = hasfile;
	}

	public String getServerVersion() {
		return serverVersion;
	}

	public void setServerVersion(String serverVersion) {
		this.serverVersion = serverVersion;
	}

}
