/*
 * Text view that applies an optional font named by the sso_fontName XML attribute, loaded from the
 * fonts asset folder, and always makes links in its text clickable.
 */
package de.meldalio.login.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import lib.core.app.res.Styleable;

public class SSOCustomizedTextView extends TextView {
	public SSOCustomizedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadFontFromAttributes(attrs);
	}
	public SSOCustomizedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadFontFromAttributes(attrs);
	}
	public SSOCustomizedTextView(Context context) {
		super(context);
		
		// Null skips the font lookup but still installs the link handling at the end of
		// loadFontFromAttributes.
		loadFontFromAttributes(null);
	}
	public final void loadFontFromAttributes(AttributeSet attrs) {
		if(attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.SSOCustomizedTextView);
			
			String font = a.getString(Styleable.SSOCustomizedTextView_sso_fontName);
			if (font != null) {
				Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font);
				this.setTypeface(tf);
			}
			a.recycle();
		}
		// Runs even when attrs is null, so every instance, including code-created ones, handles
		// taps on link spans through the shared LinkMovementMethod singleton.
		this.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
