/*
 * Entry point for preference injection: it builds a CorePrefrenceInjection for the activity and
 * calls destroy on it at once.
 */
package com.callator.annotationinject.view;

import android.preference.PreferenceActivity;

public class PrefereceInjection {
	public static void inject(PreferenceActivity activity){
		new CorePrefrenceInjection(activity).destroy();
	}
}
