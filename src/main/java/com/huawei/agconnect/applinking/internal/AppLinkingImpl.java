/*
 * Turns an incoming launch into ResolvedLinkData and builds long and short links from a JSON
 * options object. getAppLinking picks the path: a string extra under the link-data key is parsed
 * locally, a first open with no intent data asks the referrer resolver for a click id, and
 * everything else goes through resolveIntentLink. That method checks the intent in a fixed order
 * and, when the server is needed, calls resolveByClickId or resolveByShortUrl, which send the
 * request through AppLinkingBackend.reportAppOpen and complete a shared TaskCompletionSource. The
 * clipboard setting is read once from manifest meta-data in the constructor and is also pushed
 * into the ReferrerResolver singleton.
 */
package com.huawei.agconnect.applinking.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.annotation.Singleton;
import com.huawei.agconnect.applinking.AGConnectAppLinking;
import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.agconnect.applinking.ResolvedLinkData;
import com.huawei.agconnect.applinking.ShortAppLinking;
import com.huawei.agconnect.applinking.internal.model.AndroidInfoData;
import com.huawei.agconnect.applinking.internal.model.AppLinkData;
import com.huawei.agconnect.applinking.internal.model.CampaignInfoData;
import com.huawei.agconnect.applinking.internal.model.LinkResolveRequest;
import com.huawei.agconnect.applinking.internal.model.LinkResolveResponse;
import com.huawei.agconnect.applinking.internal.model.ShortLinkRequest;
import com.huawei.agconnect.applinking.internal.model.ShortLinkResponse;
import com.huawei.agconnect.applinking.internal.model.SocialCardData;
import com.huawei.agconnect.applinking.referrer.ClipboardReader;
import com.huawei.agconnect.applinking.referrer.ReferrerResolver;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.TaskExecutors;
import com.huawei.hmf.tasks.Tasks;

import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AppLinking implementation.
 */
@Singleton
public class AppLinkingImpl extends AGConnectAppLinking {
    /**
     * Stays false unless the manifest meta-data value is exactly "Available"; any other value, or
     * none, leaves it false.
     */
    private boolean clipboardReadEnabled = false;
    /**
     * constructor.
     *
     * @param context Context.
     * @param instance instance.
     */
    public AppLinkingImpl(Context context, AGConnectInstance instance) {
        // The setting is read once here, so later manifest changes do not reach an instance that
        // already exists.
        initClipboardSetting(context);
    }

    /**
     * On success the click id is resolved with the clipboard flag forced to true; a referrer
     * failure fails the returned task with the same exception.
     */
    private Task<ResolvedLinkData> fetchClipboardLink(final Activity activity) {
        final TaskCompletionSource<ResolvedLinkData> resultSource = new TaskCompletionSource<>();
        ReferrerResolver.getInstance().getReferrerClickId(activity).addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    resultSource.setException(task.getException());
                    return;
                }
                resolveByClickId(task.getResult(), true, resultSource);
            }
        });

        return resultSource.getTask();
    }

    /**
     * Checks run in a fixed order and the first match wins: no data string, no matching activity,
     * an agc_click_id query parameter, the al_applink_data extra, a non-https scheme, and finally
     * an https link sent to the server.
     */
    private Task<ResolvedLinkData> resolveIntentLink(
            final Activity activity, Intent intent, final boolean clipboardEnabled) {
        final TaskCompletionSource<ResolvedLinkData> resultSource = new TaskCompletionSource<>();
        final ClipboardReader clipboardReader = new ClipboardReader();
        String deepLink = intent.getDataString();
        // With no data string, the clipboard is read only when the manifest enabled it; otherwise
        // the task fails with code 1.
        if (deepLink == null) {
            if (clipboardReadEnabled) {
                clipboardReader.readReferrer(activity).addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String clipboardText) {
                        resolveByClickId(clipboardText, clipboardEnabled, resultSource);
                        Logger.d("AppLinkingSDK", "read referrer from clipboard : " + clipboardText);
                        // Clearing after the read means a later launch cannot pick up the same
                        // clipboard text again.
                        clipboardReader.clearClipboard(activity);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        resultSource.setException(e);
                    }
                });
            } else {
                resultSource.setException(new AppLinkingException("no intent data", 1));
            }
            return resultSource.getTask();
        }

        // The link must be one that some activity on the device handles as ACTION_VIEW; if none
        // does, the task fails with code 106 and nothing is sent to the server.
        Intent queryIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        if (queryIntent.resolveActivity(activity.getPackageManager()) == null) {
            resultSource.setException(new AppLinkingException("not from intent filter", 106));
            return resultSource.getTask();
        }

        // A click id in the query takes priority over the extra bundle and the URL itself, and is
        // resolved by id, not by URL.
        String clickId = UrlParams.getQueryParam(deepLink, "agc_click_id");
        if (clickId != null) {
            resolveByClickId(clickId, clipboardEnabled, resultSource);
            return resultSource.getTask();
        }

        // When this bundle carries a target_url, that URL is resolved in place of the intent's own
        // data string.
        Bundle fbLinkData = intent.getBundleExtra("al_applink_data");
        if (fbLinkData != null) {
            String realUrl = fbLinkData.getString("target_url");
            if (realUrl != null) {
                Logger.d("AppLinkingSDK", "link form facebook");
                resolveByShortUrl(realUrl, clipboardEnabled, resultSource);
                return resultSource.getTask();
            }
        }

        if (!"https".equals(Uri.parse(deepLink).getScheme())) {
            resultSource.setResult(new ResolvedLinkDataImpl(deepLink, System.currentTimeMillis()));
            return resultSource.getTask();
        }

        // Only https links reach this point, and they are sent to the server as a short or long
        // URL.
        resolveByShortUrl(deepLink, clipboardEnabled, resultSource);
        return resultSource.getTask();
    }

    /**
     * Runs the parse as a task: a JSONException fails the task, a missing extra gives a null
     * result, a missing deepLink becomes an empty string, and a missing clickTimestamp becomes 0.
     */
    private Task<ResolvedLinkData> resolveExtraLink(final Intent intent) {
        Logger.d("AppLinkingSDK", "From V1 extra data");
        return Tasks.call(new Callable<ResolvedLinkData>() {
            @Override
            public ResolvedLinkData call() throws JSONException {
                String extra = intent.getStringExtra("com.huawei.agc.links.AGC_LINK_DATA");
                if (extra != null) {
                    JSONObject extraData = new JSONObject(extra);
                    String deeplink = extraData.optString("deepLink");
                    long timestamp = extraData.optLong("clickTimestamp", 0L);
                    return new ResolvedLinkDataImpl(deeplink, timestamp);
                }
                return null;
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    private void initClipboardSetting(final Context context) {
        // Stays null if the package lookup fails or the app has no meta-data, and then neither
        // branch below changes anything.
        String clipPermission = null;
        try {
            Bundle metadata = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An app with no meta-data leaves the setting missing.
            if (metadata != null) {
                clipPermission = metadata.getString("com.huawei.agconnect.applinking.READ_CLIPBOARD_PERMISSION");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("AppLinkingSDK", "not found", e);
        }

        // Both recognised values also set the ReferrerResolver singleton's clipboard fallback, so
        // this instance and the resolver keep the same setting.
        if ("Unavailable".equals(clipPermission)) {
            ReferrerResolver.getInstance().fallbackToClipboard = false;
            clipboardReadEnabled = false;
        } else if ("Available".equals(clipPermission)) {
            ReferrerResolver.getInstance().fallbackToClipboard = true;
            clipboardReadEnabled = true;
        }
    }

    /**
     * Missing keys are skipped; non-string values are written with toString, so an integer 2
     * becomes "2".
     */
    private void appendQueryParam(Uri.Builder builder, JSONObject parameters, String key) {
        Object value = parameters.opt(key);
        if (value != null) {
            builder.appendQueryParameter(key, value.toString());
        }
    }

    /**
     * Three outcomes: a transport or token failure passes the exception on, a reply whose success
     * flag is false becomes an AppLinkingException with the server's message and code, and a good
     * reply becomes link data with the server's click time.
     */
    private void resolveByClickId(
            String clickId, final boolean clipboardEnabled, final TaskCompletionSource<ResolvedLinkData> resultSource) {
        LinkResolveRequest request = new LinkResolveRequest(clipboardEnabled);
        request.setClickId(clickId);
        AppLinkingBackend.reportAppOpen(request).addOnCompleteListener(new OnCompleteListener<LinkResolveResponse>() {
            @Override
            public void onComplete(Task<LinkResolveResponse> task) {
                if (!task.isSuccessful()) {
                    resultSource.setException(task.getException());
                    return;
                }
                if (!task.getResult().isSuccess()) {
                    resultSource.setException(new AppLinkingException(task.getResult().getRetMsg(), task.getResult().getRetCode()));
                    return;
                }
                resultSource.setResult(new ResolvedLinkDataImpl(
                        task.getResult().getLinkInfoData(), task.getResult().getClickTime()));
            }
        });
    }

    /**
     * Same outcomes as resolveByClickId, plus one server return code that resolves to the original
     * URL instead of failing.
     */
    private void resolveByShortUrl(
            final String url, final boolean clipboardEnabled, final TaskCompletionSource<ResolvedLinkData> resultSource) {
        LinkResolveRequest request = new LinkResolveRequest(clipboardEnabled);
        request.setShortOrLongUrl(url);
        AppLinkingBackend.reportAppOpen(request).addOnCompleteListener(new OnCompleteListener<LinkResolveResponse>() {
            @Override
            public void onComplete(Task<LinkResolveResponse> task) {
                if (!task.isSuccessful()) {
                    resultSource.setException(task.getException());
                    return;
                }
                if (task.getResult().isSuccess()) {
                    resultSource.setResult(new ResolvedLinkDataImpl(
                            task.getResult().getLinkInfoData(), task.getResult().getClickTime()));
                } else {
                    // For this return code (logged as the prefix not being found) the caller still
                    // gets a result: the URL passed in, stamped with the current time.
                    if (task.getResult().getRetCode() == 204865576) {
                        Logger.i("AppLinkingSDK", "open request is prefix not found, return link url");
                        resultSource.setResult(new ResolvedLinkDataImpl(url, System.currentTimeMillis()));
                    } else {
                        resultSource.setException(new AppLinkingException(task.getResult().getRetMsg(), task.getResult().getRetCode()));
                    }
                }
            }
        });
    }

    /**
     * A long link in the options wins over structured parameters; with neither, an error is logged
     * and the request goes out with no link data.
     */
    private ShortLinkRequest buildShortLinkRequest(JSONObject options) {
        ShortLinkRequest request = new ShortLinkRequest();
        // The cast means a non-string suffix throws ClassCastException here, before any request is
        // sent.
        request.setSuffixLength((String) options.opt("suffix"));

        // expire_time is in minutes, defaults to 1051200 and is raised to at least 5, then turned
        // into seconds: 3 becomes 5 and then 300, and 60 becomes 3600.
        long expireTime = options.optLong("expire_time", 1051200);
        long minutes = expireTime > 5 ? expireTime : 5;

        request.setExpireTime(minutes * 60);

        if (options.opt("long_app_linking") != null) {
            request.setLongUrl((String) options.opt("long_app_linking"));
        } else if (options.optJSONObject("parameters") != null) {
            JSONObject parameters = options.optJSONObject("parameters");
            if (parameters != null) {
                AppLinkData info = new AppLinkData();
                info.setUriPrefix((String) options.opt("uri_prefix"));
                info.setDeepLink((String) parameters.opt("deeplink"));
                info.setAndroidInfoData(buildAndroidInfo(parameters));
                info.setSocialCardData(buildSocialCardData(parameters));
                info.setCampaignInfoData(buildCampaignInfo(parameters));
                // preview_type must be an Integer or absent; any other JSON type throws
                // ClassCastException.
                info.setPreviewType((Integer) parameters.opt("preview_type"));
                request.setLinkInfoData(info);
            }
        } else {
            Logger.e("AppLinkingSDK", "call setUriPrefix() or setLongLink() first.");
        }


        return request;
    }

    private AndroidInfoData buildAndroidInfo(JSONObject parameters) {
        // Only a deep link or a package name creates Android info; an open type or fallback URL
        // alone gives null, so those two values are dropped.
        if (parameters.opt("android_deeplink") != null || parameters.opt("android_package_name") != null) {
            AndroidInfoData androidInfo = new AndroidInfoData();
            androidInfo.setDeepLink((String) parameters.opt("android_deeplink"));
            androidInfo.setPackageName((String) parameters.opt("android_package_name"));
            androidInfo.setOpenType((Integer) parameters.opt("android_open_type"));
            androidInfo.setFallbackUrl((String) parameters.opt("android_fallback_url"));
            return androidInfo;
        }
        return null;
    }

    private SocialCardData buildSocialCardData(JSONObject parameters) {
        // Any one of the three social fields is enough to create the card; the unset ones stay
        // null.
        if (parameters.opt("social_title") != null
                || parameters.opt("social_desc") != null
                || parameters.opt("social_image") != null) {
            SocialCardData socialInfo = new SocialCardData();
            socialInfo.setTitle((String) parameters.opt("social_title"));
            socialInfo.setDescription((String) parameters.opt("social_desc"));
            socialInfo.setImageUrl((String) parameters.opt("social_image"));
            return socialInfo;
        }
        return null;
    }

    private CampaignInfoData buildCampaignInfo(JSONObject parameters) {
        // Any one of the three campaign fields is enough; with none of them, the link data carries
        // no campaign info.
        if (parameters.opt("campaign_name") != null
                || parameters.opt("campaign_medium") != null
                || parameters.opt("campaign_channel") != null) {
            CampaignInfoData campaignInfo = new CampaignInfoData();
            campaignInfo.setName((String) parameters.opt("campaign_name"));
            campaignInfo.setMedium((String) parameters.opt("campaign_medium"));
            campaignInfo.setChannel((String) parameters.opt("campaign_channel"));
            return campaignInfo;
        }
        return null;
    }

    /**
     * A non-empty long_app_linking is returned parsed as-is; otherwise the URI is rebuilt from the
     * prefix plus the listed parameters in the fixed order below, with missing ones left out.
     */
    public Uri buildLongLinkUri(JSONObject options) {
        String longLink = options.optString("long_app_linking");
        if (longLink.length() > 0) {
            return Uri.parse(longLink);
        }

        Uri.Builder uriBuilder = new Uri.Builder();
        Uri uriPrefix = Uri.parse(options.optString("uri_prefix"));
        uriBuilder.scheme(uriPrefix.getScheme());
        uriBuilder.authority(uriPrefix.getAuthority());
        uriBuilder.path(uriPrefix.getPath());

        JSONObject parameters = options.optJSONObject("parameters");
        if (parameters != null) {
            appendQueryParam(uriBuilder, parameters, "deeplink");
            appendQueryParam(uriBuilder, parameters, "android_deeplink");
            appendQueryParam(uriBuilder, parameters, "android_fallback_url");
            appendQueryParam(uriBuilder, parameters, "android_open_type");
            appendQueryParam(uriBuilder, parameters, "android_package_name");
            appendQueryParam(uriBuilder, parameters, "campaign_channel");
            appendQueryParam(uriBuilder, parameters, "campaign_medium");
            appendQueryParam(uriBuilder, parameters, "campaign_name");
            appendQueryParam(uriBuilder, parameters, "preview_type");
            appendQueryParam(uriBuilder, parameters, "social_desc");
            appendQueryParam(uriBuilder, parameters, "social_image");
            appendQueryParam(uriBuilder, parameters, "social_title");
            appendQueryParam(uriBuilder, parameters, "region_id");
        }

        return uriBuilder.build();
    }

    /**
     * The task fails either with the transport exception or with an AppLinkingException when the
     * server replies but its success flag is false; on success it carries both the short link and
     * the test link.
     */
    public Task<ShortAppLinking> createShortLink(JSONObject options) {
        final TaskCompletionSource<ShortAppLinking> resultSource = new TaskCompletionSource<>();
        ShortLinkRequest linkRequest = buildShortLinkRequest(options);
        AppLinkingBackend.requestShortLink(linkRequest)
                .addOnSuccessListener(TaskExecutors.immediate(), new OnSuccessListener<ShortLinkResponse>() {
                    @Override
                    public void onSuccess(ShortLinkResponse linkResponse) {
                        if (linkResponse.isSuccess()) {
                            resultSource.setResult(new ShortAppLinkingImpl(
                                    linkResponse.getShortLink(), linkResponse.getTestLink()));
                        } else {
                            resultSource.setException(new AppLinkingException(
                                    linkResponse.getRetMsg(),
                                    linkResponse.getRetCode()));
                        }
                    }
                })
                .addOnFailureListener(TaskExecutors.immediate(), new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        resultSource.setException(e);
                    }
                });

        return resultSource.getTask();
    }

    @Override
    public Task<ResolvedLinkData> getAppLinking(Activity activity) {
        // Uses the activity's own launch intent, so the result depends on how that activity was
        // started.
        return getAppLinking(activity, activity.getIntent());
    }

    @Override
    public Task<ResolvedLinkData> getAppLinking(Activity activity, Intent intent) {
        // A null intent falls back to the activity's intent, so passing null acts like the
        // one-argument overload.
        if (intent == null) {
            intent = activity.getIntent();
        }
        String linkData = null;
        // Any exception while reading the extra is logged and treated as if there were no extra,
        // so the other paths still run.
        try {
            linkData = intent.getStringExtra("com.huawei.agc.links.AGC_LINK_DATA");
        } catch (Exception e) {
            Logger.e("AppLinkingSDK", "intent get extra fail", e);
        }

        // The extra-data path returns before the first-open check, so such a launch does not mark
        // the app as opened.
        if (!TextUtils.isEmpty(linkData)) {
            return resolveExtraLink(intent);
        }

        // This first-open value is also what resolveIntentLink passes as the clipboard flag of the
        // resolve request.
        boolean newInstall = FirstOpenState.getInstance().isFirstOpen();

        if (newInstall) {
            // Marked before resolution starts, so later calls count as re-opens even if this
            // resolution fails.
            FirstOpenState.getInstance().markOpened();
            if (intent.getDataString() == null) {
                // A first open with no link data asks the referrer resolver directly, whatever the
                // clipboard setting field holds.
                return fetchClipboardLink(activity);
            }
        }

        return resolveIntentLink(activity, intent, newInstall);
    }

    @Override
    public Task<ResolvedLinkData> getAppLinking(Activity activity, Uri uri) {
        // The wrapper intent has only data and no extras, so the extra-data path never applies to
        // this overload.
        Intent linkIntent = new Intent();
        linkIntent.setData(uri);
        return getAppLinking(activity, linkIntent);
    }
}
