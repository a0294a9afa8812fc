/*
 * Runtime-retained annotation pairing a preference key with the name of a method for value
 * changes.
 */
package com.callator.annotationinject.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 注入 onPreferenceChange方法。 传入Prefrence  Key值和 回调方法名。
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface PreferenceChangeInject {
	String key();
	String preferenceChange();
}
