/*
 * Holds three drawable resource ids as constants that callers name through this class; the private
 * constructor keeps it from being instantiated.
 */
package resources;

import de.meldalio.mail.R;

/** The drawable resource ids the callers name. */
public final class ImageIds {
    public static final int made_in_germany = R.drawable.made_in_germany;
    public static final int primary_mail_address = R.drawable.primary_mail_address;
    public static final int primary_mail_address_dark = R.drawable.primary_mail_address_dark;

    private ImageIds() {
    }
}
