/*
 * Draws a 300×100 captcha image holding four random lowercase letters, with random colors and
 * slant, and three random lines across it. The text of the latest image is kept in code so the
 * caller can compare it with the user's input. generateCode and randomColor both reuse one
 * StringBuilder, so calls on one instance must not run at the same time.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

public final class CaptchaGenerator {
    public static final char[] ALPHABET = new char[]{
            'a','b','c','d','e','f','g','h','i','j','k','l','m',
            'n','o','p','q','r','s','t','u','v','w','x','y','z'};

    /**
     * Set on each createCaptchaBitmap call to the four letters drawn in that image.
     */
    public String code;
    public final Random random = new Random();
    public int charX, charY;
    public final StringBuilder codeBuilder = new StringBuilder();

    public static CaptchaGenerator instance;

    /**
     * 创建验证码图片。
     *
     * @return bitmap
     */
    public final Bitmap createCaptchaBitmap() {
        // charX grows from letter to letter, so it is reset here, or each new image would start
        // further right.
        charX = charY = 0;
        Bitmap bitmap = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        code = generateCode();
        canvas.drawColor(Color.rgb(223, 223, 223));
        Paint paint = new Paint();
        paint.setTextSize(60);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(randomColor());
            paint.setFakeBoldText(random.nextBoolean());
            // This is integer division, so the value is 0 unless nextInt returns 10, when it is 1.
            // The skew is therefore 0, 1 or -1.
            float skewX = random.nextInt(11) / 10;
            skewX = random.nextBoolean() ? skewX : -skewX;
            paint.setTextSkewX(skewX);
            // Each letter moves 40 to 69 px to the right. After four letters x lies between 160
            // and 276, inside the 300 px width.
            charX += 40 + random.nextInt(30);
            // The baseline lies between 70 and 84 px, so text of size 60 stays within the 100 px
            // height.
            charY = 70 + random.nextInt(15);
            canvas.drawText(code.charAt(i) + "", charX, charY, paint);
        }
        // Three lines of random color join random points inside the bitmap.
        for (int i = 0; i < 3; i++) {
            int color = randomColor();
            int sx = random.nextInt(300);
            int sy = random.nextInt(100);
            int ex = random.nextInt(300);
            int ey = random.nextInt(100);
            paint.setStrokeWidth(1);
            paint.setColor(color);
            canvas.drawLine(sx, sy, ex, ey, paint);
        }
        canvas.save();
        canvas.restore();
        return bitmap;
    }


    /**
     * 生成随机验证码
     *
     * @return code
     */
    public final String generateCode() {
        // The buffer is cleared first because randomColor also writes into it.
        codeBuilder.delete(0, codeBuilder.length());
        for (int i = 0; i < 4; i++) {
            codeBuilder.append(ALPHABET[random.nextInt(26)]);
        }
        return codeBuilder.toString();
    }

    /**
     * 随机颜色
     *
     * @return color
     */
    public final int randomColor() {
        // This reuses codeBuilder. code is already copied into its own String by toString, so
        // clearing the buffer does not change it.
        codeBuilder.delete(0, codeBuilder.length());
        for (int i = 0; i < 3; i++) {
            // nextInt(255) gives 0 to 254, and one-digit results get a leading zero, so every
            // channel is two hex digits. For example 10, 200 and 5 become "#0ac805".
            String hexString = Integer.toHexString(random.nextInt(255));
            if (hexString.length() == 1)
                hexString = "0" + hexString;
            codeBuilder.append(hexString);
        }
        return Color.parseColor("#" + codeBuilder.toString());
    }

}
