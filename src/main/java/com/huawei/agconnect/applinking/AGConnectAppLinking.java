package com.huawei.agconnect.applinking;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.huawei.hmf.tasks.Task;

/**
 * App linking service: resolves the link that opened the app. Got from
 * AGConnectInstance.getService(AGConnectAppLinking.class).
 */
public abstract class AGConnectAppLinking {
    /**
     * Resolves the activity's own intent.
     *
     * @param activity the opened activity.
     * @return Task of the resolved link data.
     */
    public abstract Task<ResolvedLinkData> getAppLinking(Activity activity);

    /**
     * Resolves the given intent (the activity's own when null).
     *
     * @param activity the opened activity.
     * @param intent the intent that carries the link.
     * @return Task of the resolved link data.
     */
    public abstract Task<ResolvedLinkData> getAppLinking(Activity activity, Intent intent);

    /**
     * Resolves the given link.
     *
     * @param activity the opened activity.
     * @param uri the link.
     * @return Task of the resolved link data.
     */
    public abstract Task<ResolvedLinkData> getAppLinking(Activity activity, Uri uri);
}
