/*
 * Marks a method as the runtime-visible handler for an action whose intents must carry the given
 * data scheme.
 */
package com.callator.annotationinject.receiver;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = { ElementType.METHOD })
public @interface ActionInjectWithSchema {
	String action();

	String schema();
}
