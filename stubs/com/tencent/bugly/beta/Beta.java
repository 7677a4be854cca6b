// Stand-in for Tencent Bugly's upgrade check: with no upgrade server here no newer version is found.
package com.tencent.bugly.beta;

import android.widget.Toast;

import com.tencent.bugly.Bugly;

public class Beta {
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        if (isManual && !isSilence) {
            Toast.makeText(Bugly.context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }
}
