package de.meldalio.auth.sso.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A link span drawn in the link colour but without an underline.
 */
public abstract class NonUnderlinedClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
    }
}
