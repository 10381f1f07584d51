/*
 * Turns a string into a QR code bitmap with ZXing, with optional custom colors, a bitmap that
 * paints the dark modules, and a centered logo. The four short overloads fill in defaults and all
 * call the full method. That method encodes the text into a size-by-size bit matrix, maps each
 * cell to a color in a row-major int array and copies the array into an ARGB_8888 bitmap. When a
 * logo is given, it passes the result to addLogo, which draws the logo over the center. Empty
 * content, a non-positive size or an encoding error yields null instead of an exception.
 */
package com.ixvavia.car.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class ZXingUtils {

    /**
     * 二维码颜色生成器
     *
     * @param content 传入的url数据
     * @param size    二维码的大小，单位px
     * @return 二维码生成的bitmap
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(@Nullable String content, int size) {
        // Defaults: UTF-8 text, error correction level H, a margin of 4, black dark modules on
        // white, no color bitmap and no logo.
        return createQRCodeBitmap(content, size, "UTF-8", "H", "4", Color.BLACK, Color.WHITE, null, null, 0);
    }

    /**
     * 二维码颜色生成器
     *
     * @param content 传入的url数据
     * @param size    二维码的大小，单位px
     * @return 二维码生成的bitmap
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(@Nullable String content, int size, @ColorInt int onColor, @ColorInt int offColor) {
        return createQRCodeBitmap(content, size, "UTF-8", "H", "4", onColor, offColor, null, null, 0);
    }

    /**
     * 二维码颜色生成器
     *
     * @param content 传入的url数据
     * @param size    二维码的大小，单位px
     * @param logo    需要显示在二维码中心的logo
     * @param percent logo占二维码的比例大小
     * @return 二维码生成的bitmap
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int size, @Nullable Bitmap logo, float percent) {
        // Logo placement is left to addLogo, which replaces a percent outside 0 to 1 with 0.2.
        return createQRCodeBitmap(content, size, "UTF-8", "H", "4", Color.BLACK, Color.WHITE, null, logo, percent);
    }

    /**
     * 二维码颜色生成器
     *
     * @param content      传入的url数据
     * @param size         二维码的大小，单位px
     * @param clolorBitmap 替代前景色的bitmap
     * @return 二维码生成的bitmap
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(String content, int size, Bitmap clolorBitmap) {
        // The color bitmap replaces only the dark modules; light modules stay white.
        return createQRCodeBitmap(content, size, "UTF-8", "H", "4", Color.BLACK, Color.WHITE, clolorBitmap, null, 0);
    }


    /**
     * 二维码颜色生成器
     *
     * @param content            传入的url数据
     * @param size               二维码的大小，单位px
     * @param character_set      字符集
     * @param error_correction   容错率
     * @param margin             二维码边框大小
     * @param onColor            二维码内BitMatrix位置为true的颜色
     * @param offColor           二维码内BitMatrix位置为false的颜色
     * @param colorBitmap        使用bitmap对前景色进行着色
     * @param centerLogoBitmap   二维码中心放置的logo
     * @param logoPercent        logo图大小占二维码大小的比例
     * @return 二维码生成的bitmap
     */
    @Nullable
    public static Bitmap createQRCodeBitmap(@Nullable String content, int size, @Nullable String character_set, @Nullable String error_correction, @Nullable String margin, @ColorInt int onColor, @ColorInt int offColor, @Nullable Bitmap colorBitmap, @Nullable Bitmap centerLogoBitmap, float logoPercent) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // 参数效验
        if (size <= 0) {
            return null;
        }

        try {
            // 生成二维矩阵编码
            final Hashtable<EncodeHintType, String> hts = new Hashtable<EncodeHintType, String>();

            // A hint is added only for a non-empty string, so passing null or an empty string for
            // any of the three leaves ZXing on its own default for that hint.
            if (!TextUtils.isEmpty(character_set)) {
                hts.put(EncodeHintType.CHARACTER_SET, character_set);
            }
            if (!TextUtils.isEmpty(error_correction)) {
                hts.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }
            if (!TextUtils.isEmpty(margin)) {
                hts.put(EncodeHintType.MARGIN, margin);
            }

            // Width and height are both size, and the loops below read exactly size by size cells
            // from the matrix.
            final BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hts);

            // 取得色块Bitmap，将colorBitmap缩放至size大小
            if (colorBitmap != null) {
                // Scaled to exactly size by size so getPixel(x, y) below stays inside the bitmap
                // for every cell; the aspect ratio is not kept and filtering is off.
                colorBitmap = Bitmap.createScaledBitmap(colorBitmap, size, size, false);
            }

            // 数组大小
            final int matrixW = size;
            final int matrixH = size;

            // 填充数据
            final int[] pixels = new int[matrixW * matrixH];
            for (int y = 0; y < matrixH; y++) {
                for (int x = 0; x < matrixW; x++) {
                    // Each pixel sits at y * width + x; with size 3, the cell at x = 1, y = 2
                    // lands at index 7.
                    if (matrix.get(x, y)) {
                        if (colorBitmap != null) {
                            // 宫格式二维码
                            pixels[y * matrixW + x] = colorBitmap.getPixel(x, y);
                        } else {
                            pixels[y * matrixW + x] = onColor;
                        }
                    } else {
                        pixels[y * matrixW + x] = offColor;
                    }
                }
            }

            // 生成二维码图片的格式，使用ARGB_8888
            final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // The stride equals size because each row in the array is exactly size pixels long.
            bitmap.setPixels(pixels, 0, size, 0, 0, matrixW, matrixH);

            // 判断是否需要在二维码中间添加logo
            if (centerLogoBitmap != null) {
                return addLogo(bitmap, centerLogoBitmap, logoPercent);
            } else {
                return bitmap;
            }
        } catch (WriterException e) {
            // An encoding failure is only printed; the method then falls through to return null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 在二维码中间添加Logo图案
     *
     * @param src     二维码
     * @param logo    logo图片
     * @param percent logo占二维码的比例大小
     * @return 添加logo后的二维码
     */
    @Nullable
    private static Bitmap addLogo(@Nullable Bitmap src, @Nullable Bitmap logo, float percent) {
        // Returns src unchanged when there is no logo, and null only when src itself is null.
        if (src == null) {
            return null;
        }

        if (logo == null) {
            return src;
        }

        // 参数效验
        if (percent < 0 || percent > 1) {
            // Out-of-range values fall back to a logo 20 percent of the code's width and height; 0
            // is within range and scales the logo to nothing.
            percent = 0.2f;
        }

        //获取图片的宽高
        final int srcWidth = src.getWidth();
        final int srcHeight = src.getHeight();
        final int logoWidth = logo.getWidth();
        final int logoHeight = logo.getHeight();

        final Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(src, 0, 0, null);
        // Scaling about the center lets the logo be drawn centered at its own unscaled size and
        // still land centered at percent of the code size. With a 500 px code, a 200 px logo and
        // 0.2, the factor is 0.5. The logo is drawn from 150 to 350, and scaling about 250 maps
        // that to 200 to 300, a 100 px square.
        canvas.scale((srcWidth * percent) / logoWidth, (srcHeight * percent) / logoHeight, srcWidth / 2, srcHeight / 2);
        canvas.drawBitmap(logo, srcWidth / 2 - logoWidth / 2, srcHeight / 2 - logoHeight / 2, null);

        return bitmap;
    }
}
