/*
 * Binds annotated fields of an object to views under a root view and attaches handlers by method
 * name. Either constructor sets the root view, the target object and its class, then builds one
 * ViewModel per annotated declared field and injects at once. Each model gets a plain view
 * injection through InjectionUtil, plus an adapter-view injection when the model asks for one. The
 * activity constructor also inflates the layout, sets it as the content view and uses the activity
 * itself as the target.
 */
package com.callator.annotationinject.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CoreViewInjection {
	private Object mObj;
	private View mRootView;
	private List<ViewModel> mViewModels;
	private Class mClz;

	public CoreViewInjection(Activity activity, int layoutId) {
		InjectionUtil.assertActivityNotNull(activity);
		// With a null parent, the inflated root gets no layout params from its XML attributes
		// before setContentView attaches it.
		View rootView = LayoutInflater.from(activity).inflate(layoutId, null);
		InjectionUtil.assertViewNotNull(rootView, layoutId);
		activity.setContentView(rootView);
		// setNessesaryParams must run first, because it creates mViewModels and sets mClz, which
		// initViewModels reads.
		setNessesaryParams(rootView, activity, activity);
		initViewModels();
		doInject();
	}

	public CoreViewInjection(View rootView, Object obj, Context context) {
		InjectionUtil.assertViewNotNull(rootView, 0);
		InjectionUtil.assertNotNull(obj);
		InjectionUtil.assertNotNull(context);
		setNessesaryParams(rootView, obj, context);
		initViewModels();
		doInject();
	}

	public void destroy() {
		// destroy leaves mViewModels null, so doInject must not be called afterwards.
		mViewModels.clear();
		mViewModels = null;
		mRootView = null;
	}

	void doInject() {
		for (ViewModel model : mViewModels) {
			InjectionUtil.doSimpleViewInject(mObj, mRootView, model);
			if (model.isDoAdapterViewInject()) {
				InjectionUtil.doAdapterViewInJect(mObj, mRootView, model);
			}
		}
	}

	/**
	 * 生成ViewModel。
	 * 
	 * @param field
	 * @return
	 */
	private ViewModel initViewModelFromField(Field field) {
		ViewModel viewModel = null;
		boolean hasSingleClick = field.isAnnotationPresent(ViewClickInject.class);
		boolean hasSingleItemClick = field.isAnnotationPresent(ViewItemClickInject.class);
		boolean hasSingleLongClick = field.isAnnotationPresent(ViewLongClickInject.class);
		boolean hasSingleItemLongClick = field.isAnnotationPresent(ViewItemLongClickInject.class);
		boolean isRequired = field.isAnnotationPresent(ViewInject.class);

		// Annotations are applied in the order ViewInject, click, long click, item click, item
		// long click, and each one sets the view id, so the last one present decides it. A field
		// with ViewInject id 5 and ViewItemClickInject id 7 gets id 7 plus the item-click method
		// name.
		if (hasSingleClick || hasSingleItemClick || hasSingleLongClick || hasSingleItemLongClick || isRequired) {
			viewModel = new ViewModel();
			viewModel.setViewField(field);
			if (isRequired) {
				viewModel.setViewId(field.getAnnotation(ViewInject.class).id());
			}
			if (hasSingleClick) {
				ViewClickInject annotation = field.getAnnotation(ViewClickInject.class);
				int id = annotation.id();
				String onClickMethodName = annotation.onClick();
				viewModel.setViewId(id);
				viewModel.setOnClickMethodName(onClickMethodName);
			}
			if (hasSingleLongClick) {
				ViewLongClickInject annotation = field.getAnnotation(ViewLongClickInject.class);
				int id = annotation.id();
				String onLongClickMethodName = annotation.onLongClick();
				viewModel.setViewId(id);
				viewModel.setOnLongClickMethodName(onLongClickMethodName);
			}
			if (hasSingleItemClick) {
				ViewItemClickInject annotation = field.getAnnotation(ViewItemClickInject.class);
				int id = annotation.id();
				String onItemClickMethodName = annotation.onItemClick();
				viewModel.setViewId(id);
				viewModel.setOnItemClickMethodName(onItemClickMethodName);
			}
			if (hasSingleItemLongClick) {
				ViewItemLongClickInject annotation = field.getAnnotation(ViewItemLongClickInject.class);
				int id = annotation.id();
				String onItemLongClickMethodName = annotation.onItemLongClick();
				viewModel.setViewId(id);
				viewModel.setOnItemLongClickMethodName(onItemLongClickMethodName);
			}
		}
		return viewModel;
	}

	/********************************* 初始化数据* ******************************************/

	private void initViewModels() {
		Field[] fields = mClz.getDeclaredFields();
		if (fields != null) {
			for (int i = 0; i < fields.length; ++i) {
				ViewModel model = initViewModelFromField(fields[i]);
				if (model != null) {
					this.mViewModels.add(model);
				}
			}
		}
	}

	private void setNessesaryParams(View rootView, Object obj, Context context) {
		mViewModels = new ArrayList<>();
		mObj = obj;
		mClz = mObj.getClass();
		mRootView = rootView;
	}
}
