/*
 * Runtime-retained field annotation giving a view id and the name of a method to call when that
 * view is clicked.
 */
package com.callator.annotationinject.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 必须注解在ViewField上。 注入 View的Click方法的注解。
 * 传入view ID和回调方法。
 * 在回调方法中，执行调用ViewClickInject注解所在类的onClick方法。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewClickInject {
	int id();
	String onClick();
}
