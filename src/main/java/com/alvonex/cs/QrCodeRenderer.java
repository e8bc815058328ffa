/*
 * Encodes a string as a QR code with ZXing's Encoder, using a UTF-8 hint, and paints each dark
 * module as a black rectangle on an RGB_565 bitmap. encodeQrBitmap sizes modules by integer
 * division from the top-left and then pads a four-module white quiet zone around the result.
 * encodeQrBitmapCentered fills exactly the requested size, shifting the modules by half the
 * leftover pixels, and adds no padding. Both return null when encoding throws, and a 100×100 red
 * bitmap when the width or height is zero.
 */
package com.alvonex.cs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.EnumMap;
import java.util.Map;

public class QrCodeRenderer {

    /**
     * Each constant resolves its ZXing level once by passing its bit value to
     * ErrorCorrectionLevel.forBits. The mapping rests on those numbers, not on declaration order.
     */
    public enum QrErrorLevel {
        L(1), M(0), Q(3), H(2);

        private ErrorCorrectionLevel level;

        QrErrorLevel(int bits) {
            level = ErrorCorrectionLevel.forBits(bits);
        }

        public ErrorCorrectionLevel getErrorCorrectionLevel() {
            return level;
        }
    }

    // Add 4-module Quite Zone around QR Code
    private static Bitmap addQuietZone(Bitmap bitmap, int cellWidth, int cellHeight) {

        // The margin is four module sizes per side. Example: 11 px modules give 44 px, so a 250 px
        // wide image becomes 338 px wide.
        int zoneWidth = cellWidth * 4; // 4-Module
        int zoneHeight = cellHeight * 4; // 4-Module
        RectF zone = new RectF(zoneWidth, zoneHeight, zoneWidth + bitmap.getWidth(), zoneHeight + bitmap.getHeight());

        Bitmap _bmp = Bitmap.createBitmap(bitmap.getWidth() + (zoneWidth * 2), bitmap.getHeight() + (zoneHeight * 2), bitmap.getConfig());

        Canvas c = new Canvas(_bmp);
        c.drawColor(Color.WHITE);
        // The original is drawn unscaled into the inner rectangle, offset by the margin.
        c.drawBitmap(bitmap, null, zone, null);

        return _bmp;
    }

    // Encode string into a QR Code bitmap
    public static Bitmap encodeQrBitmap(String encode_str, QrErrorLevel errLv, int w, int h) {

        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");

        QRCode code = new QRCode();
        try {
            code = Encoder.encode(encode_str, errLv.getErrorCorrectionLevel(), hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }

        ByteMatrix matrix = code.getMatrix();
        // Module size is the integer quotient, so leftover pixels stay white at the right and
        // bottom. Example: w 250 with 21 modules gives 11 px modules covering 231 px. If w is
        // below the module count, the size is 0 and no modules are drawn.
        int bit_w = w / matrix.getWidth();
        int bit_h = h / matrix.getHeight();
        boolean err = false;

        Bitmap bitmap;
        // A zero width or height yields a red 100×100 image, flagged by err so it is returned
        // without a quiet zone.
        if (w == 0 || h == 0) {
            bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
            Paint black = new Paint();
            black.setColor(Color.BLACK);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.RED);
            err = true;
        } else {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Paint black = new Paint();
            black.setColor(Color.BLACK);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);

            // Draw foreground QR bitmap
            for (int i = 0; i < matrix.getWidth(); i++) {
                for (int j = 0; j < matrix.getHeight(); j++) {
                    // Only cells equal to 1 are painted dark; the white background covers the
                    // rest.
                    if (matrix.get(i, j) == 1) {
                        canvas.drawRect(i * bit_w, j * bit_h, (i + 1) * bit_w, (j + 1) * bit_h, black);
                    }
                }
            }
        }

        // Add Quite Zone to avoid being cramped with other views
        return err ? bitmap : addQuietZone(bitmap, bit_w, bit_h);
    }

    /**
     * Uses the same encoding and zero-size handling as encodeQrBitmap, but fills exactly w×h with
     * no quiet zone.
     */
    public static Bitmap encodeQrBitmapCentered(String encode_str, QrErrorLevel errLv, int w, int h) {

        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");

        QRCode code = new QRCode();
        try {
            code = Encoder.encode(encode_str, errLv.getErrorCorrectionLevel(), hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }

        ByteMatrix matrix = code.getMatrix();
        int bit_w = w / matrix.getWidth();
        int bit_h = h / matrix.getHeight();

        Bitmap bitmap;
        if (w == 0 || h == 0) {
            bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.RGB_565);
            Paint black = new Paint();
            black.setColor(Color.BLACK);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.RED);
        } else {

            // Holds the leftover pixels, w mod the module count, and half of that becomes the
            // offset. Example: w 250 with 21 modules of 11 px leaves 19 px, so drawing starts at x
            // 9.
            int centerX = w % matrix.getWidth();
            int centerY = h % matrix.getHeight();
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Paint black = new Paint();
            black.setColor(Color.BLACK);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);

            // Draw foreground QR bitmap
            for (int i = 0; i < matrix.getWidth(); i++) {
                for (int j = 0; j < matrix.getHeight(); j++) {
                    if (matrix.get(i, j) == 1) {
                        canvas.drawRect(i * bit_w + centerX / 2, j * bit_h + centerY / 2, (i + 1) * bit_w + centerX / 2, (j + 1) * bit_h + centerY / 2, black);
                    }
                }
            }
        }

        return bitmap;
    }
}
