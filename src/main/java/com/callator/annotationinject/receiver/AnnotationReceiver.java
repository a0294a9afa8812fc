/*
 * Turns annotated methods of a receiver subclass into action mappings. init(), run from the base
 * constructor, reflects over the runtime class's declared methods and builds an ActionModel for
 * each one carrying ActionInject or ActionInjectWithSchema. addActionMappings() then wraps each
 * model in a listener that calls doAction(). Because actionModels survives unRegister(), a later
 * register() can rebuild the mappings from it.
 */
package com.callator.annotationinject.receiver;

import android.content.Context;
import android.content.Intent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AnnotationReceiver extends AbstractReceiver {

	private List<ActionModel> actionModels;

	private Class clz;

	/**
	 * Invokes the method with no arguments, (Intent) or (Intent, Context), chosen by its
	 * parameter count. An exception thrown inside the handler is printed.
	 */
	final void doAction(ActionModel actionModel, Intent intent, Context context) {
		Method method = actionModel.getMethod();
		try {
			// This lets private handler methods be invoked. A method with more than two parameters
			// makes invoke throw, and the catch prints that exception.
			method.setAccessible(true);
			int paramCount = method.getParameterTypes().length;
			if (paramCount == 0) {
				method.invoke(this);
			} else if (paramCount == 1) {
				method.invoke(this, intent);
			} else {
				method.invoke(this, intent, context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ActionModel initActionModelFromMethod(Method method) {
		ActionModel actionModel = null;
		boolean needRegister = method.isAnnotationPresent(ActionInject.class);
		boolean needRegisterWithSchema = method.isAnnotationPresent(ActionInjectWithSchema.class);

		// When both annotations are present, ActionInject wins and the scheme stays null.
		if (needRegister) {
			ActionInject annotation = method.getAnnotation(ActionInject.class);
			actionModel = new ActionModel();
			actionModel.setAction(annotation.action());
			actionModel.setMethod(method);
		} else if (needRegisterWithSchema) {
			ActionInjectWithSchema annotation = method.getAnnotation(ActionInjectWithSchema.class);
			actionModel = new ActionModel();
			actionModel.setAction(annotation.action());
			actionModel.setMethod(method);
			actionModel.setSchema(annotation.schema());

		}
		return actionModel;
	}

	private void initActionModels() {
		// Only methods declared on the runtime class itself are scanned, so handlers declared in a
		// superclass are not found.
		Method[] methods = clz.getDeclaredMethods();
		for (Method method : methods) {
			ActionModel actionModel = initActionModelFromMethod(method);
			if (actionModel != null) {
				this.actionModels.add(actionModel);
			}
		}
	}

	@Override
	protected void addActionMappings() {
		for (final ActionModel model : actionModels) {
			// An empty scheme from the annotation is dropped by addActionMapping, which puts the
			// action in the shared filter.
			String schema = model.getSchema();
			this.addActionMapping(model.getAction(), new OnReceiverListener() {

				@Override
				public void onReceiver(Context context, Intent intent) {
					doAction(model, intent, context);
				}
			}, schema);
		}
	}

	@Override
	protected void init() {
		clz = this.getClass();
		this.actionModels = new ArrayList<ActionModel>();
		initActionModels();
	}
}
