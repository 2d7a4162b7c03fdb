/*
 * Custom TextView that can load its typeface from the app's assets, chosen by the sso_fontName XML
 * attribute, and can turn HTML links into clickable spans that report their URL to a listener
 * instead of opening it. Each constructor delegates to init, which reads the attribute and
 * installs LinkMovementMethod so that spans receive taps. attachClickable parses HTML, swaps each
 * URLSpan for a NonUnderlinedClickableSpan over the same range with the same flags, and then sets
 * the rebuilt text.
 */
package de.meldalio.auth.sso.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import de.meldalio.auth.sso.R;

public class SSOCustomizedTextView extends TextView {

    public SSOCustomizedTextView(Context context) {
        super(context);
        // Views built from code have no attribute set, so init only installs the movement method
        // and the default typeface stays.
        init(null);
    }

    public SSOCustomizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SSOCustomizedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {

        if (attrs != null) {

            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SSOCustomizedTextView);

            String fontName = typedArray.getString(R.styleable.SSOCustomizedTextView_sso_fontName);

            if (fontName != null) {

                // The font path is relative to the assets folder: for sso_fontName "Bold.ttf" the
                // file read is assets/fonts/Bold.ttf.
                Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);

                setTypeface(typeFace);
            }

            // A TypedArray is a shared resource and has to be recycled once the attributes have
            // been read.
            typedArray.recycle();
        }

        // Without a LinkMovementMethod, clickable spans in the text get no touch events.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void attachClickable(String text, final LinkOnClickListener listener) {
        Spanned result = Html.fromHtml(text);

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(result);

        // Only URLSpan instances are collected, which Html.fromHtml creates for anchors that carry
        // an href.
        URLSpan[] urls = spanBuilder.getSpans(0, text.length(), URLSpan.class);

        for (final URLSpan span : urls) {
            // Start, end and flags are read before the span is removed, because removeSpan
            // discards them.
            int start = spanBuilder.getSpanStart(span);
            int end = spanBuilder.getSpanEnd(span);
            int flags = spanBuilder.getSpanFlags(span);
            NonUnderlinedClickableSpan clickable = new NonUnderlinedClickableSpan() {

                @Override
                public void onClick(View widget) {
                    // The original span is captured, so the listener gets the href of the link
                    // that was tapped.
                    listener.onClick(widget, span.getURL());
                }
            };

            // The new span is added over the identical range before the old one is removed, so the
            // link text stays clickable.
            spanBuilder.setSpan(clickable, start, end, flags);
            spanBuilder.removeSpan(span);
        }

        setText(spanBuilder);
        // Installed again here so that link taps work even if the movement method was changed
        // after construction.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void attachClickable(final LinkOnClickListener listener) {
      // Parses the displayed text again as HTML, but toString drops existing spans, so links
      // appear only if the text literally contains anchor tags.
      attachClickable(getText().toString(), listener);
    }

    // String callback interface
    public interface LinkOnClickListener {
        /**
         * Receives the tapped view and the href of the link that was tapped.
         */
        public void onClick(View view, String url);
    }
}
