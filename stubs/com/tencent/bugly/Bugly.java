// Stand-in for Tencent Bugly (crash reports and upgrades from servers that can't be had here):
// keeps the context for the upgrade check's toast.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {
    public static Context context;

    public static void init(Context context, String appId, boolean isDebug) {
        Bugly.context = context;
        if (isDebug) {
            Log.d("Bugly", "init " + appId);
        }
    }
}
