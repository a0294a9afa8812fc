/*
 * Wires annotated fields and event handlers into a target object by reflection. Each do* method
 * takes a model holding a view id or preference key, the field to fill and optional handler names.
 * It looks up the widget, stores it into the field, then for each type code in the model resolves
 * a method declared on the target's class and registers an Android listener that invokes it.
 * Lookup and invoke failures are rethrown as RuntimeException, so a bad id or wrong signature
 * stops injection, and a non-boolean handler fails on its first event.
 */
package com.callator.annotationinject.view;

import android.app.Activity;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class InjectionUtil {

	/**
	 * The three assert helpers all signal failure with an unchecked RuntimeException, so callers
	 * need no throws clause.
	 */
	public static void assertActivityNotNull(Activity activity){
		if (activity==null) {
			throw new RuntimeException("Activity must not be Null!");
		}
	}
	
	public static void assertNotNull(Object obj) {
		if (obj==null) {
			throw new RuntimeException("You Must not  pass a Null value !");
		}
	}
	
	/**
	 * id is used only in the message, so a missing view can be traced to the resource id that
	 * findViewById could not resolve.
	 */
	public static void assertViewNotNull(View view,int id) {
		if (view == null) {
			throw new RuntimeException("View is Null!Please check the id ' "+id + " 'Please check!");
		}
	}
	
	/**
	 * @param target 目标实例对象
	 * @param view 目标View的ContentView
	 * @param model 注解在{@ViewInject,ViewItemClickInject等注解Field的一个model。具体应该看生成的Model类}
	 */
	public static void doAdapterViewInJect(final Object target, View view, ViewModel model) {
		final Class<? extends Object> clazz = target.getClass();
		final int viewId = model.getViewId();
		AdapterView<?> adapterView= null;
		try {
			// A found view that is not an AdapterView fails the cast with ClassCastException,
			// which is rewrapped below; a null result passes the cast and is caught later by
			// assertViewNotNull.
			adapterView = (AdapterView<?>) view.findViewById(viewId);
		} catch (Exception e) {
			throw  new RuntimeException("setOnItemClickListener .View must be a subclass of AdapterView!",e);
		}
		Field viewField = model.getViewField();
		viewField.setAccessible(true);
		try {
			// The field is written before the null check, so on a missing id the field is left
			// null and the assert that follows throws.
			viewField.set(target, adapterView);
		} catch (Exception e) {
			throw new RuntimeException("",e);
		}
		
		assertViewNotNull(adapterView, viewId);
		// The handler is resolved once here, at injection time, so a misspelled name or a method
		// not taking (AdapterView, View, int, long) fails at once rather than on the first tap.
		if (model.containsType(ViewModel.TYPE_ITEM_CLICK)) {
			//获得onItemClick 方法，并添加监听器，在回调方法中实现调用！
			final Method adapterViewMethodName = getAdapterViewMethodName(clazz,
					model.getOnItemClickMethodName());
			adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {
						adapterViewMethodName.setAccessible(true);
						adapterViewMethodName.invoke(target, parent,view,position,id);
					} catch (Exception e) {
						throw new RuntimeException("InVoke method error !",e);
					} 
				}
			});
		}
		
		if (model.containsType(ViewModel.TYPE_ITEM_LONG_CLICK)) {
			//获取onItemLongClick方法，并添加监听器，在回调方法中实现！
			final String onItemLongClickMethodName = model.getOnItemLongClickMethodName();
			final Method adapterViewMethodName = getAdapterViewMethodName(clazz,
					onItemLongClickMethodName);
			
			adapterView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						adapterViewMethodName.setAccessible(true);
						// Unboxing throws NullPointerException when the handler returns null or is
						// void, which is reported as a missing boolean; a handler returning
						// another type fails the cast and falls to the generic catch.
						return (Boolean) adapterViewMethodName.invoke(target,parent,view,position,id);
					} catch (NullPointerException e) {
						throw new RuntimeException("Method "+ onItemLongClickMethodName+" Must return a boolean Value!",e);
					}catch (Exception e) {
						throw new RuntimeException("inVoke Error!",e);
					}
				}
			});
			
		}
		
	}
	
	
	public static void doPrefrenceInject(final PreferenceActivity activity,PrefrenceModel model) {
		// When a click or change type is present, the key must match a preference in this
		// activity, since the listener is set on the returned object directly.
		Preference preference = activity.findPreference(model.getKey());
		//注入Preference
		Field preferenceField = model.getPreferenceField();
		preferenceField.setAccessible(true);
		try {
			preferenceField.set(activity, preference);
		} catch (Exception e) {
			throw new RuntimeException("FindPreference Error!",e);
		}
		//对OnPreferenceClickListener的注入。
		if (model.containsType(PrefrenceModel.TYPE_PREFERENCE_CLICK)) {
			final String onPrefrenceClickMethodName = model.getOnPrefrenceClickMethodName();
			// Looked up on the activity's own class with a single Preference parameter;
			// getDeclaredMethod does not find methods declared only in a superclass.
			final Method preferenceClickMethodName = getPreferenceClickMethodName(activity.getClass(),
					onPrefrenceClickMethodName);
			//在回调中调用onPreferenceClick方法。
			preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference p) {
					try {
						preferenceClickMethodName.setAccessible(true);
						return (Boolean) preferenceClickMethodName.invoke(activity,p);
					} catch (NullPointerException e) {
						throw new RuntimeException("Method " + onPrefrenceClickMethodName+" must return a boolean value!",e);
					} catch (Exception e) {
						throw new RuntimeException("Invoke error!",e);
					}
				}
			});
		}
		//注入Preference的OnPreferenceChange方法
		if (model.containsType(PrefrenceModel.TYPE_PREFERENCE_CHANGE)) {
			final String onPrefrenceChangeMethodName = model.getOnPrefrenceChangeMethodName();
			// Expects (Preference, Object) parameters; newValue is passed through unchanged, and
			// the boolean result tells the platform whether to store the change.
			final Method preferenceChangeMethodName = getPreferenceChangeMethodName(activity.getClass(),
					onPrefrenceChangeMethodName);
			//在回调函数中实现onPreferenceChange方法的调用！
			preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
				@Override
				public boolean onPreferenceChange(Preference preference,
						Object newValue) {
					try {
						preferenceChangeMethodName.setAccessible(true);
						return (Boolean) preferenceChangeMethodName.invoke(activity, preference,newValue);
					} catch (NullPointerException e) {
						throw new RuntimeException("Method " + onPrefrenceChangeMethodName + " must return a boolean value!");
					}catch (Exception e) {
						throw new RuntimeException("Invoke error!");
					}
				}
			});
		}
	}
	
	
	/**
	 * @param target 目标实例对象
	 * @param view 目标View的ContentView
	 * @param model 注解在{@ViewInject,ViewItemClickInject等注解Field的一个model。具体应该看生成的Model类}
	 */
	public static void doSimpleViewInject(final Object target, View view, ViewModel model) {
		final Class<? extends Object> clazz = target.getClass();
		final int viewId = model.getViewId();
		// Unlike the adapter path, any View subclass is accepted; a missing id gives null, which
		// is stored in the field before assertViewNotNull throws.
		final View foundView = view.findViewById(viewId);
		Field viewField = model.getViewField();
		viewField.setAccessible(true);
		try {
			viewField.set(target, foundView);
		}catch (Exception e) {
			throw new RuntimeException("",e);
		}
		assertViewNotNull(foundView,viewId);
		
		// Click and long-click handlers are both looked up with the same single View parameter
		// through getSimpleViewClickMethod.
		if (model.containsType(ViewModel.TYPE_CLICK)) {
			//OnView#onClick 方法
			final Method simpleViewClickMethod = getSimpleViewClickMethod(clazz,
					model.getOnClickMethodName() );
			foundView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						simpleViewClickMethod.setAccessible(true);
						simpleViewClickMethod.invoke(target, view);
					} catch (Exception e) {
						throw new RuntimeException("inVoke Error!",e);
					}
				}
			});
		}
		
		if (model.containsType(ViewModel.TYPE_LONG_CLICK)) {
			//先获取OnViewLongCLick#onLongClick方法，并在OnLongClickListener的回调方法中实现对目标类对应方法调用。
			final String onLongClickMethodName = model.getOnLongClickMethodName();
			final Method simpleViewClickMethod = getSimpleViewClickMethod(clazz,
					onLongClickMethodName);
			foundView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					Boolean result = false;
					try {
						simpleViewClickMethod.setAccessible(true);
						// A void or null-returning handler makes the unboxing throw
						// NullPointerException, mapped to the boolean message; the result tells
						// the platform whether the long click was consumed.
						result =  ((Boolean) simpleViewClickMethod.invoke(target, view)).booleanValue();
					}catch (NullPointerException e) {
						throw new RuntimeException("Method " + onLongClickMethodName + " Must return a boolean Value!",e);
					}catch (Exception e) {
						throw new RuntimeException("",e);
					}
					return result;
				}
			});
		}
	}


	private static Method getAdapterViewMethodName(final Class<? extends Object> clazz,
			String methodName)
	{
		Method method = null;
		try {
			// Exact-signature lookup on the declared class only: parameters must be AdapterView,
			// View, int and long in that order, with primitives not boxed, or the
			// NoSuchMethodException is wrapped.
			method = clazz.getDeclaredMethod(methodName, AdapterView.class,View.class,int.class,long.class);
		} catch (Exception e) {
			throw new RuntimeException("Get Method Error!",e);
		}
		return method;
	}
	
	private static Method getPreferenceChangeMethodName(Class<? extends Object> clazz,
			String methodName) {
		Method method = null;
		try {
			method = clazz.getDeclaredMethod(methodName, Preference.class,Object.class);
		} catch (Exception e) {
			throw new RuntimeException("Get Method Error!",e);
		}
		return method;
	}
	
	private static Method getPreferenceClickMethodName(Class<? extends Object> clazz,
			String methodName) {
		Method method = null;
		try {
			method = clazz.getDeclaredMethod(methodName, Preference.class);
		} catch (Exception e) {
			throw new RuntimeException("Get Method Error!",e);
		}
		return method;
	}
	

	/**
	 * The method name goes into the error, so a failed lookup points straight at the annotation
	 * value.
	 */
	private static Method getSimpleViewClickMethod(Class<? extends Object> clazz, String methodName) {
		try {
			return clazz.getDeclaredMethod(methodName , View.class);
		} catch (Exception e) {
			throw new RuntimeException("Get Method '" + methodName + "' Error.Please Check!",e);
		}
	}
}
