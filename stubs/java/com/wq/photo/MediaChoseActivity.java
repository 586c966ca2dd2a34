package com.wq.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Stand-in for the com.wq.photo picker: it shows no gallery; it picks the image whose path the
 * starting intent gives in the extra "path", or else the newest image in the pictures
 * directory, crops it when asked ("crop", "crop_image_w", "crop_image_h"), and returns
 * RESULT_OK with the path list in the extra "data"; with no image it returns RESULT_CANCELED.
 */
public class MediaChoseActivity extends Activity {

    public static final String EXTRA_PATH = "path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        File image = pickImage(intent.getStringExtra(EXTRA_PATH));
        String path = image == null ? null : image.getAbsolutePath();
        if (path != null && intent.getBooleanExtra("crop", false)) {
            path = crop(path, intent.getIntExtra("crop_image_w", 0), intent.getIntExtra("crop_image_h", 0));
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<String> paths = new ArrayList<String>();
            paths.add(path);
            Intent data = new Intent();
            data.putStringArrayListExtra("data", paths);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    private File pickImage(String givenPath) {
        if (givenPath != null) {
            File given = new File(givenPath);
            return given.isFile() ? given : null;
        }
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir == null ? null : dir.listFiles();
        File newest = null;
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && isImage(file.getName())
                        && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        return newest;
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".webp") || lower.endsWith(".bmp");
    }

    /**
     * 居中裁剪成宽高比 width:height 并缩放到 width×height，存入缓存目录
     * @return the cropped file's path, or null when the image cannot be read or written
     */
    private String crop(String path, int width, int height) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return null;
        }
        if (width <= 0 || height <= 0) {
            return path;
        }
        int srcW = source.getWidth();
        int srcH = source.getHeight();
        int cropW = srcW;
        int cropH = (int) ((long) srcW * height / width);
        if (cropH > srcH) {
            cropH = srcH;
            cropW = (int) ((long) srcH * width / height);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (srcW - cropW) / 2, (srcH - cropH) / 2,
                Math.max(1, cropW), Math.max(1, cropH));
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, width, height, true);
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            if (!scaled.compress(Bitmap.CompressFormat.JPEG, 90, stream)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return out.getAbsolutePath();
    }
}
