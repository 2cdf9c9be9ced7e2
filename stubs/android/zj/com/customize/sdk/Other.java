// Stands in for the Bluetooth printer SDK's image helpers (zj.com.customize.sdk.Other), which no package registry
// serves: a picture scaled, made grey, thresholded to black and white, and turned into ESC/POS raster lines
// (GS v 0), all computed from the picture's pixels.
package zj.com.customize.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class Other {

    private Other() {
    }

    public static Bitmap resizeImage(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Each pixel's luminance, laid over white paper by its alpha. */
    public static Bitmap toGrayscale(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int luminance = (Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000;
            int grey = 255 - Color.alpha(p) * (255 - luminance) / 255;
            pixels[i] = Color.rgb(grey, grey, grey);
        }
        Bitmap grayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        grayBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return grayBitmap;
    }

    /** One byte per pixel, row by row: 1 where the grey is dark enough to print (below 128), 0 for white. */
    public static byte[] thresholdToBWPic(Bitmap grayBitmap) {
        int width = grayBitmap.getWidth();
        int height = grayBitmap.getHeight();
        int[] pixels = new int[width * height];
        grayBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] dots = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            dots[i] = (byte) (Color.red(pixels[i]) < 128 ? 1 : 0);
        }
        return dots;
    }

    /**
     * One GS v 0 raster command per line of dots (nWidth dots a line, a multiple of 8): 1D 76 30 m xL xH 01 00,
     * then nWidth / 8 bytes, the leftmost dot in the high bit. m is the mode (0 normal, 1 double width,
     * 2 double height, 3 both).
     */
    public static byte[] eachLinePixToCmd(byte[] dots, int nWidth, int nMode) {
        int bytesPerLine = nWidth / 8;
        int lines = dots.length / nWidth;
        int lineLength = 8 + bytesPerLine;
        byte[] cmd = new byte[lines * lineLength];
        for (int line = 0; line < lines; line++) {
            int o = line * lineLength;
            cmd[o] = 0x1D;
            cmd[o + 1] = 0x76;
            cmd[o + 2] = 0x30;
            cmd[o + 3] = (byte) nMode;
            cmd[o + 4] = (byte) (bytesPerLine & 0xFF);
            cmd[o + 5] = (byte) ((bytesPerLine >> 8) & 0xFF);
            cmd[o + 6] = 1;
            cmd[o + 7] = 0;
            for (int x = 0; x < nWidth; x++) {
                if (dots[line * nWidth + x] != 0) {
                    cmd[o + 8 + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return cmd;
    }
}
