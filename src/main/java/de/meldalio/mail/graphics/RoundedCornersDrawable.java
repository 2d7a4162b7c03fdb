package de.meldalio.mail.graphics;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Matrix.ScaleToFit;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Draws a bitmap clipped to a rounded rectangle, with a separate radius per corner and the
 * rectangle inset from the edges.
 */
public class RoundedCornersDrawable extends Drawable {

    public static final int INDEX_TOP_LEFT = 0;
    public static final int INDEX_TOP_RIGHT = 1;
    public static final int INDEX_BOTTOM_RIGHT = 2;
    public static final int INDEX_BOTTOM_LEFT = 3;

    private final BitmapShader mBitmapShader;
    private final Paint mPaint;
    private final RectF mRect = new RectF();
    private final RectF mBitmapRect = new RectF();
    private final RectF mMappedBitmapRect = new RectF();
    private final Matrix mShaderMatrix = new Matrix();
    private final Path mPath;

    /**
     * Path.addRoundRect takes an x and a y radius per corner, in the order top left, top right,
     * bottom right, bottom left.
     */
    private final float[] radii = new float[8];

    private final int mMargin;
    /**
     * Fixed to FIT_CENTER, which updateShaderMatrix handles in its default branch.
     */
    private final ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;

    /**
     * Sets the individual round corner radii in pixels.
     * 
     * @param bitmap
     *            bitmap to round the corners of
     * @param radii
     *            round corner radii in pixels in the order: top left, top right,
     *            bottom right, bottom left (can receive any int constant INDEX_TOP_LEFT,
     *            INDEX_TOP_RIGHT, INDEX_BOTTOM_RIGHT INDEX_BOTTOM_LEFT)
     * @param inset
     *            margin in pixels to inset the rounded corners container within the
     *            bitmap
     */
    public RoundedCornersDrawable(Bitmap bitmap, float[] radii, int inset) {
        // CLAMP repeats the bitmap's edge pixels, so parts of the path beyond the mapped bitmap
        // show edge colours rather than tiles.
        mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The identity matrix is used until onBoundsChange supplies real bounds.
        mBitmapShader.setLocalMatrix(mShaderMatrix);
        mPath = new Path();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setShader(mBitmapShader);

        mMargin = inset;

        // Source rectangle in bitmap pixels, used as the input of setRectToRect.
        mBitmapRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // For example, a 100x80 bitmap with inset 4 gives (4,4,96,76). onBoundsChange replaces
        // this with the drawable's size.
        mRect.set(mMargin, mMargin, bitmap.getWidth() - mMargin, bitmap.getHeight() - mMargin);

        // Each corner radius is used for both x and y, giving circular corners. For example,
        // {8,4,4,8} becomes {8,8,4,4,4,4,8,8}. The radii array must hold at least 4 values.
        this.radii[0] = radii[0];
        this.radii[1] = radii[0];

        this.radii[2] = radii[1];
        this.radii[3] = radii[1];

        this.radii[4] = radii[2];
        this.radii[5] = radii[2];

        this.radii[6] = radii[3];
        this.radii[7] = radii[3];
    }

    /**
     * Sets individual rounded corner radii in pixels. In contrast to
     * {@link #RoundedCornersDrawable(Bitmap, float[], int)} this only takes the top left and
     * top right radius; the bottom left corner uses the top left radius and the bottom
     * right corner uses the top right radius.
     * 
     * @param bitmap
     *            bitmap to round the corners of
     * @param radiusTopLeft
     *            round corner radius in pixels for the top left corner
     * @param radiusTopRight
     *            round corner radius in pixels for the top right corner
     * @param inset
     *            margin in pixels to inset the rounded corners container within the
     *            bitmap
     */
    public RoundedCornersDrawable(Bitmap bitmap, float radiusTopLeft, float radiusTopRight,
            int inset) {
        // The order {TL, TR, TR, TL} makes bottom right reuse the top right radius and bottom left
        // reuse the top left radius.
        this(bitmap, new float[] {
                radiusTopLeft, radiusTopRight, radiusTopRight, radiusTopLeft
        }, inset);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Only the size of the bounds is used; the rectangle always starts at (inset, inset). For
        // example, 200x100 bounds with inset 4 give (4,4,196,96).
        mRect.set(mMargin, mMargin, bounds.width() - mMargin, bounds.height() - mMargin);

        mPath.reset();
        mPath.addRoundRect(mRect, radii, Path.Direction.CW);

        // The shader matrix maps the bitmap onto mRect, so it must be rebuilt after mRect changes.
        updateShaderMatrix();
    }

    @Override
    public void draw(Canvas canvas) {
        // Only the path is painted and the shader fills it with the bitmap, so the rounded corners
        // stay transparent.
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public int getOpacity() {
        // Always translucent, because the cut corners are transparent whatever the bitmap holds.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public void setDither(boolean dither) {
        mPaint.setDither(dither);
        invalidateSelf();
    }

    @Override
    public void setFilterBitmap(boolean filter) {
        mPaint.setFilterBitmap(filter);
        invalidateSelf();
    }

    /**
     * Builds the bitmap-to-drawable mapping for mScaleType and installs it on the shader. It needs
     * mRect and mBitmapRect to be set first.
     */
    private void updateShaderMatrix() {
        float scale;
        float dx;
        float dy;

        switch (mScaleType) {
        case CENTER:
            mShaderMatrix.set(null);
            mShaderMatrix.setTranslate((int) ((mRect.width() - mBitmapRect.width()) * 0.5f + 0.5f),
                    (int) ((mRect.height() - mBitmapRect.height()) * 0.5f + 0.5f));
            break;

        case CENTER_CROP:
            mShaderMatrix.set(null);

            dx = 0;
            dy = 0;
            // Compares aspect ratios by cross-multiplying, so no division is needed.
            if (mBitmapRect.width() * mRect.height() > mRect.width() * mBitmapRect.height()) {
                scale = mRect.height() / mBitmapRect.height();
                dx = (mRect.width() - mBitmapRect.width() * scale) * 0.5f;
            } else {
                scale = mRect.width() / mBitmapRect.width();
                dy = (mRect.height() - mBitmapRect.height() * scale) * 0.5f;
            }

            mShaderMatrix.setScale(scale, scale);
            mShaderMatrix.postTranslate((int) (dx + 0.5f) + mBitmapRect.width(),
                    (int) (dy + 0.5f) + mBitmapRect.width());
            break;

        case CENTER_INSIDE:
            mShaderMatrix.set(null);

            if (mBitmapRect.width() <= mRect.width() &&
                    mBitmapRect.height() <= mRect.height()) {
                scale = 1.0f;
            } else {
                // The smaller ratio is taken so both width and height fit.
                scale = Math.min(mRect.width() / mBitmapRect.width(), mRect.height() / mBitmapRect.height());
            }

            dx = (int) ((mRect.width() - mBitmapRect.width() * scale) * 0.5f + 0.5f);
            dy = (int) ((mRect.height() - mBitmapRect.height() * scale) * 0.5f + 0.5f);

            mShaderMatrix.setScale(scale, scale);
            mShaderMatrix.postTranslate(dx, dy);

            mShaderMatrix.mapRect(mRect);
            mRect.inset(mBitmapRect.width() / 2, mBitmapRect.width() / 2);

            mShaderMatrix.setRectToRect(mBitmapRect, mRect, ScaleToFit.FILL);
            break;

        default:
            // CENTER keeps the aspect ratio and centres the bitmap in mRect. For example, a 100x50
            // bitmap in (4,4,196,96) scales by min(1.92,1.84)=1.84 to 184x92, placed at x=8.
            // Afterwards mMappedBitmapRect holds that area in drawable coordinates.
            mShaderMatrix.setRectToRect(mBitmapRect, mRect, ScaleToFit.CENTER);
            mShaderMatrix.mapRect(mMappedBitmapRect, mBitmapRect);
            break;

        case FIT_END:
            mShaderMatrix.setRectToRect(mBitmapRect, mRect, ScaleToFit.END);
            mShaderMatrix.mapRect(mBitmapRect);
            break;

        case FIT_START:
            mShaderMatrix.setRectToRect(mBitmapRect, mRect, ScaleToFit.START);
            mShaderMatrix.mapRect(mBitmapRect);
            break;

        case FIT_XY:
            mRect.inset(mBitmapRect.width() / 2, mBitmapRect.width() / 2);
            mShaderMatrix.set(null);
            mShaderMatrix.setRectToRect(mBitmapRect, mRect, ScaleToFit.FILL);
            break;
        }

        // The updated matrix is applied to the shader every time it is rebuilt.
        mBitmapShader.setLocalMatrix(mShaderMatrix);
    }

}
