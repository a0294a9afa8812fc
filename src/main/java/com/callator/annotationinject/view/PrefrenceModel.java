/*
 * Holds what is known about one injected preference: its key, target field and optional click and
 * change handler names. Each setter for the key or a name also records a type code in a list,
 * which InjectionUtil.doPrefrenceInject queries through containsType to decide which listeners to
 * attach.
 */
package com.callator.annotationinject.view;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PrefrenceModel {
	public static int TYPE_PREFERENCE_CLICK = 0;
	public static int TYPE_PREFERENCE_CHANGE = 1;
	public static int TYPE_FIND = 20;
	
	private String onPrefrenceClickMethodName;
	private String onPrefrenceChangeMethodName;
	/**
	 * Codes are appended on every setter call without a duplicate check, so calling a setter twice
	 * stores its code twice; containsType only asks whether a code is present.
	 */
	private List<Integer> types;
	private String key;
	
	private Field preferenceField;
	
	
	public PrefrenceModel() {
		types = new ArrayList<Integer>();
	}


	public boolean containsType(int type) {
		return types.contains(type);
	}


	public String getKey() {
		return key;
	}


	public String getOnPrefrenceChangeMethodName() {
		return onPrefrenceChangeMethodName;
	}


	public String getOnPrefrenceClickMethodName() {
		return onPrefrenceClickMethodName;
	}


	public Field getPreferenceField() {
		return preferenceField;
	}

	public void setKey(String key) {
		this.key = key;
		types.add(TYPE_FIND);
	}

	public void setOnPrefrenceChangeMethodName(String onPrefrenceChangeMethodName) {
		this.onPrefrenceChangeMethodName = onPrefrenceChangeMethodName;
		types.add(TYPE_PREFERENCE_CHANGE);
	}

	public void setOnPrefrenceClickMethodName(String onPrefrenceClickMethodName) {
		this.onPrefrenceClickMethodName = onPrefrenceClickMethodName;
		types.add(TYPE_PREFERENCE_CLICK);
	}


	public void setPreferenceField(Field preferenceField) {
		this.preferenceField = preferenceField;
	}
}
