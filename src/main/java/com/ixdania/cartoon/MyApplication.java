/*
 * Runs at process start to initialise Bugly, then ShareSDK and the image loader through
 * ShareLibManager, before any activity or plugin uses them.
 */
package com.ixdania.cartoon;

import android.app.Application;

import cc.lanralix.cordova.ShareLibManager;

import com.tencent.bugly.Bugly;

public class MyApplication  extends Application {
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    @Override
    public void onCreate() {
        super.onCreate();
        Bugly.init(getApplicationContext(), BUGLY_APP_ID, true);
        ShareLibManager.init(this, new ShareLibManager.ShareLibListener() {
        });
    }

}
