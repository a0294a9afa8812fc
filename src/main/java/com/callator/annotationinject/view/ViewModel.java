/*
 * Describes one injected view: its resource id, the field to fill, and the method names for click,
 * long-click, item-click and item-long-click handlers. Each name setter stores the name and
 * appends its type code. InjectionUtil checks these codes with containsType to decide which
 * listeners to register, and reads the names through the getters. The two item setters also raise
 * the adapter flag, which marks the view for the AdapterView path.
 */
package com.callator.annotationinject.view;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 标注ViewID Annotation 注解所生成的Java类的Model
 * Model中所封装的属性值将在{@InjectionUtil}中使用。
 */
public class ViewModel {
	/**
	 * Each kind of event gets its own code, with the item codes in the tens; the values 0, 1 and
	 * 20 also appear in PrefrenceModel, but each model keeps its codes in its own list.
	 */
	public static int TYPE_CLICK = 0,TYPE_LONG_CLICK = 1,
			TYPE_ITEM_CLICK = 10,TYPE_ITEM_LONG_CLICK = 11,TYPE_FIND_VIEW = 20;  ;
	
	
	/**
	 * 将所含有的Type放在List中。
	 */
	private List<Integer> types = new ArrayList<Integer>();
	
	private int viewId;
	
	private Field viewField;
	
	/**
	 * view的Click方法名。
	 */
	private String onClickMethodName;
	
	/**
	 * view的onLongClick方法名。
	 */
	private String onLongClickMethodName;
	
	/**
	 * view的onItemClick方法名。
	 */
	private String onItemClickMethodName;
	
	/**
	 * view的onItemLongClick方法名。
	 */
	private String onItemLongClickMethodName;
	
	private boolean isDoAdapterViewInject;//是否对AdapterView的特殊方法注入。
	
	public ViewModel() {
	}

	/**
	 * addType skips codes already present, whereas the setters below append directly, so the list
	 * may hold a code more than once; containsType treats both cases alike.
	 */
	public void addType(int type) {
		if (!this.types.contains(type)) {
			this.types.add(type);
		}
	}
	
	
	public boolean containsType(int type) {
		return this.types.contains(type);
	}
	
	
	public String getOnClickMethodName() {
		return onClickMethodName;
	}
	
	public String getOnItemClickMethodName() {
		return onItemClickMethodName;
	}
	
	
	public String getOnItemLongClickMethodName() {
		return onItemLongClickMethodName;
	}
	
	public String getOnLongClickMethodName() {
		return onLongClickMethodName;
	}
	
	public List<Integer> getTypes() {
		return types;
	}
	
	public Field getViewField() {
		return viewField;
	}

	public int getViewId() {
		return viewId;
	}

	public boolean isDoAdapterViewInject() {
		return isDoAdapterViewInject;
	}

	public void setDoAdapterViewInject(boolean isDoAdapterViewInject) {
		this.isDoAdapterViewInject = isDoAdapterViewInject;
	}

	public void setOnClickMethodName(String onClickMethodName) {
		this.onClickMethodName = onClickMethodName;
		this.types.add(TYPE_CLICK);
	}
	
	public void setOnItemClickMethodName(String onItemClickMethodName) {
		this.onItemClickMethodName = onItemClickMethodName;
		this.types.add(TYPE_ITEM_CLICK);
		setDoAdapterViewInject(true);
	}
	
	public void setOnItemLongClickMethodName(String onItemLongClickMethodName) {
		this.onItemLongClickMethodName = onItemLongClickMethodName;
		this.types.add(TYPE_ITEM_LONG_CLICK);
		setDoAdapterViewInject(true);
	}
	
	public void setOnLongClickMethodName(String onLongClickMethodName) {
		this.onLongClickMethodName = onLongClickMethodName;
		this.types.add(TYPE_LONG_CLICK);
	}

	public void setViewField(Field viewField) {
		this.viewField = viewField;
	}

	/**
	 * Setting the id also tags the model with TYPE_FIND_VIEW, so every model with an id carries
	 * that code alongside any handler codes.
	 */
	public void setViewId(int viewId) {
		this.viewId = viewId;
		this.types.add(TYPE_FIND_VIEW);
	}
}
