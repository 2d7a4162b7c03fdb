/*
 * Button whose typeface can be set from layout XML: each constructor passes its attribute set to
 * loadFontFromAttributes, which reads sso_fontName and loads that file from the fonts asset
 * folder.
 */
package de.meldalio.login.util.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import lib.core.app.res.Styleable;

public class SSOCustomizedButton extends Button {
	public SSOCustomizedButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		
		loadFontFromAttributes(attrs);
	}


	public SSOCustomizedButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadFontFromAttributes(attrs);
	}

	public SSOCustomizedButton(Context context) {
		super(context);
		// Code-created buttons have no attribute set, so null keeps the platform default typeface.
		loadFontFromAttributes(null);
	}
	public final void loadFontFromAttributes(AttributeSet attrs) {
		if(attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, Styleable.SSOCustomizedButton);
			
			String font = a.getString(Styleable.SSOCustomizedButton_sso_fontName);
			if (font != null) {
				// Example: sso_fontName "a.ttf" loads asset path fonts/a.ttf; createFromAsset
				// throws when no such asset exists.
				Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + font);
				this.setTypeface(tf);
			}
			// Recycled whether or not a font was found; the array must not be read after this.
			a.recycle();
		}
		
	}
}
