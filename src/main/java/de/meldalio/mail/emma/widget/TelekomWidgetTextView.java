/*
 * Each public builder fixes a size, weight and colour, then hands the text to render. render
 * measures the text with a Paint and draws it into a bitmap cut to the text's width and the font's
 * line height. Sizes are in sp, so the bitmaps follow the device's density and the user's font
 * scale.
 */
package de.meldalio.mail.emma.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;

/**
 * Renders the texts of the home-screen widget's rows as bitmaps, so that they show in the app's
 * type sizes and weights inside RemoteViews: sender (bold while unread), subject, date and the
 * unread-count bubble.
 */
public final class TelekomWidgetTextView {

    private static final float SENDER_SIZE_SP = 15f;
    private static final float SUBJECT_SIZE_SP = 14f;
    private static final float DATE_SIZE_SP = 12f;
    private static final float BUBBLE_SIZE_SP = 12f;

    private TelekomWidgetTextView() {
    }

    public static Bitmap buildTextImageEmailItemSender(Context context, String text, boolean bold) {
        return render(context, text, SENDER_SIZE_SP, bold, Color.BLACK);
    }

    public static Bitmap buildTextImageEmailItemSubject(Context context, String text) {
        return render(context, text, SUBJECT_SIZE_SP, false, Color.DKGRAY);
    }

    public static Bitmap buildTextImageEmailItemDate(Context context, String text) {
        return render(context, text, DATE_SIZE_SP, false, Color.GRAY);
    }

    public static Bitmap buildTextImageEmailUnreadBubble(Context context, String text) {
        return render(context, text, BUBBLE_SIZE_SP, true, Color.WHITE);
    }

    private static Bitmap render(Context context, String text, float sizeSp, boolean bold, int color) {
        String value = text == null ? "" : text;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        // applyDimension turns sp into pixels; for example, 15 sp at density 2 and font scale 1
        // gives 30 px.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                context.getResources().getDisplayMetrics()));
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        paint.setColor(color);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // createBitmap fails for a side of zero, so empty or null text still gives a bitmap at
        // least one pixel wide.
        int width = Math.max(1, (int) Math.ceil(paint.measureText(value)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The ascent is negative, so -ascent puts the baseline where the tallest glyphs touch the
        // top. With ascent -28 and descent 7, the bitmap is 35 high and the baseline sits at 28.
        new Canvas(bitmap).drawText(value, 0, -metrics.ascent, paint);
        return bitmap;
    }
}
