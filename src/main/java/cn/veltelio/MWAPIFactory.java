/*
 * Static entry point that returns the shared MarketingHelper as the MLinkService; its private
 * constructor throws, so the class is never instantiated.
 */
package cn.veltelio;

import android.content.Context;

import cn.veltelio.marketing.exception.MWCampaignException;

public class MWAPIFactory {

    private MWAPIFactory(){
        throw new MWCampaignException("MWAPIFactory should not be instantiated");
    }

    /**
     * Marketing APIs launch point
     */
    public static MLinkService getMLinkService(Context context) {
        return MarketingHelper.getInstance(context);
    }
}
