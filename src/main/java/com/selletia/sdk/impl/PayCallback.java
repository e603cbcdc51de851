/*
 * Turns DKPlatform's payment reply into a single result for the caller. Only function_status_code
 * 3010 counts as success, and it returns a JSON object holding the order number given at
 * construction. Any other code, an unreadable reply, or an exception while building the result
 * reports code 1 with "3rd sdk pay failed".
 */
package com.selletia.sdk.impl;

import static com.selletia.sdk.impl.JalverenSDKImpl.TAG;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.jalveren.gamesdk.bridge.FYSDK;
import com.jalveren.gamesdk.model.ResultBase;

class PayCallback implements IDKSDKCallBack {
    /**
     * This is the full order number from pay(), not the truncated one sent to the platform.
     */
    final String orderNo;
    final FYSDK.ResultCallback resultCallback;
    final JalverenSDKImpl sdkImpl;

    PayCallback(JalverenSDKImpl sdkImpl, String orderNo, FYSDK.ResultCallback resultCallback)
    {
        this.sdkImpl = sdkImpl;
        this.orderNo = orderNo;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onResponse(String paramString)
    {
        Log.e(TAG, "IDKSDKCallBack onResponse paramString= " + paramString);
        boolean flgSucc = false;
        // Starts at -1; after a parse failure it is never compared again, and flgSucc stays false,
        // so failure is reported.
        int mStatusCode = -1;
        try
        {
            JSONObject paramObject1 = JSON.parseObject(paramString);
            // A missing key yields 0, which falls to the final else: it logs an error and reports
            // failure.
            mStatusCode = paramObject1.getIntValue("function_status_code");
            Log.e(TAG, "IDKSDKCallBack onResponse mStatusCode= " + mStatusCode);
            if (mStatusCode == 3010) {
                flgSucc = true;
            } else if (mStatusCode == 3012) {
                // reported as failure, without an error log
            } else if (mStatusCode == 3014) {
                // reported as failure, without an error log
            } else {
                Log.e(TAG, "购买道具失败, 错误码 ：" + mStatusCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The success branch has its own try so that an exception while building the result still
        // ends in a failure report.
        if (flgSucc) {
            try {
                JSONObject result = new JSONObject();
                result.put("orderNo", this.orderNo);
                this.resultCallback.onResult(new ResultBase(0, result));
            } catch (Exception e3) {
                e3.printStackTrace();
                Log.w(TAG, "JSONException->err" + e3.toString());
                this.resultCallback.onResult(new ResultBase(1, "3rd sdk pay failed"));
            }
        } else {
            this.resultCallback.onResult(new ResultBase(1, "3rd sdk pay failed"));
        }
    }
}
