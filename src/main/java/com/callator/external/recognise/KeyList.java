/*
 * Holds one string key constant whose value is identical to its own name.
 */
package com.callator.external.recognise;

public class KeyList {

	public static final String PKEY_IS_USE_LOCAL_ENGINE="PKEY_IS_USE_LOCAL_ENGINE";
}
