package com.callator.smart360.view.talk.widget;

import com.callator.smart360.model.db4o.Pattern;
import com.callator.smart360.model.session.FormXMPPPackage;

/**
 * 表单控件监听器的公共方法：按组id找到模板中的组与表单包中的组值，按控件名找到控件值。
 */
public class FormMethod {
	private FormManager mFormManager;

	public FormMethod(FormManager manager) {
		mFormManager = manager;
	}

	/**
	 * 表单包中id为componentId的组值，没有时为null
	 */
	protected FormXMPPPackage.Content.Data getPackageDataById(int componentId) {
		for (FormXMPPPackage.Content.Data data : mFormManager.getPackage().getContent().getData()) {
			if (data.getId() != null && data.getId() == componentId) {
				return data;
			}
		}
		return null;
	}

	/**
	 * 模板中id为componentId的组，没有时为null
	 */
	protected Pattern.Data getPatternDataById(int componentId) {
		for (Pattern.Data data : mFormManager.getPattern().getData()) {
			if (data.getId() != null && data.getId() == componentId) {
				return data;
			}
		}
		return null;
	}

	/**
	 * 组值中与模板控件同名的控件值，没有时为null
	 */
	protected FormXMPPPackage.Content.Data.Widget getValueByName(FormXMPPPackage.Content.Data data,
			Pattern.WidgetContent content) {
		if (data == null) {
			return null;
		}
		for (FormXMPPPackage.Content.Data.Widget widget : data.getValue()) {
			if (widget.getWidgetName().equals(content.getWidgetName())) {
				return widget;
			}
		}
		return null;
	}
}
