/*
 * Runtime-retained annotation holding only the view id used to look up a view and assign it.
 */
package com.callator.annotationinject.view;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 该注解必须标注在Field上。传入view ID。完成View的注入与findViewById操作。
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();
}
