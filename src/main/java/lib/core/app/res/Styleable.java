package lib.core.app.res;

import de.meldalio.mail.R;

/**
 * The attribute sets of the login library's custom views: each holds the sso_fontName attribute,
 * read at index 0.
 */
public final class Styleable {
    public static final int[] SSOCustomizedButton = {R.attr.sso_fontName};
    public static final int SSOCustomizedButton_sso_fontName = 0;
    public static final int[] SSOCustomizedTextView = R.styleable.SSOCustomizedTextView;
    public static final int SSOCustomizedTextView_sso_fontName = R.styleable.SSOCustomizedTextView_sso_fontName;

    private Styleable() {
    }
}
