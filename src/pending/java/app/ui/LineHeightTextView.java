/*
 * Sets a view's line height from style attributes. After super returns, the constructor calls
 * initLineHeight. When isLineHeightEnabled holds and the view's own attributes give no line-height
 * value, initLineHeight reads a referenced style id and applies the first line height resolved
 * from that style. setTextAppearance repeats the style step for each new appearance, so a value
 * from the view's own attributes takes precedence only at construction.
 */
package app.ui;

import I6.j_2;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import r.B_2;

public class LineHeightTextView extends B_2 {
    public LineHeightTextView(Context context, AttributeSet attributeSet) {
        // Uses the platform's default text view style attribute as the default style.
        this(context, attributeSet, android.R.attr.textViewStyle);
    }

    public LineHeightTextView(Context context, AttributeSet attributeSet, int styleAttr) {
        // getContext() in initLineHeight returns whatever context super received here, the result
        // of g7.a_2.c rather than the raw argument.
        super(g7.a_2.c(context, attributeSet, styleAttr, 0), attributeSet, styleAttr);
        initLineHeight(attributeSet, styleAttr, 0);
    }

    public final void applyLineHeight(Resources.Theme theme, int styleResId) {
        // The value is read before recycle, because a TypedArray may not be used once recycled.
        TypedArray styleAttrs = theme.obtainStyledAttributes(styleResId, j_2.q3);
        int resolg = firstResolvedAttr(getContext(), styleAttrs, j_2.s3, j_2.t3);
        styleAttrs.recycle();

        // A negative result means neither attribute resolved, so the current line height is kept.
        if (resolg >= 0) {
            setLineHeight(resolg);
        }
    }

    // Returns the first attribute that resolves to a dimension, or -1 if none does.
    public static int firstResolvedAttr(Context context, TypedArray typedArray, int... resIds) {
        int attrValue = -1;
        // Stops at the first value of zero or more. Example: if s3 gives -1 and t3 gives 24, the
        // result is 24 and no further ids are tried.
        for (int i = 0; i < resIds.length && attrValue < 0; i++) {
            attrValue = Z6.c_2.c(context, typedArray, resIds[i], -1);
        }

        return attrValue;
    }

    public static int getLineHeightAttrResId(Resources.Theme theme, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray a = theme.obtainStyledAttributes(attributeSet, j_2.u3, defStyleAttr, defStyleRes);
        // -1 marks the absence of a style reference; initLineHeight tests for exactly that value.
        int id = a.getResourceId(j_2.v3, -1);
        a.recycle();
        return id;
    }

    public static boolean hasLineHeightAttr(Context context, Resources.Theme theme, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray a = theme.obtainStyledAttributes(attributeSet, j_2.u3, defStyleAttr, defStyleRes);
        int lineHeightAttr = firstResolvedAttr(context, a, j_2.w3, j_2.x3);
        a.recycle();
        return lineHeightAttr != -1;
    }

    public final void initLineHeight(AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        if (isLineHeightEnabled(context)) {
            Resources.Theme theme = context.getTheme();
            // The view's own line-height attributes win; the referenced style is consulted only
            // when neither w3 nor x3 resolved.
            if (!hasLineHeightAttr(context, theme, attributeSet, defStyleAttr, defStyleRes)) {
                int appearanceId = getLineHeightAttrResId(theme, attributeSet, defStyleAttr, defStyleRes);
                if (appearanceId != -1) {
                    applyLineHeight(theme, appearanceId);
                }
            }
        }
    }

    public static boolean isLineHeightEnabled(Context context) {
        return Z6.b_2.b(context, I6.a_2.L, true);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // The superclass call runs first, so the line height read from resId is set after the new
        // appearance is applied.
        super.setTextAppearance(context, resId);
        if (isLineHeightEnabled(context)) {
            applyLineHeight(context.getTheme(), resId);
        }
    }
}
