/*
 * Applies a custom font to an EditText inflated from XML: the font-name attribute, if present, is
 * loaded as a typeface from the fonts/ folder of the app's assets. Every constructor runs the same
 * step after the superclass is built.
 */
package de.meldalio.login.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import de.meldalio.mail.R;

public class SSOCustomizedEditText extends EditText {

	public SSOCustomizedEditText(Context context) {
		super(context);
		// No XML attributes here, so the default typeface stays.
		applyAttributes(null);
	}

	public SSOCustomizedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public SSOCustomizedEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}

	public final void applyAttributes(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray attributes = getContext().obtainStyledAttributes(attrs,
					R.styleable.SSOCustomizedEditText);
			String fontName = attributes
					.getString(R.styleable.SSOCustomizedEditText_sso_fontName);
			if (fontName != null) {
				Typeface typeface = Typeface.createFromAsset(getContext()
						.getAssets(), "fonts/" + fontName);
				setTypeface(typeface);
			}
			attributes.recycle();
		}
	}

}
