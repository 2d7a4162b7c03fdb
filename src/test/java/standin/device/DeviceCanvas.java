package standin.device;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;

/**
 * Stand-in for what a device's screen shows of a bitmap that text was drawn into: Robolectric's
 * canvas records the text drawn on it, but not on its bitmap, and the canvas is gone once the
 * bitmap is drawn. This canvas keeps Robolectric's record and also notes each drawn text under its
 * bitmap, which {@link #drawnText(Bitmap)} reads (the launcher prints it for a widget's bitmaps).
 */
@Implements(Canvas.class)
public class DeviceCanvas extends ShadowLegacyCanvas {

    /** The texts drawn into each bitmap, in drawing order. */
    private static final Map<Bitmap, List<String>> drawn = Collections.synchronizedMap(new WeakHashMap<>());

    private Bitmap bitmap;

    @Implementation
    @Override
    protected void __constructor__(Bitmap bitmap) {
        super.__constructor__(bitmap);
        this.bitmap = bitmap;
    }

    @Implementation
    @Override
    protected void setBitmap(Bitmap bitmap) {
        super.setBitmap(bitmap);
        this.bitmap = bitmap;
    }

    @Implementation
    @Override
    protected void drawText(String text, float x, float y, Paint paint) {
        super.drawText(text, x, y, paint);
        note(text);
    }

    @Implementation
    @Override
    protected void drawText(String text, int start, int end, float x, float y, Paint paint) {
        super.drawText(text, start, end, x, y, paint);
        note(text.substring(start, end));
    }

    @Implementation
    @Override
    protected void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
        super.drawText(text, start, end, x, y, paint);
        note(text.subSequence(start, end).toString());
    }

    @Implementation
    @Override
    protected void drawText(char[] text, int index, int count, float x, float y, Paint paint) {
        super.drawText(text, index, count, x, y, paint);
        note(new String(text, index, count));
    }

    private void note(String text) {
        if (bitmap != null) {
            drawn.computeIfAbsent(bitmap, b -> Collections.synchronizedList(new ArrayList<>())).add(text);
        }
    }

    /** The texts drawn into the bitmap, in drawing order (empty when none was). */
    public static List<String> drawnText(Bitmap bitmap) {
        List<String> texts = drawn.get(bitmap);
        return texts == null ? new ArrayList<>() : new ArrayList<>(texts);
    }
}
