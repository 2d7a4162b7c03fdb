package de.meldalio.mail;

/**
 * The older generation's sign-in client settings. Their values are not part of the code: each is
 * read from a setting when it is used.
 */
public final class ClientConfig {

    private ClientConfig() {
    }

    /** The sign-in service's client. */
    public static final class sam3 {

        /** The client id, from the setting meldalio.older.sso.client_id (empty when unset). */
        public static final Setting client_id = new Setting("meldalio.older.sso.client_id");

        private sam3() {
        }
    }

    /** A value that is read from a system property each time it is asked for. */
    public static final class Setting {

        private final String name;

        Setting(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return System.getProperty(name, "");
        }
    }
}
