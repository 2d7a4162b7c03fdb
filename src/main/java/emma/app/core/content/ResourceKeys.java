package emma.app.core.content;

import de.meldalio.mail.R;

/**
 * String resources whose values are the keys of user settings in the shared preferences.
 */
public final class ResourceKeys {

    public static final int KEY_USER_ENABLE_LOAD_EXTERNAL_DATA = R.string.KEY_USER_ENABLE_LOAD_EXTERNAL_DATA;

    private ResourceKeys() {
    }
}
