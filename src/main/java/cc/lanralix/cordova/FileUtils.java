/*
 * Writes a bitmap as a full-quality JPEG to dir/fileName, creating dir and any missing parents
 * first.
 */
package cc.lanralix.cordova;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /*
    * 把图片以JPEG存到 dir/fileName
    * */
    public static void saveBitmap(String dir, String fileName, Bitmap bitmap) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // Write errors are only printed; the caller gets no result or exception.
            e.printStackTrace();
        }
    }
}
