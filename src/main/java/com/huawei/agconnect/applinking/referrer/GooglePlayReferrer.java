/*
 * Fetches Google Play install referrer details through the Install Referrer library and exposes
 * them as a task. A version check on the Play Store package runs first. The client's connection
 * callbacks then complete the task source with the details or with a coded AppLinkingException.
 */
package com.huawei.agconnect.applinking.referrer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

class GooglePlayReferrer {
    /**
     * True only when the Play Store package exists with a version code of at least 80837300;
     * otherwise false.
     */
    private boolean isGooglePlayAvailable(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.android.vending", PackageManager.GET_CONFIGURATIONS);
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() :
                    packageInfo.versionCode) >= 80837300;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d("AppLinkingSDK", "not find package google play");
        }
        return false;
    }

    public Task<ReferrerDetails> fetchInstallReferrer(Context context) {
        final TaskCompletionSource<ReferrerDetails> source = new TaskCompletionSource<>();
        // Fails at once with code 104, without opening any service connection.
        if (!isGooglePlayAvailable(context)) {
            source.setException(new AppLinkingException("not find allowable google play package",
                    104));
            return source.getTask();
        }
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        // startConnection is asynchronous, so the returned task stays pending until one of these
        // callbacks completes the source.
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {

                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        // getInstallReferrer can throw RemoteException, which becomes the task's
                        // failure unchanged.
                        source.setResult(client.getInstallReferrer());
                    } catch (RemoteException e) {
                        source.setException(e);
                    }
                } else {
                    // Any non-OK setup code fails with code 100, and the message includes the
                    // numeric response code.
                    source.setException(new AppLinkingException(
                            "get google play referrer fail for response code : " + responseCode, 100));
                }
                // The referrer is read once, so the service connection is ended here.
                client.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // A dropped service connection is reported as code 101.
                source.setException(new AppLinkingException("get google play referrer service disconnected",
                        101));
            }
        });
        return source.getTask();
    }
}
