/*
 * An Application subclass that acts as a process-wide key-value store through IGloableHeap, with
 * one HashMap per value type. Each getter returns the live map itself, so callers read and write
 * the shared state directly. These are plain HashMaps, so use from several threads needs outside
 * synchronization.
 */
package com.almefen.assistant.main.music;

import android.app.Application;

import com.callator.base.common.utl.IGloableHeap;

import java.util.HashMap;
import java.util.Map;

public class MyApplication extends Application implements IGloableHeap {
	/**
	 * Created with the Application object, so these live for the whole process. Nothing here
	 * clears them.
	 */
	private Map<String, Boolean> booleanMap = new HashMap<String, Boolean>();
	private Map<String, Integer> integerMap = new HashMap<String, Integer>();
	private Map<String, String> stringMap = new HashMap<String, String>();
	private Map<String, Long> longMap = new HashMap<String, Long>();
	private Map<String, Object> objectMap = new HashMap<String, Object>();
	private Map<String, Float> floatMap = new HashMap<String, Float>();

	@Override
	public Map<String, Boolean> getGlobalBooleanMap() {
		return booleanMap;
	}

	@Override
	public Map<String, Integer> getGlobalIntegerMap() {
		return integerMap;
	}

	@Override
	public Map<String, String> getGloabalString() {
		return stringMap;
	}

	@Override
	public Map<String, Long> getGlobalLongMap() {
		return longMap;
	}

	@Override
	public Map<String, Object> getGlobalObjectMap() {
		// Values are stored as Object, so readers must cast them.
		return objectMap;
	}

	@Override
	public Map<String, Float> getGlobalFloatMap() {
		return floatMap;
	}
}
