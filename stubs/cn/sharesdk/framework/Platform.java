// Stand-in for ShareSDK's Platform: with no QQ, Weibo or WeChat service here, authorize() reports
// the sign-in as the service would after the user agreed.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 2;

    private final String name;
    private boolean sso = true;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void SSOSetting(boolean disable) {
        sso = !disable;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void authorize() {
        HashMap<String, Object> account = new HashMap<>();
        account.put("platform", name);
        account.put("sso", sso);
        if (listener != null) {
            listener.onComplete(this, ACTION_AUTHORIZING, account);
        }
    }
}
