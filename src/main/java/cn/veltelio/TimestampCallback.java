package cn.veltelio;

import cn.veltelio.common.log.Logger;
import cn.veltelio.common.http.ResponseCallback;
import cn.veltelio.common.model.LinkWrapper;
import cn.veltelio.common.util.JsonUtil;
import cn.veltelio.common.util.SharedPrefHelper;

import org.json.JSONObject;

/**
 * Compares the server's marketing timestamp with the stored one and drops the cached params for
 * key once the server value has caught up with or passed the stored value.
 */
class TimestampCallback implements ResponseCallback<JSONObject> {

    final MarketingHelper callback;
    final String key;

    TimestampCallback(MarketingHelper marketingHelper, String key) {
        this.callback = marketingHelper;
        this.key = key;
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            if (JsonUtil.isValid(result)) {

                //解析result中的时间戳.
                LinkWrapper mlinkWrapper = JsonUtil.fromJson(result, LinkWrapper.class);
                long URLtimestamp = mlinkWrapper.getHolderValue().time;

                //获取SharedPreferences中保存的时间戳.
                long sharePrefrepTimestamp = SharedPrefHelper.getInstance().getMarketingTime();

                //当返回的时间戳 大于等于 保存的时间戳时,清除参数

                if (Math.abs(URLtimestamp) >= sharePrefrepTimestamp) {
                    callback.removeCachedParams(key,null);
                    //保存时间戳
                    SharedPrefHelper.getInstance().setMarketingTime(URLtimestamp);
                }
            } else {

                Logger.error("get Timestamp error!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(e.getMessage());
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Any request failure also clears the cached params, so a network error gives the same
        // result as a newer timestamp.
        callback.removeCachedParams(key, null);
    }
}
