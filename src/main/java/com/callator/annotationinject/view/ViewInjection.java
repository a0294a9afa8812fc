/*
 * Public entry points for view injection. Each overload builds a CoreViewInjection, from either an
 * activity and layout id or a content view, target and context, and calls destroy on it straight
 * away without keeping the instance.
 */
package com.callator.annotationinject.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * ViewInjection（AttributeInject,View Inject,Click,Long Click,AdapterView.onItemClick,onItemLongCLick,etc）
 *  主要负责对View的注入，ContentView的注入。方法的注入（Click ，LongClick等），findViewById等。
 */
public class ViewInjection {
	public static void inject(Activity activity,int layoutId) {
		new CoreViewInjection(activity, layoutId).destroy();
	}
	
	public static void inject(View contentView, Object target,Context context){
		new CoreViewInjection(contentView,target,context).destroy();
	}
}
