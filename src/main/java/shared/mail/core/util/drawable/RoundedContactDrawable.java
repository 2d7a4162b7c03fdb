/*
 * Draws a bitmap as a circle. The constructor puts the bitmap in a clamped BitmapShader on an
 * anti-aliased paint, onBoundsChange stretches that shader over the current bounds, and draw
 * paints a circle centred in the bounds. The width and height passed in only set the intrinsic
 * size; the drawn size follows the bounds.
 */
package shared.mail.core.util.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;

/**
 * A contact's picture drawn as a circle of a fixed size, inset by the given number of pixels.
 */
public class RoundedContactDrawable extends android.graphics.drawable.Drawable {

    private final Bitmap bitmap;
    private final float width;
    private final float height;
    private final int inset;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedContactDrawable(Bitmap bitmap, float width, float height, int inset) {
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
        this.inset = inset;
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        Matrix matrix = new Matrix();
        // A bitmap with no pixels keeps the identity matrix, so no infinite or NaN scale reaches
        // the shader.
        if (bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            // Each axis scales on its own, so the picture is stretched rather than cropped: a
            // 200×100 bitmap in 48×48 bounds scales by 0.24 and 0.48.
            matrix.setScale(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
            matrix.postTranslate(bounds.left, bounds.top);
        }
        paint.getShader().setLocalMatrix(matrix);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // For 48×40 bounds and inset 4 the radius is 20 − 4 = 16; an inset of half the shorter
        // side or more draws nothing.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f - inset;
        if (radius > 0) {
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return Math.round(width);
    }

    @Override
    public int getIntrinsicHeight() {
        return Math.round(height);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The corners outside the circle stay undrawn.
        return PixelFormat.TRANSLUCENT;
    }
}
