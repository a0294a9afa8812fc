/*
 * Marks a method, kept at runtime for reflection, as the handler for the broadcast action given by
 * action().
 */
package com.callator.annotationinject.receiver;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 注册注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.METHOD })
public @interface ActionInject {
	String action();
}
