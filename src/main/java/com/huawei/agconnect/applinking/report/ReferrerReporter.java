/*
 * Sends analytics events through HaConnector, attaching campaign fields from the link data and a
 * shortened form of the link URL. Nothing is sent when no analytics instance is present.
 */
package com.huawei.agconnect.applinking.report;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.agconnect.applinking.internal.model.AppLinkData;
import com.huawei.agconnect.common.api.HaConnector;
import com.huawei.agconnect.common.api.Logger;

import java.net.URI;

public class ReferrerReporter {
    private static String buildAppLinkUrl(String url){
        Uri uri = Uri.parse(url);
        String domain = null;
        try{
            domain = URI.create(url).getHost();
        } catch (IllegalArgumentException e) {
            Logger.e("AppLinkingSDK","create uri fail ", e);
        }
        try {
            String deepLink = uri.getQueryParameter("deeplink");
            String regionId = uri.getQueryParameter("region_id");
            if(deepLink != null && regionId != null && domain != null){
                return "https://" + domain + "?long=1";
            }
        } catch (NumberFormatException | UnsupportedOperationException e) {
            return "";
        }
        if (domain == null || uri.getPathSegments().size() != 1){
            return "";
        }
        return "https://" + domain + "/" + uri.getPathSegments().get(0);
    }

    public static void reportEvent(String eventName, AppLinkData appLinkData, String url){
        // Without a registered analytics instance the event is dropped silently.
        if(!HaConnector.getInstance().containHaInstance()){
            return;
        }
        Logger.d("AppLinkingSDK", "applinking report ha event : " + eventName);
        Bundle bundle = new Bundle();
        // Each campaign field is added only when the link data is present and that field is
        // non-empty.
        if(appLinkData != null && !TextUtils.isEmpty(appLinkData.getCampaignInfoData().getChannel())){
            bundle.putString("$Source", appLinkData.getCampaignInfoData().getChannel());
        }
        if(appLinkData != null && !TextUtils.isEmpty(appLinkData.getCampaignInfoData().getMedium())){
            bundle.putString("$Medium", appLinkData.getCampaignInfoData().getMedium());
        }
        if(appLinkData != null && !TextUtils.isEmpty(appLinkData.getCampaignInfoData().getName())){
            bundle.putString("$PromotionName", appLinkData.getCampaignInfoData().getName());
        }
        if(!TextUtils.isEmpty(url)){
            // The product id can be an empty string when the URL matches neither recognised form.
            bundle.putString("$ProductId", buildAppLinkUrl(url));
        }
        HaConnector.getInstance().onEvent(eventName, bundle);
    }
}
