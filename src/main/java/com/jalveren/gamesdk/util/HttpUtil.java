/*
 * Sends signed form POSTs through OkHttp asynchronously. Both post and post2 put the service name
 * and the current time in milliseconds into the form together with every caller parameter, with
 * nulls replaced by empty strings, and then add sign and signType fields. post signs the values of
 * all parameters sorted by key, followed by PRIKEY. post2 signs only service plus time and adds a
 * checksum over one service-specific parameter. Both send through dopost, which enqueues the call
 * with an HttpRetryCallback. The caller's map is changed: null values become "", and service and
 * time are added.
 */
package com.jalveren.gamesdk.util;

import android.util.Log;

import com.jalveren.gamesdk.proguard.NotProguard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpUtil implements NotProguard {
    public static final String TAG = "pu->http_utils";
    private static final String PRIKEY = "YOUR_PRIVATE_KEY";
    private static final String MD5 = "md5";
    /**
     * Package-visible and shared by all requests; here it is only logged.
     */
    static int tryCount = 0;

    public static void post(String url, String service, Map<String, String> parameter, HttpCallback callback) {
        // The same time value goes into the form and into the signed map.
        String time = String.valueOf(System.currentTimeMillis());
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // HEADERS logs request and response lines and headers but not bodies.
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        StringBuilder stringBuilder = new StringBuilder();
        formBuilder.add("service", service);
        stringBuilder.append("service=").append(service);
        formBuilder.add("time", time);
        stringBuilder.append("&time=").append(time);
        // Replacing the value of an existing key is not a structural change, so the put inside
        // this loop does not break a HashMap iteration.
        for (String key : parameter.keySet()) {
            Log.w(TAG, key);
            String val = parameter.get(key);
            if (val == null) {
                val = "";
                parameter.put(key, val);
            }
            formBuilder.add(key, val);
            // Only the key names go into the logged query string, not their values.
            stringBuilder.append("&").append(key);
        }
        // Added after the loop so they are signed without being added to the form twice; if the
        // caller's map already holds service or time, the form carries that field twice while the
        // signature uses only the values set here.
        parameter.put("service", service);
        parameter.put("time", time);
        formBuilder.add("sign", sign(parameter));
        formBuilder.add("signType", MD5);
        // sign is computed a second time for the log; the input is the same, so it matches the
        // sent value.
        Log.w(TAG, "post: url-> " + url + "?" + stringBuilder.append("&sign=").append(sign(parameter))
                .append("&signType=").append(MD5).toString());
        try {
            FormBody body = formBuilder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            HttpUtil.dopost(client, request, callback, service, url);
        } catch (Exception e) {
            e.printStackTrace();
            // Only failures while building the request, such as an invalid URL, reach here as code
            // 1; network results arrive through the enqueued callback instead.
            callback.onResult(1, "url req failed : " + url);
        }
    }

    static void dopost(OkHttpClient client, Request request, HttpCallback callback, String service, String url) {
        Log.e(TAG, "req post trycount = " + tryCount + " for url : " + url);
        // enqueue returns at once; the response is handled on OkHttp's worker thread.
        Call call = client.newCall(request);
        call.enqueue(new HttpRetryCallback(callback, url, client, request, service));
    }

    // sign: md5 of the values ordered by sorted key, followed by the private key
    private static String sign(Map<String, String> input) {
        // Keys are sorted in natural String order, so uppercase sorts before lowercase; only the
        // values are signed, e.g. {time=5, service=s, a=x} signs md5("xs5" + PRIKEY).
        ArrayList<String> keyArray = new ArrayList<String>(input.keySet());
        String keyArrayStr = "[";
        for (String key : keyArray) {
            keyArrayStr = keyArrayStr + key;
            keyArrayStr = keyArrayStr + ", ";
        }
        keyArrayStr = keyArrayStr + "]";
        Log.d(TAG, "before sorting, keyArray = " + keyArrayStr);
        Collections.sort(keyArray);
        keyArrayStr = "[";
        for (String key : keyArray) {
            keyArrayStr = keyArrayStr + key;
            keyArrayStr = keyArrayStr + ", ";
        }
        keyArrayStr = keyArrayStr + "]";
        Log.d(TAG, "after sorting, keyArray = " + keyArrayStr);
        StringBuilder sb = new StringBuilder();
        for (String key : keyArray) {
            // post has already turned null values into "", so none are appended as the text
            // "null".
            sb.append(input.get(key));
        }
        sb.append(PRIKEY);
        String signValue = Md5Util.md5(sb.toString());
        Log.d(TAG, "md5 = " + signValue);
        return signValue;
    }

    public static void post2(String url, String service, Map<String, String> parameter, HttpCallback callback) {
        String time = String.valueOf(System.currentTimeMillis());
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build();
        FormBody.Builder formBuilder = new FormBody.Builder();
        StringBuilder stringBuilder = new StringBuilder();
        formBuilder.add("service", service);
        stringBuilder.append("service=").append(service);
        formBuilder.add("time", time);
        stringBuilder.append("&time=").append(time);
        for (String key : parameter.keySet()) {
            Log.w(TAG, key);
            String val = parameter.get(key);
            if (val == null) {
                val = "";
                parameter.put(key, val);
            }
            formBuilder.add(key, val);
            stringBuilder.append("&").append(key);
        }
        parameter.put("service", service);
        parameter.put("time", time);
        // Unlike post, this signature covers only service and time, not the parameters.
        formBuilder.add("sign", Md5Util.md5(service + time));
        formBuilder.add("signType", MD5);
        formBuilder.add("checksum", checksum(service, Md5Util.md5(service + time), parameter));
        stringBuilder.append("&sign=" + Md5Util.md5(service + time)).append("&signType=").append(MD5)
                .append("&checksum=" + checksum(service, Md5Util.md5(service + time), parameter));
        Log.e(TAG, "post2: service-> " + service);
        Log.w(TAG, "post2: url-> " + url + "?" + stringBuilder.toString());
        try {
            FormBody body = formBuilder.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            HttpUtil.dopost(client, request, callback, service, url);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(1, "url req failed : " + url);
        }
    }

    private static String checksum(String service, String sign, Map<String, String> input) {
        String signkey1 = "";
        String signkey2 = "";
        String signkey3 = "";
        String signkeyValue1 = "";
        // Picks the parameter to checksum: nciicCheck uses idNo, smsMsgNewAli uses phoneNo,
        // smsCodeCheck uses msgCode, and any other service selects "", which matches no key unless
        // one is empty.
        if (service.equals("nciicCheck")) {
            signkey1 = "idNo";
        }
        signkey2 = service.equals("smsMsgNewAli") ? "phoneNo" : signkey1;
        signkey3 = service.equals("smsCodeCheck") ? "msgCode" : signkey2;
        // Keys in a map are unique, so this finds at most the one selected value and leaves ""
        // when it is absent.
        for (String key : input.keySet()) {
            Log.w(TAG, key);
            signkeyValue1 = ((key.equals(signkey3)) ? input.get(key) : signkeyValue1);
        }
        Log.d(TAG, "checksum signkey = " + signkey3);
        // E.g. for smsCodeCheck with msgCode=1234 the result is md5("1234" + sign + PRIKEY).
        String signValue = Md5Util.md5(signkeyValue1 + sign + PRIKEY);
        Log.d(TAG, "checksum md5 = " + signValue);
        return signValue;
    }


    public interface HttpCallback {
        /**
         * Code 1 is passed when the request cannot be built.
         */
        void onResult(int code, String message);
    }
}
