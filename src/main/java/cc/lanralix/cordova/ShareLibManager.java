/*
 * Sets up ShareSDK and the image loader once at app start, then offers third-party login and a
 * share panel. Sharing first loads the image, or a bundled default, through the image loader. It
 * writes that image to one fixed-name file in the cache folder and only then opens the share panel
 * with its path. If loading fails, the panel still opens, with a null path. init must run before
 * the other calls, since the SDK and the loader are both configured there.
 */
package cc.lanralix.cordova;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixdania.cartoon.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;

public class ShareLibManager {

    /**
     * Declares no callbacks; init stores the instance and getLibListener hands it back.
     */
    public interface ShareLibListener {

    }
    private static ShareLibListener libListener;

    /**
     * Must run before thirdLogin, OneKeyShare or saveShareImage, because the image loader has to
     * be initialised with a configuration before loadImage is used.
     */
    public static void init(Application application, ShareLibListener listener) {
        libListener = listener;
        ShareSDK.initSDK(application);
        ImageLoader.getInstance().init(getImageLoaderConfiguration(application, BaseAppConstants.getImageLoaderCachePath()));
    }

    public static ShareLibListener getLibListener() {
        return libListener;
    }
    /*
    * 第三方授权
    * */
    public static void thirdLogin(String type, final PlatformActionListener listener) {
        // Only the exact strings "qq", "weibo" and "weixin" select a platform, and the match is
        // case sensitive.
        Platform platform = null;
        if (type.equals("qq")) {
            platform = ShareSDK.getPlatform(QQ.NAME);
        } else if (type.equals("weibo")) {
            platform = ShareSDK.getPlatform(SinaWeibo.NAME);
        } else if (type.equals("weixin")) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
        }
        // Drops any stored authorization so that each call starts a fresh login instead of reusing
        // the previous account.
        platform.removeAccount(true);
        platform.SSOSetting(false);
        // Forwards each of the three callbacks unchanged to the caller's listener.
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onComplete(Platform platform, int i,
                                   HashMap<String, Object> hashMap) {
                listener.onComplete(platform, i, hashMap);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                listener.onError(platform, i, throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                listener.onCancel(platform, i);
            }
        });
        // The login result arrives later through the listener, not as a return value.
        platform.authorize();
    }
    /*
    * 弹出分享
    * */
    public static void OneKeyShare(final Activity context,
                                   final String title, final String content, final String imgurl,
                                    final String url,
                                   final PlatformActionListener listener) {
        // 弹出分享列表
        Log.d("share","弹出分享:"+url+";"+title+";"+content+";"+imgurl+";");
        // Only title, content and url are required; imgurl may be null or empty.
        if (url == null || title == null || content == null) {
            Toast.makeText(context, "分享的标题、内容、链接不能为空", Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        String loadImageUrl = imgurl;
        // A null or empty imgurl falls back to the app's share_default drawable so the loader
        // always has something to load.
        if (loadImageUrl==null || loadImageUrl.equals("")) {
            loadImageUrl = "drawable://" + R.drawable.share_default;
        }
        // The panel is built inside the callback, so it opens only after the image load ends;
        // imagePath is null when loading failed.
        ShareLibManager.saveShareImage(loadImageUrl, new OnSaveImageHandler() {
            @Override
            public void onFinish(String imagePath) {
                final OnekeyShare oks = new OnekeyShare();
                oks.setTitle(title);
                oks.setTitleUrl(url);
                oks.setText(content);
                // The original imgurl, possibly null or empty, is passed as the remote image,
                // while the image path points to the saved local copy.
                oks.setImageUrl(imgurl);
                oks.setImagePath(imagePath);
                oks.setUrl(url);
                oks.setComment("");
                oks.setSite(context.getString(R.string.app_name));
                oks.setSiteUrl(url);
                oks.setSilent(true);
                oks.setCallback(listener);
                oks.show(context);
            }
        });
    }
    /**
     * Every share writes to this same name, so each share replaces the previous share image on
     * disk.
     */
    static String fileName = "shareImg.jpg";
    /*
    * 存储分享图片
    * */
    public interface OnSaveImageHandler{
        void onFinish(String imagePath);
    }
    /**
     * On success, the handler gets the saved file's path; on failure, it gets null. On
     * cancellation, the handler is never called.
     */
    public static void saveShareImage(String imageUrl, final OnSaveImageHandler onSaveImageHandler) {
        ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                if(onSaveImageHandler!=null)onSaveImageHandler.onFinish(null);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The cache path already ends in "/", so this gives
                // ".../klgz/app/Images/shareImg.jpg", the same file as sfile.
                String imagePath = BaseAppConstants.getImageLoaderCachePath()+fileName;
                File sfile = new File(BaseAppConstants.getImageLoaderCachePath(), fileName);
                // Removes the previous share image before the new bitmap is written under the same
                // name.
                if(sfile.exists())sfile.delete();
                FileUtils.saveBitmap(BaseAppConstants.getImageLoaderCachePath(), fileName, bitmap);
                if(onSaveImageHandler!=null)onSaveImageHandler.onFinish(imagePath);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }
    /**
     * A null or empty filePath falls back to the library's default cache directory; otherwise the
     * given folder is created if missing.
     */
    public static ImageLoaderConfiguration getImageLoaderConfiguration(Context mContext, String filePath) {
        File filecache;
        if (filePath != null && !filePath.equals("")) {
            filecache = new File(filePath);
            if (!filecache.exists()) {
                filecache.mkdirs();
            }
        } else {
            filecache = StorageUtils.getCacheDirectory(mContext);
        }
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(mContext);
        builder.denyCacheImageMultipleSizesInMemory();
        // 512 * 1024 * 1024 = 536,870,912 bytes.
        builder.diskCacheSize(512 * 1024 * 1024);
        builder.diskCacheExtraOptions(720, 1280, null);
        builder.diskCache(new UnlimitedDiskCache(filecache));
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        builder.memoryCacheSizePercentage(14);
        // 2 * 1024 * 1024 = 2,097,152 bytes.
        builder.memoryCacheSize(2 * 1024 * 1024);
        builder.memoryCacheExtraOptions(720, 1280);
        builder.memoryCache(new WeakMemoryCache());
        // Three loader threads at priority NORM_PRIORITY - 2, that is 5 - 2 = 3.
        builder.threadPoolSize(3);
        builder.threadPriority(Thread.NORM_PRIORITY - 2);
        // Turns off the image loader's own log output for the whole process.
        L.disableLogging();
        return builder.build();
    }
}
