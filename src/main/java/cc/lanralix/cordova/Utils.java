/*
 * Cordova plugin that JavaScript calls by action name with positional arguments, to launch another
 * app, open a QQ chat, check for upgrades or share. Each action returns true once it has been
 * started. It returns false for an unknown action or a caught exception. Only share reports back
 * later through the callback; the other actions never call it.
 */
package cc.lanralix.cordova;

import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.tencent.bugly.beta.Beta;

import java.util.HashMap;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;

public class Utils extends CordovaPlugin {
    /**
     * Replaced on every execute call; share copies it into a local at call time.
     */
    CallbackContext currentCallbackContext;
    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
        currentCallbackContext = callbackContext;
        // An unmatched action returns false, which Cordova reports to JavaScript as an invalid
        // action.
        return action.equals("startOtherApp")? startOtherApp(args)
                :action.equals("startQQChat")? startQQChat(args)
                :action.equals("appCheckUpdate")? appCheckUpdate(args)
                :action.equals("share")? share(args)
                :false;
    }
    /*
    * 启动其他应用
    * */
    public boolean startOtherApp(CordovaArgs args) {
        boolean result = false;
        try {
            String packageName = args.getString(0);
            // Returns null when no such package or launch activity exists; any exception thrown
            // while launching is caught and turns the result into false.
            Intent LaunchIntent = cordova.getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
            cordova.getActivity().startActivity(LaunchIntent);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /*
    * 打开qq聊天框
    * */
    public boolean startQQChat(CordovaArgs args){
        boolean result = false;
        try {
            String qq = args.getString(0);
            String url = "mqqwpa://im/chat?chat_type=wpa&uin="+qq;
            cordova.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /*
    * 检查更新
    * */
    public boolean appCheckUpdate(CordovaArgs args){
        boolean result = true;
        try {
            // The result only shows that the call did not throw, not whether an update exists.
            Beta.checkUpgrade(true,false);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public boolean share(CordovaArgs args){
        boolean result = true;
        try {
            // Arguments arrive in this order: title, content, image URL, link.
            String title = args.getString(0);
            String content = args.getString(1);
            String imgurl = args.getString(2);
            String url = args.getString(3);
            // Kept for this share's result, so a later execute call doesn't take it.
            final CallbackContext shareContext = currentCallbackContext;
            // The JavaScript side gets success on completion, and error with the platform's action
            // code on both failure and cancel. A cancelled image load calls neither.
            ShareLibManager.OneKeyShare(cordova.getActivity(), title, content, imgurl, url, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    shareContext.success();
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    shareContext.error(i);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    shareContext.error(i);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }
}
