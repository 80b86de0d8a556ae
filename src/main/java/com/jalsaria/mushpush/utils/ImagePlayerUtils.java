package com.jalsaria.mushpush.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalsaria.mushpush.application.MuchPushApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads pictures into ImageViews (fetched with OkHttp on a background thread, set on the main
 * thread), saves pictures and views to files and compresses picture files.
 */
public class ImagePlayerUtils {
    // Pictures are decoded no larger than this on their longer side.
    private static final int MAX_SIDE = 1280;
    private static ImagePlayerUtils imagePlayerUtils;

    private OkHttpClient okHttpClient = new OkHttpClient();
    private ExecutorService executorService = Executors.newFixedThreadPool(3);
    private Handler handler = new Handler(Looper.getMainLooper());
    // The address each view was last given; touched on the main thread only.
    private Map<ImageView, String> viewKeys = new WeakHashMap<>();
    private LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public static ImagePlayerUtils getPlayer() {
        if (imagePlayerUtils == null) {
            imagePlayerUtils = new ImagePlayerUtils();
        }
        return imagePlayerUtils;
    }

    public void loadImage(Context context, ImageView imageView, String url) {
        load(imageView, url, false);
    }

    public void loadImage(Context context, ImageView imageView, int resId) {
        viewKeys.remove(imageView);
        imageView.setImageResource(resId);
    }

    /**
     * The picture cut to a circle, as for avatars.
     */
    public void circleImgLoad(Context context, ImageView imageView, String url) {
        load(imageView, url, true);
    }

    /**
     * The view keeps the address it was last given, so a late answer for an address it no longer
     * shows (a recycled row) is dropped.
     */
    private void load(ImageView imageView, String url, boolean isCircle) {
        final String key = (isCircle ? "circle:" : "") + url;
        viewKeys.put(imageView, key);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(null);
            return;
        }
        Bitmap cached = bitmapCache.get(key);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        imageView.setImageDrawable(null);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decodeBytes(getBytes(url));
                    if (bitmap != null && isCircle) {
                        bitmap = toCircle(bitmap);
                    }
                } catch (Exception e) {
                    Log.e("+++++", "image_load_error=" + e.toString());
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            bitmapCache.put(key, result);
                        }
                        if (key.equals(viewKeys.get(imageView)) && result != null) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Saves the picture at url (or a local path) in the app's pictures folder under fileName; with
     * isToast the user is told whether it was saved.
     */
    public void imageDownLoad(Context context, String url, String fileName, boolean isToast) {
        final Context appContext = context.getApplicationContext();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    byte[] bytes = getBytes(url);
                    file = new File(getPictureFolder(appContext), getFileName(fileName) + ".jpg");
                    OutputStream outputStream = new FileOutputStream(file);
                    outputStream.write(bytes);
                    outputStream.close();
                } catch (Exception e) {
                    Log.e("+++++", "image_down_error=" + e.toString());
                    file = null;
                }
                final File result = file;
                if (isToast) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(appContext, result != null ? "图片已保存" : "图片保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Draws the view as it is on screen (laying it out first if it never was) into a PNG named
     * fileName; isPicture keeps it in the app's pictures folder, otherwise in the cache. Null when
     * it could not be written.
     */
    public File onLayoutToBitmap(Context context, View view, String fileName, boolean isPicture) {
        try {
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                return null;
            }
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File folder = isPicture ? getPictureFolder(context) : context.getCacheDir();
            File file = new File(folder, getFileName(fileName) + ".png");
            OutputStream outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            bitmap.recycle();
            return file;
        } catch (Exception e) {
            Log.e("+++++", "layout_bitmap_error=" + e.toString());
            return null;
        }
    }

    /**
     * A JPEG copy of src at the given quality, lowered step by step until it is at most maxSize
     * kilobytes; src itself when it is no picture.
     */
    public File compressImage(File src, int quality, int maxSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(src.getAbsolutePath(), options);
            options.inSampleSize = getSampleSize(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(src.getAbsolutePath(), options);
            if (bitmap == null) {
                return src;
            }
            File file = new File(MuchPushApp.muchPush.getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
            int nowQuality = quality;
            while (true) {
                OutputStream outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, nowQuality, outputStream);
                outputStream.close();
                if (file.length() <= maxSize * 1024L || nowQuality <= 10) {
                    break;
                }
                nowQuality -= 10;
            }
            bitmap.recycle();
            return file;
        } catch (Exception e) {
            Log.e("+++++", "compress_error=" + e.toString());
            return src;
        }
    }

    /**
     * http(s) addresses are fetched, anything else is read as a file path.
     */
    private byte[] getBytes(String url) throws IOException {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            Request request = new Request.Builder().url(url).build();
            try (Response response = okHttpClient.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("image_http_" + response.code());
                }
                return response.body().bytes();
            }
        }
        File file = new File(url.startsWith("file://") ? url.substring(7) : url);
        byte[] bytes = new byte[(int) file.length()];
        try (InputStream inputStream = new FileInputStream(file)) {
            int read = 0;
            while (read < bytes.length) {
                int count = inputStream.read(bytes, read, bytes.length - read);
                if (count < 0) {
                    break;
                }
                read += count;
            }
        }
        return bytes;
    }

    private Bitmap decodeBytes(byte[] bytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        options.inSampleSize = getSampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    private int getSampleSize(int width, int height) {
        int sampleSize = 1;
        while (Math.max(width, height) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    private Bitmap toCircle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }

    private File getPictureFolder(Context context) {
        File folder = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (folder == null) {
            folder = new File(context.getFilesDir(), "pictures");
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * Characters a file name can't hold become "_".
     */
    private String getFileName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return String.valueOf(System.currentTimeMillis());
        }
        return fileName.replaceAll("[\\\\/:*?\"<>|\\s]", "_");
    }
}
