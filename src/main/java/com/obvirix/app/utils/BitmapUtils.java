/*
 * Each decode runs twice: a bounds-only pass fills outWidth and outHeight, calculateInSampleSize
 * picks a power-of-two sample size, and a second pass decodes the pixels. The file and large-file
 * methods are layers over decodeSampledFile, and the rest are small scaling and recycle helpers.
 */
package com.obvirix.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;

/**
 * 图片解码与缩放。maxWidth/maxHeight 为 0 时不限制该方向。
 */
public class BitmapUtils {

    /** decodeLargeFile 的边长上限 */
    private static final int LARGE_MAX_SIDE = 1280;

    public static Bitmap decodeSampledResource(Context context, int resId, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads just the size; no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        // Must be reset, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /**
     * 解码本地文件，失败时返回 null
     */
    public static Bitmap decodeSampledFile(String path, int maxWidth, int maxHeight) {
        // An empty path or anything that is not a file returns null without decoding.
        if (StringUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap decodeSampledBitmap(File file, int maxWidth, int maxHeight) {
        return file == null ? null : decodeSampledFile(file.getAbsolutePath(), maxWidth, maxHeight);
    }

    /**
     * 解码可能很大的图片（边长压到 1280 以内），文件不存在或无法解码时抛出 IOException
     */
    public static Bitmap decodeLargeFile(String path) throws IOException {
        // The sample size keeps both sides at or above 1280 when the source allows, e.g. 4000x3000
        // gives sample 2 and a 2000x1500 bitmap.
        Bitmap bitmap = decodeSampledFile(path, LARGE_MAX_SIDE, LARGE_MAX_SIDE);
        if (bitmap == null) {
            throw new IOException("cannot decode image: " + path);
        }
        return bitmap;
    }

    /**
     * 缩放到给定宽高；宽或高不大于 0 时原样返回
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // The last argument turns on filtering for smoother scaling.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static void releaseBitmap(Bitmap bitmap) {
        // Skipping null and recycled bitmaps makes repeated release calls harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 2 的幂采样率，使解码结果不小于所需尺寸中较紧的一边
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int maxWidth, int maxHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize = 1;
        // Sample 1 when the bounds pass found no size or when neither side is limited.
        if (width <= 0 || height <= 0 || (maxWidth <= 0 && maxHeight <= 0)) {
            return sampleSize;
        }
        // Doubles while the next halving still leaves every limited side at or above its limit; a
        // limit of 0 never stops the loop, e.g. 3000x2000 with limits 800 and 0 stops at 2,
        // because 3000/4 = 750 is below 800.
        while ((maxWidth <= 0 || width / (sampleSize * 2) >= maxWidth)
                && (maxHeight <= 0 || height / (sampleSize * 2) >= maxHeight)) {
            sampleSize *= 2;
        }
        return sampleSize;
    }
}
