/*
 * Builds the app's folder on external storage, creating it when missing, and the image cache
 * folder inside it that the share code uses.
 */
package cc.lanralix.cordova;

import android.os.Environment;

import java.io.File;

public class BaseAppConstants {
    private static final String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
    private static final String APP_PATH = "klgz" + File.separator +
            "app";
    public static String getFileDir() {
        File file = new File(SDCARD_PATH, APP_PATH);

        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }
    /*
    * 图片缓存路径
    * */
    public static String getImageLoaderCachePath(){
        // Calling getFileDir first ensures the parent exists; the Images subfolder itself is not
        // created here.
        return getFileDir() + "/Images/";
    }
}
