package com.module.code_module.codeScanner.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

public class BitmapUtil {

    /**
     * 计算图片压缩的比例 根据需要的宽和高(获取到的长和宽如果大于需要的)
     *
     * @param options   options already filled with the bounds of the image
     * @param reqWidth  the requested width of the result bitmap
     * @param reqHeight the requested height of the result bitmap
     * @return the computed ratio of the original image to the scaled one
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 获取Options中图片的长宽
        final int height = options.outHeight;
        final int width = options.outWidth;
        // The budget is AppliationUtil.FREE_MEMORY taken as megabytes; the requested bitmap may
        // use at most three quarters of it.
        long maxMemory = 1024L * 1024L * AppliationUtil.FREE_MEMORY;
        int size = (reqHeight * reqWidth * 4);
        // 根据Options中的信息，继续减少decode出的Bitmap大小
        while (size > (maxMemory / 4 * 3)) {// byteCount大于Max内存的3/4时，继续缩小目标宽高
            reqHeight -= 50;
            reqWidth -= 50;
            size = reqHeight * reqWidth * 4;// Bitmap每个像素4字节
        }

        // 如果比压缩后的宽或高还大（缩得还不够）
        int inSampleSize = 1;
        // Ratios round to nearest, so a 1000x800 image for a 400x400 request gives round(2.5)=3
        // and round(2.0)=2, and the smaller, 2, is used.
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，保证最终的图片大于所需的尺寸
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // Rounding can give 0 when the image is less than half the requested size, and a sample
        // size below 1 is not meaningful, so 1 is returned.
        if (inSampleSize == 0) {
            return 1;

        }
        Log.e("hongliang", "inSampleSize=" + inSampleSize);
        return inSampleSize;
    }

    /**
     * 通过地址解析Bitmap decodeFile()
     *
     * @param path      the path of the file to be decoded
     * @param reqWidth  the requested width of the result bitmap
     * @param reqHeight the requested height of the result bitmap
     * @return the decoded bitmap
     */
    public static Bitmap decodeBitmapFromPath(String path, int reqWidth,
                                              int reqHeight) {
        // 初始化Options
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 设置options的inJustDecodeBounds
        // 只判断宽高，不载入图片并返回
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight, and
        // calculateInSampleSize depends on them being filled first.
        BitmapFactory.decodeFile(path, options);
        // 计算出压缩比率
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        // 试着decode
        options.inJustDecodeBounds = false;

        // The flag must be cleared before this second decode, or no pixels would be returned.
        return BitmapFactory.decodeFile(path, options);

    }
}
