/*
 * Holds what was read from one annotated handler method: its action, the reflected Method to
 * invoke, and an optional scheme. The receiver builds one per annotated method and wraps it in a
 * listener.
 */
package com.callator.annotationinject.receiver;

import java.lang.reflect.Method;

public class ActionModel {

	private String action;
	private Method method;
	private String schema;
	private boolean useSchema;

	public String getAction() {
		return action;
	}

	public Method getMethod() {
		return method;
	}

	public String getSchema() {
		return schema;
	}

	public boolean isUseSchema() {
		return useSchema;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setMethod(Method method) {
		this.method = method;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public void setUseSchema(boolean useSchema) {
		this.useSchema = useSchema;
	}

}
