/*
 * Static helpers that query the device: the line-1 phone number reported by TelephonyManager, and
 * whether a package is installed.
 */
package com.callator.external.recognise.engine;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

public class SystemUtil {
	public static String getNativePhoneNumber(Context context) {
		TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String NativePhoneNumber = phoneMgr.getLine1Number();
		return NativePhoneNumber;
	}
	public static boolean isInstallPackage(Context context,String packageName){
        PackageManager pm = context.getPackageManager();
        // Collects the names of all installed packages and checks for an exact match; a null list
        // gives false.
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<String> names = new ArrayList<String>();
        if (packages != null) {
                for(int i = 0;i < packages.size();i++){
                        names.add(packages.get(i).packageName);
                }
        }
        return names.contains(packageName);
}
}
