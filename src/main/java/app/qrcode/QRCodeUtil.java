package app.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR code helpers: the encode hints and the logo drawn in the middle of a code.
 */
public final class QRCodeUtil {
    // UTF-8 text, high error correction so the logo in the middle does not stop a scan.
    public static final Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);

    static {
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
    }

    /**
     * Returns a copy of code with logo drawn in its centre at a fifth of its width; code itself
     * when there is no logo.
     */
    public static Bitmap addLogo(Bitmap code, Bitmap logo) {
        if (code == null || logo == null) {
            return code;
        }
        int width = code.getWidth();
        int height = code.getHeight();
        int logoSize = width / 5;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(code, 0, 0, null);
        int left = (width - logoSize) / 2;
        int top = (height - logoSize) / 2;
        canvas.drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize), null);
        return result;
    }
}
