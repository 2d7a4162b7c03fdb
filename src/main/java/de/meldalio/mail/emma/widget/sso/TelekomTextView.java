/*
 * A TextView whose font is picked by an integer font type, given either by an XML layout attribute
 * or at runtime through setTypeface(int). Both paths hand the number to TypeFaceCache.get, which
 * maps it to a font asset path and loads each asset at most once. All constructors funnel into the
 * three-argument one, which reads the attribute only after the superclass is built.
 */
package de.meldalio.mail.emma.widget.sso;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import de.meldalio.mail.R;

public class TelekomTextView extends TextView{

    /**
     * These values are passed to setTypeface(int) or set by the XML attribute; any number outside
     * 1 to 6, including 0, resolves to the NOR asset through the default case of
     * TypeFaceCache.getTypefaceName.
     */
    public static final int TELEKOM_TYPEFACE_NOR = 0;
    public static final int TELEKOM_TYPEFACE_HAL = 1;
    public static final int TELEKOM_TYPEFACE_FET = 2;
    public static final int TELEKOM_TYPEFACE_HEAD_REG = 3;
    public static final int TELEKOM_TYPEFACE_HEAD_ULT = 4;
    public static final int TELEKOM_TYPEFACE_ICON = 5;
    public static final int TELEKOM_TYPEFACE_UI = 6;


    @FunctionalInterface
    public interface FormLinkOnClickListener {
        void onClick(View v, String link);
    }



    public TelekomTextView(Context context) {
        this(context, null);
    }
    
    private void getParameterFromXml(Context context, AttributeSet attrs){
        if(attrs != null){
            TypedArray attrib = context.obtainStyledAttributes(attrs, R.styleable.TelekomTextView);
            // Index 0 of the styleable array is read, with -1 when the attribute is absent, so an
            // unset attribute still applies the NOR font.
            int type = attrib.getInt(0, -1);
            // In the layout preview the font asset is never loaded, but the array must still be
            // recycled before returning.
            if (isInEditMode()) {
                attrib.recycle();
                return;
              }
            setTypeface(TypeFaceCache.get(context.getAssets(), type));
            attrib.recycle();
        }
    }
    
    /**
     * Uses the view's own context to reach the assets, so it can be called any time after
     * construction.
     */
    public void setTypeface(int fontType) {
        Typeface tf = TypeFaceCache.get(getContext().getAssets(), fontType);
        setTypeface(tf);
    }

    public TelekomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TelekomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getParameterFromXml(context, attrs);
    }
}
