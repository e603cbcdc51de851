/*
 * Static facade for analytics that forwards page and lifecycle calls unchanged to the EventTracker
 * singleton. init records the application context through MWConfig. On API 14 and above it also
 * registers a LifecycleCallback and stores in the autoSession flag whether that registration
 * succeeded.
 */
package cn.veltelio;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import cn.veltelio.common.util.SharedPrefHelper;

public class VelteLio {
	
	public static void onCreate(Context context) {
		EventTracker.getInstance().onCreate(context);
	}

	public static void onCreate(Context context,String key) {
		EventTracker.getInstance().onCreate(context,key);
	}

	public static void startPage(String pageName) {
		EventTracker.getInstance().startPage(pageName);
	}
	
	public static void endPage(String pageName) {
		EventTracker.getInstance().endPage(pageName);
	}
	
	public static void onResume(Context context) {
		EventTracker.getInstance().onResume(context);
	}

	public static void onResume(Context context, String key) {
		EventTracker.getInstance().onResume(context,key);
	}
	/**
	 * 设置应用的 context，并注册 Activity 生命周期回调
	 * 调用 {@link MWConfig#init(Context)}
     */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static void init(Application app) {
		MWConfig.init(app.getApplicationContext());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			try {
				LifecycleCallback lifecycleCallback = new LifecycleCallback();
				// All LifecycleCallback instances are equal, so unregistering a new one first drops
				// an earlier registration and a repeated init does not register twice.
				app.unregisterActivityLifecycleCallbacks(lifecycleCallback);
				app.registerActivityLifecycleCallbacks(lifecycleCallback);
				// autoSession is switched on only after the registration succeeded, and off when
				// the platform lacks these methods. Below API 14 the flag keeps its previous
				// value.
				SharedPrefHelper.getInstance().setAutoSession(true);
			} catch (NoSuchMethodError | NoClassDefFoundError e) {
				SharedPrefHelper.getInstance().setAutoSession(false);
			}
		}
	}

	public static void flush() {
		EventTracker.getInstance().flush();
	}
}
