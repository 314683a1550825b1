/*
 * Helpers for avatar images. One decodes a file at reduced size by first reading only its
 * dimensions; the other writes a Bitmap as JPEG into app storage under a time-stamped name and
 * returns the path.
 */
package com.xy.skinspecialist.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.xy.skinspecialist.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像图片处理: 缩小, 保存
 */
public class ImageUtil {

    /** 头像长边最多的像素 */
    private static final int HEAD_MAX_SIDE = 480;

    /**
     * 按inSampleSize缩小读取path的图片, 长边不超过HEAD_MAX_SIDE; 读不出时返回null
     */
    public static Bitmap parseHeadBitmapToLittle(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // If the bounds pass cannot read the file, outWidth and outHeight are -1, so the loop ends
        // at once and the second decode returns null.
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // For a 3000x2000 image: 3000/1, 3000/2 and 3000/4 are all above 480, and 3000/8 = 375 is
        // not, so sample becomes 8 and the result is about 375x250.
        while (side / sample > HEAD_MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 以JPEG保存到应用的外部图片目录(没有时用内部目录), 返回文件路径; 失败返回null
     */
    public static String saveCroppedImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Context context = BaseApplication.getAppContext();
        // The external directory is null when external storage is unavailable, which is why the
        // internal files directory serves as the fallback.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        // The millisecond timestamp gives each save its own file; earlier files are not deleted
        // here.
        File file = new File(dir, "head_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtil.e("ImageUtil", e.toString());
            return null;
        }
    }
}
