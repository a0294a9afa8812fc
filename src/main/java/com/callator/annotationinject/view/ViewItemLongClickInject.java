/*
 * Runtime-retained field annotation giving an AdapterView id and the name of a method for item
 * long clicks.
 */
package com.callator.annotationinject.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 必须注解在ViewField上。 注入 AdapterView的onItemLongClick方法的注解。
 * 传入view ID和回调方法。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewItemLongClickInject {
	int id();
	String onItemLongClick();
}
