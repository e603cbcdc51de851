/*
 * Reads the host app's version code, version name and manifest meta-data through PackageManager,
 * and finds a process name by pid through ActivityManager. A set of boolean checks each pass one
 * fixed meta-data key to CommonUtils.getMetaDataBoolean and return its result unchanged. Package
 * lookup failures are caught and replaced by a default value: 0, the string "Unkown", or "".
 */
package com.jalveren.gamesdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jalveren.gamesdk.proguard.NotProguard;

import java.util.List;

public class PkgUtils implements NotProguard {
	/**
	 * Returns the versionCode of the app's own package, or 0 if the lookup fails.
	 */
	public static int getAppVersionCode(Context context){
		int VersionCode = 0;  
		try {  
		PackageManager pm = context.getPackageManager();  
		PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);  
		VersionCode = pi.versionCode;  
		} catch (PackageManager.NameNotFoundException e) {  
		e.printStackTrace();  
		}  
		return VersionCode; 
	}
	
	public static String getAppVersionName(Context context) {  
			// This fallback string is returned unchanged when the package lookup fails.
			String VersionName = "Unkown";  
			try {  
			PackageManager pm = context.getPackageManager();  
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);  
			VersionName = pi.versionName;  
			} catch (PackageManager.NameNotFoundException e) {  
			e.printStackTrace();  
			}  
			return VersionName; 
	}
	
	/**
	 * Returns "" on any exception, including when the manifest has no meta-data at all. Returns
	 * null when the key is absent; a numeric value is returned as its string form.
	 */
	public static String getMetaData(Context context,String metaDataName)
	{
		String achievedValue ="";
		try 
		{
			ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
			// Bundle.getString gives null for a value that is not a String, so this log can show
			// null for a numeric value that the next lines still return.
			Log.w("pu->appinfo", "getMetaData: metaDataName->" + metaDataName + ":value->" + appinfo.metaData.getString(metaDataName));
			Object value = appinfo.metaData.get(metaDataName);
			achievedValue  = value == null ? null : String.valueOf(value);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	
		return achievedValue;
	}
	
	/**
	 * Returns the value CommonUtils.getMetaDataBoolean gives for this key, unchanged.
	 */
	public static boolean is3rdLogin(Context context) 
	{
		return CommonUtils.getMetaDataBoolean(context, "JALVEREN_IS_3RD_LOGIN_KEY");
	}
	
	public static boolean is3rdLogout(Context context) {
		return CommonUtils.getMetaDataBoolean(context, "JALVEREN_IS_3RD_LOGOUT_KEY");
	}
	
	public static boolean is3rdLoginAuto(Context context) {
		return CommonUtils.getMetaDataBoolean(context, "JALVEREN_IS_3RD_LOGIN_AUTO_KEY");
		
	}
	
	public static boolean is3rdExit(Context context) {
		return CommonUtils.getMetaDataBoolean(context, "JALVEREN_IS_3RD_EXIT_KEY");
	}
	
	public static boolean is3rdPay(Context context) 
	{
		return CommonUtils.getMetaDataBoolean(context, "JALVEREN_IS_3RD_PAY_KEY");
	}

	// Returns the name of the running process with the given pid, or null.
	public static String getProcessName(Context context, int pid) {
		ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// The list can be null, which is checked below; the first entry with a matching pid wins.
		List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
		if (runningApps != null) {
			for (ActivityManager.RunningAppProcessInfo processInfo : runningApps) {
				if (processInfo.pid == pid) {
					return processInfo.processName;
				}
			}
		}
		return null;
	}

	public static boolean hasCustomHomeBkg(Context context) {
		return CommonUtils.getMetaDataBoolean(context, "JALVEREN_HAS_HOMEBKG_KEY");
	}

	// 是否是同一渠道
	public static boolean matchSource(int source1, int source2) {
		// Plain int equality of the two values.
		return source1 == source2;
	}
}
