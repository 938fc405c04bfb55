/*
 * Checks that the AppGallery store app is installed and recent enough, then reads this app's
 * install referrer row from the store's content provider on a worker task. The version check runs
 * inside the task, so a missing or outdated store fails the task rather than the caller. The first
 * cursor row becomes an AppGalleryResult, and the cursor is closed on every path.
 */
package com.huawei.agconnect.applinking.referrer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.huawei.agconnect.applinking.AppLinkingException;
import com.huawei.agconnect.common.api.Logger;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import java.util.concurrent.Callable;

class AppGalleryReferrer {
    /**
     * True only when the store package exists and its version code is at least 100400300; a
     * missing package is logged and gives false.
     */
    private boolean isAppGalleryAvailable(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.huawei.appmarket",
                    PackageManager.GET_CONFIGURATIONS);
            // API 28 and above report the full long version code, while older releases only expose
            // the int field.
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() :
                    packageInfo.versionCode) >= 100400300;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.d("AppLinkingSDK", "not find package app gallery");
        }
        return false;
    }

    /**
     * The query runs inside a Tasks worker. The task succeeds with null when the provider returns
     * no cursor or an empty one, and it fails if any numeric column does not parse.
     */
    public Task<AppGalleryResult> fetchReferrer(final Context context) {
        // Tasks.call turns the callable's return value into the task result and any thrown
        // exception into the task failure.
        return Tasks.call(new Callable<AppGalleryResult>() {
            @Override
            public AppGalleryResult call() throws AppLinkingException {
                return queryAppGallery();
            }

            private AppGalleryResult queryAppGallery() throws AppLinkingException {
                if (!isAppGalleryAvailable(context)) {
                    // Code 102 marks a store that is absent or below the required version.
                    throw new AppLinkingException("not find allowable app gallery package", 102);
                }
                AppGalleryResult result = null;
                Cursor cursor = null;
                try {
                    Uri uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5");
                    // The selection is null and the only selection argument is this app's package
                    // name, so the provider decides which row matches.
                    cursor = context.getContentResolver().query(uri, null,null, new String[]{context.getPackageName()}, null); //获取数据
                    if (cursor != null && cursor.moveToFirst()) {
                        String clicked_url = cursor.getString(0);
                        // Column order is fixed: 0 is the URL, 1 the version code, 2 the cache
                        // size, 3 the APK size, 4 the click time and 5 the distributor URL.
                        long current_version_code = Long.parseLong(cursor.getString(1));
                        long apk_size = Long.parseLong(cursor.getString(3));
                        long apk_cache_size = Long.parseLong(cursor.getString(2));
                        String clicked_time = cursor.getString(4);
                        String distributor_url = cursor.getString(5);
                        result =  new AppGalleryResult(clicked_url, current_version_code, apk_size, apk_cache_size, clicked_time, distributor_url);
                    }
                } finally {
                    // Runs even when a parse throws, so the cursor is released before the failure
                    // propagates.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                return result;
            }
        });
    }
}
