/*
 * Finishes in onCreate without setting any layout, so the activity is never shown.
 */
package com.ixdania.cartoon.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微信回调页的基类：微信打开它后即关闭，回到应用
 */
public class EntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
