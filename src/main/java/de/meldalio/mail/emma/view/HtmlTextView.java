/*
 * Text view that renders HTML given as a layout attribute and makes its links tappable.
 */
package de.meldalio.mail.emma.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import de.meldalio.mail.R;

public class HtmlTextView extends TextView {
    public HtmlTextView(Context context) {
        super(context);
        init(context, null);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Index 0 is the first attribute of the HtmlTextView styleable; when it is absent,
        // getString returns null and the existing text is kept.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HtmlTextView, 0, 0);

        final String html = a.getString(0);

        if (html != null) {
            setText(Html.fromHtml(html));
        }

        setLinksClickable(true);

        setMovementMethod(LinkMovementMethod.getInstance());

        // Recycled last, after the attribute value has been read.
        a.recycle();
    }
}
