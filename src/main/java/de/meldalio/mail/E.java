package de.meldalio.mail;

/**
 * Holds values that the older app keeps hidden; the application looks its fields up by name.
 * This build holds none of their values.
 */
public final class E {

    private E() {
    }

    /**
     * The Spica client's hidden credentials.
     */
    public static final class spica {

        public static final StringBuilder app_id = new StringBuilder();

        public static final StringBuilder app_secret = new StringBuilder();

        private spica() {
        }
    }
}
