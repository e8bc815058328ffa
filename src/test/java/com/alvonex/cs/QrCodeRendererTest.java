/*
 * Checks that the QR renderer's bitmaps scan back to their text with ZXing, and how the image size
 * is worked out. One case covers the quiet-zone border, one the centred variant and one a zero
 * target size. Each test builds a bitmap through a static QrCodeRenderer method and then reads its
 * pixels or decodes it.
 */
package com.alvonex.cs;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

/**
 * QrCodeRenderer (the eSIM / account QR codes): what it draws is a QR code a scanner reads back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeRendererTest {

    /**
     * Copies the bitmap row by row into an ARGB int array, with the stride equal to the width, and
     * wraps it as a luminance source. HybridBinarizer turns it into black and white for
     * QRCodeReader, which throws when it finds no code, so an unreadable bitmap fails the calling
     * test.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void encodesTextThatReadsBack() throws Exception {
        // The text mixes ASCII with Chinese characters, so the round trip also covers how the
        // renderer encodes characters outside ASCII.
        String text = "LPA:1$smdp.example$K2-1A2B3-4C5D6 客服";
        Bitmap bitmap = QrCodeRenderer.encodeQrBitmap(text, QrCodeRenderer.QrErrorLevel.H, 500, 500);

        assertEquals(text, decode(bitmap));
    }

    @Test
    public void quietZoneGrowsTheBitmapWhileTheCentredCodeKeepsItsSize() {
        Bitmap withZone = QrCodeRenderer.encodeQrBitmap("12345678", QrCodeRenderer.QrErrorLevel.L, 210, 210);
        Bitmap centred = QrCodeRenderer.encodeQrBitmapCentered("12345678", QrCodeRenderer.QrErrorLevel.L, 210, 210);

        // version 1 (21 modules) at 10 px a module, plus 4 white modules on each side
        assertEquals(210 + 2 * 40, withZone.getWidth());
        // At 10 px a module the white border is 40 px wide, so pixel (5, 5) lies well inside it.
        assertEquals(Color.WHITE, withZone.getPixel(5, 5));
        assertEquals(210, centred.getWidth());
        // Without the border, pixel (5, 5) falls in the first module of the top-left finder
        // pattern, whose outer ring is dark.
        assertEquals(Color.BLACK, centred.getPixel(5, 5));
    }

    @Test
    public void zeroSizeGivesTheRedErrorMarker() {
        Bitmap bitmap = QrCodeRenderer.encodeQrBitmap("12345678", QrCodeRenderer.QrErrorLevel.M, 0, 0);

        // A 0×0 request gives no QR code but a fixed 100×100 bitmap, and its centre pixel (50, 50)
        // is checked for red.
        assertEquals(100, bitmap.getWidth());
        assertEquals(Color.RED, bitmap.getPixel(50, 50));
    }
}
