package app.blur;

import android.graphics.Bitmap;

/**
 * Blurs the wallpaper behind the alarm and call screens: the bitmap is scaled down to a quarter,
 * then each row and column is averaged over a window (box blur, run twice).
 */
public final class StackBlur {

    public static final int radius = 8;

    public static Bitmap blur(Bitmap input) {
        int width = Math.max(1, input.getWidth() / 4);
        int height = Math.max(1, input.getHeight() / 4);
        Bitmap bitmap = Bitmap.createScaledBitmap(input, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, width, height, 1, width);
            boxBlur(pixels, height, width, width, 1);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Averages along lines of length len (step between pixels), for count lines (lineStep apart).
     */
    public static void boxBlur(int[] pixels, int len, int count, int step, int lineStep) {
        int[] a = new int[len], r = new int[len], g = new int[len], b = new int[len];
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int c = pixels[base + i * step];
                a[i] = c >>> 24;
                r[i] = (c >> 16) & 0xff;
                g[i] = (c >> 8) & 0xff;
                b[i] = c & 0xff;
            }
            for (int i = 0; i < len; i++) {
                int from = Math.max(0, i - radius), to = Math.min(len - 1, i + radius);
                int sa = 0, sr = 0, sg = 0, sb = 0;
                for (int j = from; j <= to; j++) {
                    sa += a[j];
                    sr += r[j];
                    sg += g[j];
                    sb += b[j];
                }
                int n = to - from + 1;
                pixels[base + i * step] = ((sa / n) << 24) | ((sr / n) << 16) | ((sg / n) << 8) | (sb / n);
            }
        }
    }
}
