/*
 * Holds one installed app's details for the in-memory app list: its label, package, version, icon
 * resource id, launch class name and the pinyin set used for fuzzy name search. Equality is by
 * label, falling back to package name, so List.contains and indexOf can find an entry from a probe
 * that carries only a name.
 */
package com.callator.base.app;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.Set;

public class AppInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mAppName = "";

	private int mAppIcon;

	private String mPackageName = "";

	private String mVersionName = "";

	private int mVersionCode;

	/**
	 * Holds the icon only until AppUtil.addApp copies it into the shared icon map and then sets it
	 * back to null.
	 */
	private Drawable drawable;

	private ApplicationInfo info;

	/**
	 * Pinyin strings of the label from PinYinUtil.getPinYin, compared by AppUtil.compareSetList.
	 */
	private Set<String> mQp;

	private String mClassName = "";

	@Override
    public boolean equals(Object o) {

		// The argument's own name picks the branch, so an entry labelled Notes equals a probe
		// named Notes whatever their packages.
		AppInfo temp = (AppInfo) o;

		// 优先按应用名比较，应用名为空时按包名比较
		if (temp.mAppName != null && temp.mAppName.length() > 0) {

			return temp.mAppName.equals(this.mAppName);

		} else {

			if (temp.mPackageName != null && temp.mPackageName.length() > 0) {

				return temp.mPackageName.equals(this.mPackageName);

			} else {
				// An argument whose name and package are both empty or null is never equal, not
				// even to itself.
				return false;
			}
		}
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public int getmAppIcon() {
		return mAppIcon;
	}

	public String getmAppName() {
		return mAppName;
	}

	public String getmClassName() {
		return mClassName;
	}

	public String getmPackageName() {
		return mPackageName;
	}

	public Set<String> getmQp() {
		return mQp;
	}

	public int getmVersionCode() {
		return mVersionCode;
	}

	public String getmVersionName() {
		return mVersionName;
	}

	@Override
    public int hashCode() {
		return super.hashCode();
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public void setmAppIcon(int mAppIcon) {
		this.mAppIcon = mAppIcon;
	}

	public void setmAppName(String mAppName) {
		this.mAppName = mAppName;
	}

	public void setmClassName(String mClassName) {
		this.mClassName = mClassName;
	}

	public void setmPackageName(String mPackageName) {
		this.mPackageName = mPackageName;
	}

	public void setmQp(Set<String> mQp) {
		this.mQp = mQp;
	}

	public void setmVersionCode(int mVersionCode) {
		this.mVersionCode = mVersionCode;
	}

	public void setmVersionName(String mVersionName) {
		this.mVersionName = mVersionName;
	}
}
