/*
 * Resolves the link click id for this install and caches it in the resolver. Both app stores are
 * queried in parallel, and App Gallery takes priority over Google Play. The clipboard is tried
 * only when both store lookups fail and the fallback flag is set. The cached clickId lets later
 * calls finish at once, and referrerSource records which path produced it.
 */
package com.huawei.agconnect.applinking.referrer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.installreferrer.api.ReferrerDetails;
import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.agconnect.applinking.internal.UrlParams;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hmf.tasks.Tasks;

import java.util.HashMap;
import java.util.List;

public class ReferrerResolver {
    /**
     * Shared instance; the constructor is also public, and any other instance keeps its own
     * separate cache.
     */
    private static final ReferrerResolver INSTANCE = new ReferrerResolver();
    private final AppGalleryReferrer appGalleryFetcher;
    private final GooglePlayReferrer googlePlayFetcher;
    private final ClipboardReader clipboardReader;
    /**
     * Once non-null, getReferrerClickId returns this without querying anything.
     */
    private String clickId;
    /**
     * Public switch, true by default, that enables the clipboard fallback after both stores fail.
     */
    public boolean fallbackToClipboard;
    // 1: app gallery, 2: google play, 3: clipboard
    private int referrerSource;

    public static ReferrerResolver getInstance() {
        return INSTANCE;
    }

    public ReferrerResolver() {
        this.appGalleryFetcher = new AppGalleryReferrer();
        this.googlePlayFetcher = new GooglePlayReferrer();
        this.clipboardReader = new ClipboardReader();
        this.fallbackToClipboard = true;
        // 0 means no source has produced a click id yet.
        this.referrerSource = 0;
    }

    private Task<String> fetchFromStores(Context context){
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();
        // Both fetches start immediately, and allOf waits until both have finished, whether they
        // succeed or fail.
        final Task<AppGalleryResult> appGalleryTask = appGalleryFetcher.fetchReferrer(context);
        final Task<ReferrerDetails> googlePlayTask = googlePlayFetcher.fetchInstallReferrer(context);
        Tasks.allOf(appGalleryTask, googlePlayTask).addOnCompleteListener(new OnCompleteListener<List<Task<?>>>() {
            @Override
            public void onComplete(Task<List<Task<?>>> task) {
                // App Gallery wins whenever it returns a non-empty referrer. If that referrer
                // lacks agc_click_id, the result fails with code 107 and Google Play is not
                // consulted.
                if (appGalleryTask.isSuccessful() && appGalleryTask.getResult() != null &&
                !TextUtils.isEmpty(appGalleryTask.getResult().getReferrer())) {
                    HashMap<String, String> appGalleryParams = UrlParams.parseReferrer(appGalleryTask.getResult().getReferrer());
                    clickId = appGalleryParams.get("agc_click_id");
                    if (clickId == null) {
                        Logger.w("AppLinkingSDK", "read refer not contain click id form app gallery");
                        source.setException(new AppLinkingException("read refer not contain click id",
                                107));
                        return;
                    }
                    referrerSource = 1;
                    source.setResult(clickId);
                    Logger.d("AppLinkingSDK", "read referrer from app gallery : " + clickId);
                } else {
                    Logger.i("AppLinkingSDK", "app gallery not find refer : " + appGalleryTask.getException());
                    // Google Play is used only when App Gallery failed, returned null, or returned
                    // an empty referrer.
                    if (googlePlayTask.isSuccessful() && googlePlayTask.getResult() != null &&
                            !TextUtils.isEmpty(googlePlayTask.getResult().getInstallReferrer())) {
                        HashMap<String, String> googleParams = UrlParams.parseReferrer(googlePlayTask.getResult().getInstallReferrer());
                        clickId = googleParams.get("agc_click_id");
                        if (clickId == null) {
                            Logger.w("AppLinkingSDK", "read refer not contain click id from google play");
                            source.setException(new AppLinkingException("read refer not contain click id",
                                    107));
                            return;
                        }
                        referrerSource = 2;
                        source.setResult(clickId);
                        Logger.d("AppLinkingSDK", "read referrer form google play : " + clickId);
                    } else {
                        Logger.i("AppLinkingSDK", "google play not find refer : " + googlePlayTask.getException());
                        // Neither store produced a referrer, so the result fails with code 103,
                        // which lets the caller fall back to the clipboard.
                        source.setException(new AppLinkingException("not find refer from market",
                                103));
                    }
                }
            }
        });
        return source.getTask();
    }

    private Task<String> readClipboard(final Activity activity) {
        // addOnSuccessListener returns the same clipboard task. On success the id is cached, and
        // the clipboard is cleared so that a later read does not pick up the same text again.
        return clipboardReader.readReferrer(activity).addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String clipboardText) {
                clickId = clipboardText;
                referrerSource = 3;
                Logger.d("AppLinkingSDK", "read referrer from clipboard : " + clickId);
                clipboardReader.clearClipboard(activity);
            }
        });
    }

    /**
     * A store failure leads to the clipboard only when fallbackToClipboard is set. In that case
     * the clipboard's error, not the store's, is what the caller sees.
     */
    public Task<String> getReferrerClickId(final Activity activity) {
        final TaskCompletionSource<String> source = new TaskCompletionSource<>();
        if(clickId != null) {
            source.setResult(clickId);
        } else {
            fetchFromStores(activity).addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (task.isSuccessful()) {
                        source.setResult(task.getResult());
                    } else {
                        if(fallbackToClipboard){
                            readClipboard(activity).addOnCompleteListener(new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(Task<String> clipboardTask) {
                                    if (clipboardTask.isSuccessful()) {
                                        source.setResult(clipboardTask.getResult());
                                    } else {
                                        source.setException(clipboardTask.getException());
                                    }
                                }
                            });
                        } else {
                            // With the fallback off, the store lookup's own exception, such as
                            // code 103 or 107, is passed through.
                            source.setException(task.getException());
                        }
                    }
                }
            });
        }
        return source.getTask();
    }
}
