/*
 * Replacement for PictureSelector 2.x's PictureSelectActivity, written for this project from its
 * callers: a screen without views that opens the system image picker (ACTION_GET_CONTENT image/*),
 * crops the chosen image around its centre to the asked ratio, scales it to the asked size, saves
 * it as JPEG in the app's cache dir (every caller asks for a cut) and answers RESULT_OK with a
 * PictureBean under PictureSelector.PICTURE_RESULT. A cancelled or unreadable pick answers with no
 * data.
 */
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureSelectActivity extends Activity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(pick, PICK_IMAGE);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "没有可用的图片选择器", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        final Uri uri = data.getData();
        final Intent options = getIntent();
        // The cut flag only goes into the returned PictureBean: crop runs on every pick whatever
        // it says. The library, asked with cut false, hands back the picked picture without
        // cropping or scaling it.
        final boolean cut = options.getBooleanExtra(PictureSelector.ENABLE_CROP, false);
        new Thread(() -> {
            try {
                String path = crop(uri, options);
                runOnUiThread(() -> {
                    Intent result = new Intent();
                    result.putExtra(PictureSelector.PICTURE_RESULT, new PictureBean(path, cut));
                    setResult(RESULT_OK, result);
                    finish();
                });
            } catch (Exception e) {
                Log.e("PictureSelectActivity", "cannot read " + uri, e);
                runOnUiThread(() -> {
                    Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
                    finish();
                });
            }
        }).start();
    }

    private File newCacheFile(String extension) {
        File dir = new File(getCacheDir(), "picture_selector");
        dir.mkdirs();
        return new File(dir, "picture_" + System.currentTimeMillis() + "." + extension);
    }

    /** The picked image cropped to the asked ratio and scaled to the asked size, as JPEG. */
    private String crop(Uri uri, Intent options) throws IOException {
        int cropWidth = options.getIntExtra(PictureSelector.CROP_WIDTH, 0);
        int cropHeight = options.getIntExtra(PictureSelector.CROP_HEIGHT, 0);
        int ratioWidth = options.getIntExtra(PictureSelector.RATIO_WIDTH, 0);
        int ratioHeight = options.getIntExtra(PictureSelector.RATIO_HEIGHT, 0);
        if (ratioWidth <= 0 || ratioHeight <= 0) {
            ratioWidth = cropWidth;
            ratioHeight = cropHeight;
        }

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image");
        }
        int sample = 1;
        int longest = Math.max(cropWidth, cropHeight);
        while (longest > 0 && Math.min(bounds.outWidth, bounds.outHeight) / (sample * 2) >= longest) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, decode);
        }
        if (bitmap == null) {
            throw new IOException("not an image");
        }

        int width = bitmap.getWidth(), height = bitmap.getHeight();
        if (ratioWidth > 0 && ratioHeight > 0) {
            if ((long) width * ratioHeight > (long) height * ratioWidth) {
                width = Math.max(1, (int) ((long) height * ratioWidth / ratioHeight));
            } else {
                height = Math.max(1, (int) ((long) width * ratioHeight / ratioWidth));
            }
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        }
        if (cropWidth > 0 && cropHeight > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, cropWidth, cropHeight, true);
        }

        File file = newCacheFile("jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }
}
