/*
 * Loads font files from the app's assets into a static cache keyed by font name and applies them
 * to views. preloadFonts must run first: it groups files named like name_style.ttf into one
 * AssetFont per name, one typeface per style. applyFont then walks a view tree using each view's
 * tag as the font name; a matching TextView keeps its current bold or italic style, falling back
 * to the normal face with Android style flags when the font lacks that style.
 */
package de.meldalio.mail.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import de.meldalio.login.util.LogWrapper;
import de.meldalio.mail.emma.view.adapter.FontWrappedSpinnerAdapter;
import de.meldalio.mail.graphics.AssetFont;
import de.meldalio.mail.graphics.TypefaceStyle;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FontUtil {
	private static final boolean DEBUG = false;
	private static final String TAG = FontUtil.class.getSimpleName();
	private static final String DEFAULT_ASSET_FOLDER = "fonts";

    private static final List<String> ALLOWED_FILE_EXT =
            Arrays.asList(
                    "ttf",
                    "otf"
            );

    /**
     * Group 1 is the font name (lowercase letters and hyphens), group 2 one of TypefaceStyle's
     * string forms, then a ttf or otf extension.
     */
    private static final Pattern FILE_PATTERN =
            Pattern.compile("([a-z-]+)_(" + TextUtils.join("|", TypefaceStyle.values()) +")\\.(" + TextUtils.join("|", ALLOWED_FILE_EXT) + ")");
	
	/**
	 * Filled by preloadFonts and only read elsewhere.
	 */
	private static final Map<String, AssetFont> fontCache = new HashMap<String, AssetFont>();
	
	private FontUtil() {
		/* no-op */
	}
	
	public static AssetFont getFont(final String name) {
		return fontCache.get(name);
	}

	/**
	 * A FontApplyer view handles itself with a null name; a ViewGroup whose tag names a cached
	 * font applies it to its direct TextView children, or wraps a Spinner's adapter, and is not
	 * descended further; other ViewGroups recurse into each child; a TextView with a String tag
	 * gets that font. Returns the same view.
	 */
	public static View applyFont(final View view) {
		if (view instanceof FontApplyer) {
			((FontApplyer) view).applyFont(view, null);
		} else if (view instanceof ViewGroup) {
			final Object tag = view.getTag();
			if (fontCache.containsKey(tag)) {
				if (view instanceof Spinner) {
					wrapFontApplyer((Spinner) view, (String) tag);
				} else {
					applyFont(view, (String) tag);
				}
			} else {
				final int childCount = ((ViewGroup) view).getChildCount();
				for(int i = 0; i < childCount; ++i) {
					final View child = ((ViewGroup) view).getChildAt(i);
					applyFont(child);
				}
			}
		} else if (view instanceof TextView) {
            final Object tag = view.getTag();
            if (tag instanceof String) {
                applyFont(view, (String) tag);
            }
		}

		return view;
	}

	/**
	 * Returns the view unchanged if it is null or the name is not cached. For a ViewGroup only
	 * direct TextView children change; each keeps its current style through TypefaceStyle.valueOf.
	 */
	public static View applyFont(final View view, final String name) {
		final AssetFont font = fontCache.get(name);

		if(view == null || font == null) {
			return view;
		}
		
		LogWrapper.d(TAG, "Apply " + name + " to " + view.getClass().getSimpleName());

		if (view instanceof FontApplyer) {
			((FontApplyer) view).applyFont(view, name);
		} else if (view instanceof ViewGroup) {
			final ViewGroup v = (ViewGroup) view;
			final int childCount = v.getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View child = v.getChildAt(i);
                if(child instanceof TextView) {
                    final TextView textView = (TextView) child;
                    applyFontInternal(textView, font, TypefaceStyle.valueOf(textView.getTypeface()));
                }
			}
		} else if (view instanceof TextView) {
			final TextView textView = (TextView) view;
			applyFontInternal(textView, font, TypefaceStyle.valueOf(textView.getTypeface()));
		}

		return view;
	}

	/**
	 * Replace the current {@link SpinnerAdapter} with a wrapped {@link FontWrappedSpinnerAdapter} to enable
	 * font apply for the dropdown (if wasn't already wrapped). 
	 * 
	 * @param spinner
	 * @param fontName
	 */
	private static void wrapFontApplyer(final Spinner spinner, final String fontName) {
		SpinnerAdapter adapter = spinner.getAdapter();
		if(adapter == null) {
			return;
		}
		
		// An adapter already implementing FontApplyer is left as is, so repeated calls don't wrap
		// it twice.
		if(!(adapter instanceof FontApplyer)) {
			adapter = FontWrappedSpinnerAdapter.wrap(adapter, fontName);
			spinner.setAdapter(adapter);
		}
	}
	
	/**
	 * Uses the face for the exact style if loaded, else the NORMAL face with the style as Android
	 * flags; with neither, the typeface stays unchanged.
	 */
	private static void applyFontInternal(final TextView view, final AssetFont font, final TypefaceStyle typefaceStyle) {
		if (font.has(typefaceStyle)) {
			view.setTypeface(font.get(typefaceStyle));
		} else if (font.has(TypefaceStyle.NORMAL)) {
			view.setTypeface(font.get(TypefaceStyle.NORMAL), typefaceStyle.getAndroidStyle());
		}
	}
	
	/**
	 * Listing errors are logged, not thrown, so callers continue without the new fonts.
	 */
	public static void preloadFonts(final Context context) {
		try {
			preloadFonts(context, DEFAULT_ASSET_FOLDER);
		} catch (final IOException e) {
			LogWrapper.e(TAG, "Couldn't load fonts.", e);
		}
	}

	private static void preloadFonts(final Context context, final String assets) throws IOException {
		for (final String file : context.getAssets().list(assets)) {
			// Each file has its own try, so a file that doesn't match or fails to load is logged
			// and skipped while the rest still load.
			try {
                final Matcher matcher = FILE_PATTERN.matcher(file);
                if(matcher.matches()) {

                    final TypefaceStyle style = TypefaceStyle.fromString(matcher.group(2));
                    if(style == null) {
                        throw new IllegalArgumentException("Style must be one of: " + Arrays.toString(TypefaceStyle.values()));
                    }

                    final String name = matcher.group(1);
                    AssetFont assetFont = fontCache.get(name);
                    if(assetFont == null) {
                        assetFont = new AssetFont(name);
                        fontCache.put(name, assetFont);
                    }

                    // list returns bare names, so the folder is prefixed, giving e.g. fonts/ plus
                    // the file name.
                    final String filePath = new File(assets, file).getPath();

                    assetFont.add(
                            style,
                            Typeface.createFromAsset(context.getAssets(), filePath));
                } else {
                    throw new IllegalArgumentException("Pattern doesn't match '" + FILE_PATTERN.toString() + "'");
                }
			} catch (Exception e) {
				LogWrapper.w(TAG, "Couldn't load " + file + ". Skipping it.", e);
			}
		}

        LogWrapper.d(TAG, "Loaded fonts: " + Arrays.toString(fontCache.values().toArray()));
	}

	/**
	 * Replaces the title with one spanned over its full length by the typeface for typefaceStyle
	 * and enlarged 1.4 times; an unknown fontName leaves it unchanged.
	 */
	public static void applyFontToMenuItem(MenuItem menuItem, String fontName, TypefaceStyle typefaceStyle) {
		if (fontCache.containsKey(fontName)) {
			AssetFont font = fontCache.get(fontName);
			Typeface typeface = font.get(typefaceStyle);

			SpannableString spannableString = new SpannableString(menuItem.getTitle());
			spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			spannableString.setSpan(new RelativeSizeSpan(1.4f), 0, spannableString.length(), 0);
			menuItem.setTitle(spannableString);
		}
	}
}
