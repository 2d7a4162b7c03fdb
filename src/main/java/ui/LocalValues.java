package ui;

import androidx.compose.material3.RippleConfiguration;

/**
 * Values that the screens provide to composition locals around their content.
 */
public abstract class LocalValues {
    /**
     * The ripple configuration a filled button provides to its content: the theme's own ripple.
     */
    public static final RippleConfiguration defaultValue() {
        return new RippleConfiguration();
    }
}
