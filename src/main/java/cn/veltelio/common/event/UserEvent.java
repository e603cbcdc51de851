/*
 * User event that, besides setting type code "u", copies stored mlink values from SharedPrefHelper
 * into its fields while the BaseEvent constructor runs.
 */
package cn.veltelio.common.event;

import cn.veltelio.common.util.EmptyUtils;
import cn.veltelio.common.util.SharedPrefHelper;

import java.util.Map;

public class UserEvent extends BaseEvent {

    public String mlinkP;

    public String mlinkAppId;

    public String mlinkTime;

    public Map<String, String> properties;

    @Override
    protected void configure() {
        this.eventType = "u";
        // mlinkP and mlinkAppId are copied only when non-empty and stay null otherwise, while
        // mlinkTime is copied unconditionally.
        if (EmptyUtils.isNotEmpty(SharedPrefHelper.getInstance().getMLinkP())){
            this.mlinkP = SharedPrefHelper.getInstance().getMLinkP();
        }
        if (EmptyUtils.isNotEmpty(SharedPrefHelper.getInstance().getMLinkAppId())){
            this.mlinkAppId = SharedPrefHelper.getInstance().getMLinkAppId();
        }
        this.mlinkTime = SharedPrefHelper.getInstance().getMLinkTime();
    }
}
