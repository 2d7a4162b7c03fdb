package app.resources;

import de.meldalio.mail.R;

/**
 * The design's colour tokens that the screens name, as colour resource ids. No resource stands
 * under a token's own name, so each token names the app's colour that serves its purpose.
 */
public final class ColorTokens {
    /** Dimmed text: the grey between the dark and the bright one. */
    public static final int textDisabled = R.color.grey_between_dark_and_bright;
    /** The ring of a radio button whose option is highlighted for an error: the error colour. */
    public static final int highlightedRadioButton = R.color.advertising_error;
    /** Secondary text, such as the text of an empty list: the app's secondary text colour. */
    public static final int textSecondary = R.color.text_secondary;
    /** Subtle text, such as a note below a list: the empty-state text colour. */
    public static final int subtleText = R.color.empty_state_text;

    /** The dashed outline of the compose screen's add-attachment tile: the dimmed grey. */
    public static final int addAttachmentBorder = R.color.grey_between_dark_and_bright;
    /** The outline of an attachment's tile on the compose screen: the divider colour. */
    public static final int attachmentBorder = R.color.divider;

    private ColorTokens() {
    }
}
