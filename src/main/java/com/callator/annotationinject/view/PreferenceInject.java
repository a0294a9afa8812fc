/*
 * Field annotation retained at runtime so reflection can read the key of the preference to assign
 * to that field.
 */
package com.callator.annotationinject.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 从设置界面获取Preference的注解。
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PreferenceInject {
	String key();
}
