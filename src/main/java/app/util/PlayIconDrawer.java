/*
 * Returns a copy of a bitmap with a solid white play triangle drawn in its center. The triangle is
 * scaled to the smaller side of the image.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public final class PlayIconDrawer {
    public static Bitmap addPlayOverlay(Bitmap bitmap) {
        // A mutable ARGB_8888 copy is drawn on, so the caller's bitmap is left unchanged.
        Bitmap w_bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);// 根据传入的参数bitmap来复制一个新的bitmap对象

        Canvas canvas = new Canvas(w_bitmap);// 创建一个新的画布，让它的大小和传入的bitmap一样
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);// 创建画笔
        // 设置画笔颜色为白色（白色的RGB值为255，255，255）
        paint.setColor(Color.WHITE);
        // 设置画笔风格为实心
        paint.setStyle(Paint.Style.FILL);

// 计算中心位置
        int centerX = w_bitmap.getWidth() / 2;
        // Integer halves are used, so for odd sizes the center rounds down.
        int centerY = w_bitmap.getHeight() / 2;

// 计算三角形的大小
        int triangleSize = Math.min(w_bitmap.getWidth(), w_bitmap.getHeight()) / 4;

// 计算三角形的三个顶点
        int radius = triangleSize / 2;
        // For a 200×100 bitmap the center is (100,50), triangleSize is 25 and radius is 12. The
        // vertices are (88,38), (88,62) and (112,50), a triangle pointing right.
        Path path = new Path();
        path.moveTo(centerX - radius, centerY - radius);
        path.lineTo(centerX - radius, centerY + radius);
        path.lineTo(centerX + radius, centerY);
        // The path returns to its first vertex to close the outline before it is filled.
        path.lineTo(centerX - radius, centerY - radius);

// 在画布上绘制三角形
        canvas.drawPath(path, paint);
        return w_bitmap;
    }
}
