/*
 * Performs blocking HTTP calls with HttpURLConnection and offers an asynchronous entry that wraps
 * them in HttpRequestTask. requestGet puts the parameters in the URL and then calls doRequest with
 * an empty map, so no body is written. doRequest sends a sorted form body when params is not
 * empty. Both methods return the response text on status 200 and "" otherwise, and never throw to
 * the caller.
 */
package com.jalveren.gamesdk.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpRequester {

    private static final String TAG = "pu->http_req";
    private static final String HTTP_POST = "POST";
    private static final String CHARSET = "utf-8";
    private static final String HTTP_GET = "GET";
    private static final int MODE_FIRST = 0;
    private static final int MODE_SECOND = 1;

    /**
     * HttpRequestTask uses this as its number of attempts.
     */
    static final int MAX_TRIES = 3; //尝试请求的次数
    private static HttpRequester instance;

    /**
     * 获取单例
     */
    public static HttpRequester getInstance() {
        if (instance == null) {
            instance = new HttpRequester();
        }
        return instance;
    }

    /**
     * 提交请求
     */
    public void requestAsync(Context context, boolean isGet, String url, Map<String, String> params, HttpCallback callback) {
        // Returns at once. The callback is driven later on an ExecutorUtil pool thread.
        ExecutorUtil.submit(new HttpRequestTask(this, callback, url, context, isGet, params));
    }

    /**
     *  发送GET请求
     * @param requestUrl 请求Url
     * @param params 请求参数
     */
    public String requestGet(final String requestUrl, Map<String, String> params, String method){

        try {
            StringBuffer url = new StringBuffer();
            url.append(requestUrl);
            // A null map gives the bare URL. An empty map still appends "?". Pairs follow the
            // map's own iteration order, not sorted order, and spaces are encoded as "+", so {a=1
            // 2} gives "url?a=1+2".
            if (params != null) {
                url.append("?");
                for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) {
                    Map.Entry<String, String> entry = it.next();
                    // A null key or value makes encode throw. That is caught below, and the method
                    // returns "".
                    url.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=').append(URLEncoder.encode(entry.getValue(), CHARSET));
                    if (it.hasNext()) {
                        url.append('&');
                    }
                }
            }
            // The empty map makes doRequest skip the request body.
            return doRequest(url.toString(), Collections.<String, String>emptyMap(), method);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 发送请求
     * @param requestUrl 请求Url
     * @param params 请求参数
     * */
    public String doRequest(final String requestUrl, Map<String, String> params, String method){

        String response = "";
        try {
            URL url = new URL(requestUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 5000 ms. A timeout ends in the catch block and
            // returns "".
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setRequestMethod(method);
            connection.setUseCaches(false);
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            // params must not be null: isEmpty would throw, and the method would return "".
            if (!params.isEmpty()) {
                //拼装请求参数
                String paramstr = buildParamString(params);
                //发送数据并读取返回Json
                byte data[] = paramstr.getBytes(CHARSET);
                // The length is the byte count of the encoded body.
                connection.setRequestProperty("Content-Length", String.valueOf(data.length));
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(data);
                outputStream.flush();
            }
            // Any status other than 200 leaves response as "", so the caller treats it the same as
            // a network failure.
            if (connection.getResponseCode()==200) {
                byte[] datas = readStream(connection.getInputStream());
                // The bytes are decoded with the platform default charset.
                response = new String(datas);
            }else {
                connection.disconnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Keys are sorted and values are URL-encoded in UTF-8, e.g. {b=2,a=1 2} gives "a=1+2&b=2". An
     * empty map would make substring(0,-1) throw, so the caller checks isEmpty first.
     */
    private String buildParamString(Map<String, String> params) throws IOException {

        // Sorting the keys gives the same body text for the same map, whatever the map's iteration
        // order.
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);
        StringBuffer sb = new StringBuffer("");
        for(String key: keys){
            sb.append(key).append("=").append(URLEncoder.encode(params.get(key), CHARSET)).append("&");
        }
        String prestr =  sb.substring(0, sb.length() - 1);
        Log.d(TAG, "sortParams: prestr->" + prestr);
        return prestr;
    }

    private static byte[] readStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Copies until end of stream, then closes it. The caller gets the whole body at once.
        while((len = inputStream.read(buffer)) != -1){
            bos.write(buffer, 0, len);
        }
        inputStream.close();
        bos.close();
        return bos.toByteArray();
    }

    /**
     * 回调接口
     */
    public interface HttpCallback {
        /**
         * For each task the order is onStart, then at most one of onSuccess or onError, then
         * onFinish, all on a pool thread.
         */
        void onStart();
        void onSuccess(String res);
        void onError(int errType, String msg);
        void onFinish();
    }
}
