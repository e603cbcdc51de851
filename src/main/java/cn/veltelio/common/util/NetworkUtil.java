/*
 * Reports whether the device has any connected network, after first confirming the INTERNET
 * permission through CommonUtils.checkPermission. When no connected network is found, it also
 * shows a short toast.
 */
package cn.veltelio.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * getAllNetworkInfo is deprecated, hence the suppression.
 */
@SuppressWarnings("deprecation")
public class NetworkUtil {

    /**
     * 断网的时候提示用户网络无法连接
     *
     * @param context context
     * @return true  连接
     */
    public static boolean isNetworkAvailable(Context context) {
        // A missing permission returns false without a toast.
        if (!CommonUtils
                .checkPermission(context, "android.permission.INTERNET")) {
            return false;
        }
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo[] infoArr = cm.getAllNetworkInfo();
            if (EmptyUtils.isNotEmpty(infoArr)) {
                for (NetworkInfo networkInfo : infoArr) {
                    // Any single network in the CONNECTED state is enough.
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        Toast.makeText(context, "Unable to connect to the network.", Toast.LENGTH_SHORT).show();
        return false;
    }
}
