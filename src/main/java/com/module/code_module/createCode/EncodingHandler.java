/*
 * Builds QR-code and CODE_128 barcode bitmaps with ZXing. Each builder encodes the content into a
 * BitMatrix with MultiFormatWriter. It then copies the matrix into a row-major ARGB int array,
 * using the chosen colour for set modules and white for the rest, and wraps that in a Bitmap. The
 * short overloads fill in opaque black, plus a margin of 1 for QR codes. The logo variant draws a
 * shrunken image over the QR centre. The barcode variant can add the content as text below the
 * bars through getShowContentBar. Every builder returns null for empty content or when encoding or
 * drawing throws.
 */
package com.module.code_module.createCode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * Describe: 二维码及条形码生成
 */
public class EncodingHandler {
    /**
     * Opaque white in ARGB. It is used for unset modules and as the background under the barcode
     * text.
     */
    static final int WHITE = 0xFFFFFFFF;

    /**
     * 生成默认二维码
     */
    public static Bitmap createQrCode(String content, int size) {
        // Uses opaque black modules and a quiet-zone margin of one module.
        return createQrCode(content, size, 0xFF000000, 1);
    }

    /**
     * 生成带有Logo的二维码
     */
    public static Bitmap createLogoQrCode(String content, Bitmap bitmap, int size) {
        return createLogoQrCode(content, bitmap, size, 0xFF000000, 1);
    }

    /**
     * 生成带有Logo的二维码
     * @param content 做成二维码的内容
     * @param bitmap 二维码上做展示logo
     * @param size 二维码大小
     * @param color 二维码的颜色
     * @param margin 二维码边框
     * @return 生成的二维码，失败时为null
     */
    public static Bitmap createLogoQrCode(String content, Bitmap bitmap, int size, int color, int margin) {
        // Null or empty content returns null before any encoding.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // Level H is ZXing's highest error correction, so the code tolerates the centre being
            // covered by the logo.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, margin);
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            // The pixels are in row-major order. With size 200, the module at x=5, y=2 lands at
            // index 2*200+5 = 405.
            int[] pixels = new int[size * size];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * size + x] = color;
                    } else {
                        pixels[y * size + x] = WHITE;
                    }
                }
            }
            // 该方法生成带logo的二维码
            Bitmap logoQrCode = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            logoQrCode.setPixels(pixels, 0, size, 0, 0, size, size);
            // 初始化画布绘制的图像到icon上
            Bitmap blankBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // The QR bitmap is copied onto a separate blank bitmap, and that copy is the canvas
            // the logo is composited onto.
            Canvas canvas = new Canvas(blankBitmap);
            canvas.drawBitmap(logoQrCode, 0, 0, null);
            // Everything drawn after this is shrunk to 30% about the centre, so the logo, placed
            // centred in the unscaled space, stays centred.
            canvas.scale(0.3f, 0.3f, size / 2f, size / 2f);
            // The logo is centred in unscaled coordinates and drawn at 30% of its own size.
            // Example: size 400 with a 200 by 200 logo is placed at 100,100, and after scaling it
            // covers 170 to 230 on both axes. A null logo throws, which is caught, so the method
            // returns null.
            canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, null);
            canvas.save();
            canvas.restore();
            return blankBitmap;
        } catch (Exception e) {
            // Any exception, whether from encoding or from drawing, is logged here, and the method
            // falls through to return null.
            Log.e("log_code_error", e.toString());
        }

        return null;
    }

    /**
     * 生成二维码Bitmap
     * @param content 做成二维码的内容
     * @param color 二维码的颜色
     * @param margin 二维码边框
     * @return  返回生成的二维码
     */
    public static Bitmap createQrCode(String content, int requestWidth, int color, int margin) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, margin);
            // 图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = null;

            // requestWidth is used for both dimensions, so the result is always square.
            bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, requestWidth, requestWidth, hints);
            int[] pixels = new int[requestWidth * requestWidth];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < requestWidth; y++) {
                for (int x = 0; x < requestWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * requestWidth + x] = color;
                    } else {
                        pixels[y * requestWidth + x] = WHITE;
                    }
                }
            }
            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(requestWidth, requestWidth, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, requestWidth, 0, 0, requestWidth, requestWidth);
            Log.e("hongliang",  "width:" + bitmap.getWidth() + " height:" + bitmap.getHeight());
            return bitmap;
        } catch (Exception e) {
            Log.e("qrcode_error", e.toString());
        }

        return null;
    }

    /**
     * 普通模式生成条形码
     */
    public static Bitmap createBarCode(String content, int requestWidth, int requestHeight, boolean isContent) {
        // Uses opaque black bars.
        return createBarCode(content, requestWidth, requestHeight, 0xFF000000, isContent);
    }

    /**
     * 自定义条形码颜色
     */
    public static Bitmap createBarCode(String content, int requestWidth, int requestHeight, int color, boolean isContent) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A zero margin makes the bars start at the bitmap's left edge.
            hints.put(EncodeHintType.MARGIN, 0);
            // 生成条型码， 第一个参数为条形码的内容，
            BitMatrix bitMatrix;

            // 第二个参数是要生成条形码的具体格式，这里使用CODE_128，
            // 第三个和第四个参数为宽高

            bitMatrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, requestWidth, requestHeight, hints);


            // The pixel array is sized from the matrix itself, so it matches whatever dimensions
            // the writer returned.
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            // 下面这里按照一维码的算法，逐个生成条形码的图片，
            // 两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = color;
                    } else {
                        pixels[y * width + x] = WHITE;
                    }
                }
            }
            // 生成条形码图片的格式，使用ARGB_8888
            Bitmap barcodeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            barcodeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // When isContent is true, the result is a taller bitmap with the content text under
            // the bars instead of the bare barcode.
            if (isContent) {
                // 在条形码下方合成显示内容
                return getShowContentBar(barcodeBitmap, content);
            }
            return barcodeBitmap;
        } catch (Exception e) {
            Log.e("barcode_error", e.toString());
        }
        return null;
    }

    /**
     * 生成带有信息的条形码
     */
    private static Bitmap getShowContentBar(Bitmap barBitmap, String content) {
        // A null bitmap or empty content returns the input unchanged.
        if (barBitmap == null || TextUtils.isEmpty(content)) {
            return barBitmap;
        }

        // 创建画笔
        Paint paint = new Paint();
        paint.setColor(0xFF000000);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(18);
        // 得到显示内容的文字长度
        int firstTextWidth = (int) paint.measureText(content);
        // 得到显示内容的文字高度
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The text height is the font's full extent, bottom minus top, at text size 18.
        int firstTextHeight = (int) (fontMetrics.bottom - fontMetrics.top);
        // 比例是原图宽度除以文字宽度
        float widthRate = (float) barBitmap.getWidth() / firstTextWidth;
        //出现的位置往下一个文字高度的位置
        int firstTextLocationWidth = barBitmap.getHeight() + firstTextHeight;

        // 生成一张比原图高出两行文字高度的画布
        Bitmap blankPaper = Bitmap.createBitmap(barBitmap.getWidth(), barBitmap.getHeight() + firstTextHeight * 2, Bitmap.Config.ARGB_4444);
        paint.setTextScaleX(widthRate);
        Canvas blankPaperPen = new Canvas();
        blankPaperPen.setBitmap(blankPaper);
        // The canvas is filled white first, so the strip below the bars is white before the bars
        // and text are drawn.
        blankPaperPen.drawColor(WHITE);
        blankPaperPen.drawBitmap(barBitmap, 0, 0, null);
        // The text starts at a tenth of the bar width, computed with integer division.
        blankPaperPen.drawText(content, barBitmap.getWidth() / 10, firstTextLocationWidth, paint);
        blankPaperPen.save();
        blankPaperPen.restore();
        return blankPaper;
    }
}
