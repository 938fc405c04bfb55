/*
 * On creation, sets up the SDK with the application context, then starts game performance
 * monitoring, then asks the App Linking service for the link that launched this activity. The
 * result arrives asynchronously and is only logged, with the link's details on success or an error
 * code on failure.
 */
package com.norvidor.jam;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.apms.game.GameAPM;
import com.huawei.agconnect.applinking.AGConnectAppLinking;
import com.huawei.agconnect.applinking.ResolvedLinkData;
import com.huawei.agconnect.exception.AGCException;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

/**
 * The app's launcher: sets up the SDK, starts the game performance plugin and resolves the app
 * link that opened it.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because the getInstance call below reads the instance this sets up.
        AGConnectInstance.initialize(getApplicationContext());
        // This start also loads the game performance plugin, so building this activity in a test
        // starts monitoring.
        GameAPM.getInstance().start();
        AGConnectInstance.getInstance().getService(AGConnectAppLinking.class).getAppLinking(this)
                .addOnSuccessListener(new OnSuccessListener<ResolvedLinkData>() {
                    @Override
                    public void onSuccess(ResolvedLinkData link) {
                        Log.i(TAG, "app link: deep link " + link.getDeepLink()
                                + ", campaign " + link.getCampaignName() + " / " + link.getCampaignMedium()
                                + " / " + link.getCampaignSource() + ", clicked at " + link.getClickTimestamp());
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Failures that are not AGCException carry no code, so -1 is logged for
                        // them.
                        int code = e instanceof AGCException ? ((AGCException) e).getCode() : -1;
                        Log.i(TAG, "no app link: code " + code + ", " + e.getMessage());
                    }
                });
    }
}
