// Stand-in for ShareSDK's share sheet: it keeps what the share was given and, with no platform to
// post to here, logs it and reports it to the callback as a completed share.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public class OnekeyShare {
    private final HashMap<String, Object> fields = new HashMap<>();
    private PlatformActionListener callback;

    public void setTitle(String title) { fields.put("title", title); }

    public void setTitleUrl(String titleUrl) { fields.put("titleUrl", titleUrl); }

    public void setText(String text) { fields.put("text", text); }

    public void setImageUrl(String imageUrl) { fields.put("imageUrl", imageUrl); }

    public void setImagePath(String imagePath) { fields.put("imagePath", imagePath); }

    public void setUrl(String url) { fields.put("url", url); }

    public void setComment(String comment) { fields.put("comment", comment); }

    public void setSite(String site) { fields.put("site", site); }

    public void setSiteUrl(String siteUrl) { fields.put("siteUrl", siteUrl); }

    public void setSilent(boolean silent) { fields.put("silent", silent); }

    public void setCallback(PlatformActionListener callback) { this.callback = callback; }

    public void show(Context context) {
        Log.i("OnekeyShare", fields.toString());
        if (callback != null) {
            callback.onComplete(null, Platform.ACTION_SHARE, fields);
        }
    }
}
