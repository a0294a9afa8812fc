/*
 * Injects preference fields of a PreferenceActivity from field annotations. The constructor checks
 * the activity, scans its declared fields for PreferenceInject, PreferenceClickInject or
 * PreferenceChangeInject, and keeps one PrefrenceModel per annotated field. It then hands each
 * model straight to InjectionUtil.doPrefrenceInject. destroy() drops the activity reference and
 * the models.
 */
package com.callator.annotationinject.view;

import android.preference.PreferenceActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CorePrefrenceInjection {
	private PreferenceActivity preferenceActivity;
	private List<PrefrenceModel> prefrenceModel;
	private Class clz;

	public CorePrefrenceInjection(PreferenceActivity preferenceActivity) {
		this.preferenceActivity = preferenceActivity;
		InjectionUtil.assertActivityNotNull(this.preferenceActivity);
		this.prefrenceModel = new ArrayList<>();
		clz = this.preferenceActivity.getClass();

		// The models must exist before injection runs, so this order is required.
		initPreferenceModel();
		doInject();
	}

	private void doInject() {
		for (PrefrenceModel pModel : prefrenceModel) {
			InjectionUtil.doPrefrenceInject(preferenceActivity, pModel);
		}
	}

	private void initPreferenceModel() {
		Field[] fields = clz.getDeclaredFields();
		for (Field field : fields) {
			PrefrenceModel pModel = initPrefrenceModelFromField(field);
			if (pModel != null) {
				this.prefrenceModel.add(pModel);
			}
		}
	}

	private PrefrenceModel initPrefrenceModelFromField(Field field) {
		PrefrenceModel model = null;
		boolean hasClick = field.isAnnotationPresent(PreferenceClickInject.class);
		boolean hasChange = field.isAnnotationPresent(PreferenceChangeInject.class);
		boolean hasInject = field.isAnnotationPresent(PreferenceInject.class);
		// Annotations are read in the order inject, click, change, and each one sets the key, so
		// the last one present decides it. A field with PreferenceInject key "a" and
		// PreferenceChangeInject key "b" ends with key "b".
		if (hasClick || hasChange || hasInject) {
			model = new PrefrenceModel();
			model.setPreferenceField(field);
			if (hasInject) {
				model.setKey(field.getAnnotation(PreferenceInject.class).key());
			}
			if (hasClick) {
				PreferenceClickInject annotation = field.getAnnotation(PreferenceClickInject.class);
				model.setKey(annotation.key());
				model.setOnPrefrenceClickMethodName(annotation.preferenceClick());
			}
			if (hasChange) {
				PreferenceChangeInject annotation = field.getAnnotation(PreferenceChangeInject.class);
				model.setKey(annotation.key());
				model.setOnPrefrenceChangeMethodName(annotation.preferenceChange());
			}
		}
		return model;
	}

	public void destroy() {
		this.preferenceActivity = null;
		this.prefrenceModel.clear();
		this.prefrenceModel = null;
	}

}
