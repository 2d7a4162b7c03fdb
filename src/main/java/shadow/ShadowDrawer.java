/*
 * Paints soft shadows in one base color, faded through three alpha stops (68, 20 and 0 out of
 * 255). drawCorner fills a pie-shaped arc with a radial gradient for rounded corners, and drawEdge
 * fills a rectangle with a vertical linear gradient for straight sides. Both apply the caller's
 * matrix inside a save/restore pair and change the RectF they are given. The gradient color and
 * position arrays are static, shared by all instances, and refilled on each draw call.
 */
package shadow;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowDrawer {
    public int midColor;
    public final Path path = new Path();
    public int endColor;
    public final Paint edgePaint;
    public final Paint clearPaint = new Paint();
    public final Paint cornerPaint;
    public final Paint fillPaint = new Paint();
    public static final int[] radialColors = new int[4];
    public int startColor;
    public static final int[] linearColors = new int[3];
    public static final float[] linearPositions = new float[]{0.0f, 0.5f, 1.0f};
    public static final float[] radialPositions = new float[]{0.0f, 0.0f, 0.5f, 1.0f};
    public ShadowDrawer() {
        this(-16777216);
    }

    public ShadowDrawer(int color) {
        setBaseColor(color);
        clearPaint.setColor(0);
        // 4 = Paint.DITHER_FLAG
        Paint paint = new Paint(4);
        this.cornerPaint = paint;
        paint.setStyle(Paint.Style.FILL);
        this.edgePaint = new Paint(paint);
    }

    public Paint getFillPaint() {
        return this.fillPaint;
    }

    /**
     * Derives the three stops from the color's RGB with fixed alphas; the fill paint takes the
     * darkest stop.
     */
    public void setBaseColor(int color) {
        this.startColor = ColorUtils.setAlphaComponent(color, 68);
        this.midColor = ColorUtils.setAlphaComponent(color, 20);
        this.endColor = ColorUtils.setAlphaComponent(color, 0);
        this.fillPaint.setColor(this.startColor);
    }

    // Draws a radial corner shadow; a negative sweep draws the gradient inverted without clipping the arc.
    public void drawCorner(Canvas canvas, Matrix matrix, RectF rectF,
                            int shadowSize, float startAngle, float sweepAngle) {
        boolean negativeSweep = sweepAngle < 0.0f;
        Path path = this.path;
        if (negativeSweep) {
            int[] colors = radialColors;
            colors[0] = 0;
            colors[1] = this.endColor;
            colors[2] = this.midColor;
            colors[3] = this.startColor;
        } else {
            // For a positive sweep the path holds the pie slice of the inner rect; clipping it out
            // later keeps the shadow from painting over the shape.
            path.rewind();
            path.moveTo(rectF.centerX(), rectF.centerY());
            path.arcTo(rectF, startAngle, sweepAngle);
            path.close();
            // Grows the caller's rect outward by shadowSize on every side, so the gradient radius
            // reaches the shadow's outer edge.
            float inset = -shadowSize;
            rectF.inset(inset, inset);
            int[] colors = radialColors;
            colors[0] = 0;
            colors[1] = this.startColor;
            colors[2] = this.midColor;
            colors[3] = this.endColor;
        }
        float width = rectF.width() / 2.0f;
        if (width <= 0.0f) {
            return;
        }
        // Places the first color stop at the inner edge: an inner radius of 10 with shadowSize 10
        // gives a radius of 20, a startRatio of 0.5 and a middle stop at 0.75.
        float startRatio = 1.0f - (shadowSize / width);
        float[] positions = radialPositions;
        positions[1] = startRatio;
        positions[2] = ((1.0f - startRatio) / 2.0f) + startRatio;
        RadialGradient radialGradient = new RadialGradient(rectF.centerX(), rectF.centerY(), width, radialColors, positions, Shader.TileMode.CLAMP);
        this.cornerPaint.setShader(radialGradient);
        canvas.save();
        canvas.concat(matrix);
        // Scales y by height over width, so a gradient whose radius is half the width stretches to
        // the rect's full height.
        canvas.scale(1.0f, rectF.height() / rectF.width());
        if (!negativeSweep) {
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, this.clearPaint);
        }
        canvas.drawArc(rectF, startAngle, sweepAngle, true, this.cornerPaint);
        canvas.restore();
    }

    public void drawEdge(Canvas canvas, Matrix matrix, RectF rectF, int shadowSize) {
        // Adds shadowSize to the bottom and then shifts up by shadowSize, so the bottom ends where
        // it was and the top rises: top 100 and bottom 100 with a size of 8 become 92 and 100,
        // fading from transparent at the top to the darkest stop at the bottom.
        rectF.bottom += (float) shadowSize;
        rectF.offset(0.0f, (float) (-shadowSize));
        int[] colors = linearColors;
        colors[0] = this.endColor;
        colors[1] = this.midColor;
        colors[2] = this.startColor;
        this.edgePaint.setShader(new LinearGradient(rectF.left, rectF.top, rectF.left, rectF.bottom, linearColors, linearPositions, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rectF, this.edgePaint);
        canvas.restore();
    }
}
