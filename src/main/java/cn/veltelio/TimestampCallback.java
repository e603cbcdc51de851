/*
 * Handles the reply to a timestamp request made for one cached-parameter key. A valid reply whose
 * timestamp, taken as an absolute value, is at least the stored marketing time clears that key's
 * cached params and saves the new time. A failed request clears the params and leaves the stored
 * time alone.
 */
package cn.veltelio;

import cn.veltelio.common.log.Logger;
import cn.veltelio.common.http.ResponseCallback;
import cn.veltelio.common.model.LinkWrapper;
import cn.veltelio.common.util.JsonUtil;
import cn.veltelio.common.util.SharedPrefHelper;

import org.json.JSONObject;

class TimestampCallback implements ResponseCallback<JSONObject> {

    final MarketingHelper marketingHelper;
    final String key;

    TimestampCallback(MarketingHelper marketingHelper, String key) {
        this.marketingHelper = marketingHelper;
        this.key = key;
    }

    @Override
    public void onSuccess(JSONObject result) {
        try {
            if (JsonUtil.isValid(result)) {

                //解析result中的时间戳.
                LinkWrapper wrapper = JsonUtil.fromJson(result, LinkWrapper.class);
                long serverTimestamp = wrapper.getHolderValue().time;

                //获取SharedPreferences中保存的时间戳.
                long storedTimestamp = SharedPrefHelper.getInstance().getMarketingTime();

                //当返回的时间戳 大于等于 保存的时间戳时,清除参数

                if (Math.abs(serverTimestamp) >= storedTimestamp) {
                    // Reached when abs(server time) >= stored time. For example, stored 1000 and
                    // server -1200 gives 1200 >= 1000, so this key's params are cleared and -1200
                    // is then saved unchanged.
                    marketingHelper.removeCachedParams(key,null);
                    //保存时间戳
                    SharedPrefHelper.getInstance().setMarketingTime(serverTimestamp);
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
        // Failure clears this key's cached params without touching the stored time.
        marketingHelper.removeCachedParams(key, null);
    }
}
