/*
 * Runs the Cordova app under Robolectric. Each test starts MainActivity, calls the Utils plugin
 * through the web view's plugin manager as a page would, and reads the reply from the native-to-JS
 * queue. The ShareSDK and Bugly classes in this run answer at once and log what they get, so tests
 * check toasts, logs, started intents and saved files.
 */
package com.ixdania.cartoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import cc.lanralix.cordova.BaseAppConstants;
import cc.lanralix.cordova.ShareLibManager;
import cc.lanralix.cordova.Utils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.NativeToJsMessageQueue;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics give real pixels to Bitmap compress and decode, which the share tests check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
    MainActivity activity;
    CordovaWebView webView;
    /**
     * Filled in start(); exec and the share test pop page-bound messages from it.
     */
    NativeToJsMessageQueue queue;

    @Before
    public void start() throws Exception {
        // setup() runs the lifecycle through resume, so the web view and plugins exist before each
        // test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = ((CordovaWebViewEngine.EngineView) activity.findViewById(100)).getCordovaWebView();
        // The queue is a private field, so a rename in Cordova makes this throw and every test
        // fail in setup.
        Field field = webView.getClass().getDeclaredField("nativeToJsMessageQueue");
        field.setAccessible(true);
        queue = (NativeToJsMessageQueue) field.get(webView);
        queue.setBridgeMode(0);
    }

    /** Runs an action as the page's cordova.exec does; gives what reached the page, or null. */
    String exec(String action, String args) {
        webView.getPluginManager().exec("Utils", action, "Utils1", args);
        // Gives null when nothing is queued. A plugin that returns false shows up as Cordova's
        // "Invalid action" error.
        return queue.popAndEncode(false);
    }

    /**
     * Shares as the page does and waits for the saved image; BaseAppConstants keeps the external
     * storage of the run's first test.
     */
    File share(String args) throws InterruptedException {
        File saved = new File(BaseAppConstants.getImageLoaderCachePath(), "shareImg.jpg");
        // Deleting first keeps a file left by an earlier test from ending the wait at once.
        saved.delete();
        exec("share", args);
        // The image appears after exec returns, so this idles the main looper up to 200 times, 20
        // ms apart (about 4 s). If the file never appears, it is still returned and the asserts
        // fail.
        for (int i = 0; i < 200 && !saved.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last idle runs work posted after the write, before callers read the sheet log and
        // the queue.
        shadowOf(Looper.getMainLooper()).idle();
        return saved;
    }

    @Test
    public void appStartsWithItsServicesAndThePlugin() {
        assertTrue(ImageLoader.getInstance().isInited());
        // The Bugly stub logs only when init gets isDebug true, so this shows the app id was
        // passed in debug mode.
        assertTrue(ShadowLog.getLogsForTag("Bugly").get(0).msg.contains(MyApplication.BUGLY_APP_ID));
        assertTrue(webView.getPluginManager().getPlugin("Utils") instanceof Utils);
    }

    @Test
    public void startOtherAppLaunchesThePackageOrAnswersFalse() {
        // The app's own package sends nothing back and starts MainActivity, while an unknown
        // package makes the plugin return false.
        assertNull(exec("startOtherApp", "[\"com.ixdania.cartoon\"]"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(exec("startOtherApp", "[\"no.such.app\"]").contains("Invalid action"));
    }

    @Test
    public void startQQChatOpensTheChatOrAnswersFalse() {
        // With activity checking on, starting an intent that nothing resolves throws, so the first
        // call fails.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(exec("startQQChat", "[\"12345\"]").contains("Invalid action"));
        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=12345"));
        ResolveInfo qq = new ResolveInfo();
        qq.activityInfo = new ActivityInfo();
        qq.activityInfo.packageName = "com.tencent.mobileqq";
        qq.activityInfo.name = "Chat";
        // Once a resolver exists for this exact URI, the second call succeeds.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(chat, qq);
        assertNull(exec("startQQChat", "[\"12345\"]"));
        assertEquals(chat.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void appCheckUpdateRunsAManualCheck() {
        assertNull(exec("appCheckUpdate", "[]"));
        // The Beta stub toasts only for a manual, non-silent check.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSavesTheImageAndOpensTheSheet() throws Exception {
        File source = new File(activity.getCacheDir(), "source.png");
        // A solid red 40×30 image. The centre pixel (20, 15) is checked with a tolerance because
        // JPEG is lossy.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String url = Uri.fromFile(source).toString();
        File saved = share("[\"Title\",\"Content\",\"" + url + "\",\"http://example.com/a\"]");
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved)) {
            in.read(head);
        }
        assertTrue(saved.getPath().endsWith("klgz/app/Images/shareImg.jpg"));
        // FF D8 is the JPEG start-of-image marker, so the PNG was re-encoded rather than copied.
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
        Bitmap written = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(40, written.getWidth());
        assertTrue(Color.red(written.getPixel(20, 15)) > 250 && Color.green(written.getPixel(20, 15)) < 5);
        // The sheet stub logs its field map, so each setter the plugin called shows as key=value.
        String sheet = ShadowLog.getLogsForTag("OnekeyShare").get(0).msg;
        assertTrue(sheet, sheet.contains("site=" + activity.getString(R.string.app_name)));
        assertTrue(sheet.contains("title=Title") && sheet.contains("text=Content") && sheet.contains("url=http://example.com/a"));
        assertTrue(sheet.contains("imagePath=" + saved.getPath()));
        // The stub's completion reaches the page as a success for callback Utils1.
        assertTrue(queue.popAndEncode(false).contains("S01 Utils1"));
    }

    @Test
    public void shareWithNoImageUsesTheAppsDrawable() throws Exception {
        File saved = share("[\"T\",\"C\",\"\",\"http://example.com\"]");
        // An empty image URL makes the plugin save the app's drawable, which is told apart from
        // the red image by its width.
        assertEquals(96, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("imagePath=" + saved.getPath()));
    }

    @Test
    public void shareRejectsMissingFields() {
        List<String> done = new ArrayList<>();
        // A null title gives the toast, and the listener never runs.
        ShareLibManager.OneKeyShare(activity, null, "C", "", "http://example.com", recorder(done));
        assertEquals("分享的标题、内容、链接不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(done.isEmpty());
        // Three args with no link make the plugin return false.
        assertTrue(exec("share", "[\"T\",\"C\",\"\"]").contains("Invalid action"));
    }

    @Test
    public void thirdLoginAuthorizesTheChosenPlatform() {
        List<String> done = new ArrayList<>();
        ShareLibManager.thirdLogin("qq", recorder(done));
        ShareLibManager.thirdLogin("weibo", recorder(done));
        ShareLibManager.thirdLogin("weixin", recorder(done));
        // The stub's authorize completes at once with ACTION_AUTHORIZING (1), so the list keeps
        // the call order.
        assertEquals(List.of("QQ 1", "SinaWeibo 1", "Wechat 1"), done);
    }

    PlatformActionListener recorder(List<String> done) {
        return new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // A share passes the sheet's fields, which have no "platform" key, so this records
                // "null 2".
                done.add(res.get("platform") + " " + action);
            }

            public void onError(Platform platform, int action, Throwable t) {
                done.add("error");
            }

            public void onCancel(Platform platform, int action) {
                done.add("cancel");
            }
        };
    }

    @Test
    public void wechatPayCallbackReturnsToTheApp() {
        Intent fromWechat = new Intent().setComponent(new ComponentName(activity, "com.ixdania.cartoon.wxapi.WXPayEntryActivity"));
        // A pay callback opened the way WeChat would open it must already be finishing after
        // setup.
        assertTrue(Robolectric.buildActivity(com.ixdania.cartoon.wxapi.WXPayEntryActivity.class, fromWechat)
                .setup().get().isFinishing());
    }
}
