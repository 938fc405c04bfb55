package com.norvidor.jam;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.apms.game.GameAPM;

/**
 * The app's launcher: sets up the SDK and starts the game performance plugin.
 */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AGConnectInstance.initialize(getApplicationContext());
        GameAPM.getInstance().start();
    }
}
