/*
 * Holds an untyped app list and a string-keyed map of drawables, each with a matching getter and
 * setter.
 */
package com.callator.base.inf;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.List;

public interface IAppContainer {
	public List<Object> getAppList();
	public HashMap<String, Drawable> getAppDrawable();
	public void setAppList(List<Object> list);
	public void setAppDrawable(HashMap<String, Drawable> drawables);
}
