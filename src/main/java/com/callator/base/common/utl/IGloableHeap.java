package com.callator.base.common.utl;

import java.util.Map;

/**
 * The process-wide store of globals, kept by the application: one map per value type. BaseContext's
 * getGlobal and setGlobal methods read and write these maps.
 */
public interface IGloableHeap {

	public Map<String, Boolean> getGlobalBooleanMap();

	public Map<String, Integer> getGlobalIntegerMap();

	public Map<String, String> getGloabalString();

	public Map<String, Long> getGlobalLongMap();

	public Map<String, Object> getGlobalObjectMap();

	public Map<String, Float> getGlobalFloatMap();
}
