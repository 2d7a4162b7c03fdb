package f.a.a.g;

import app.mail.core.util.AccountHashing;

/** Stands in for the older code's hashing helpers under their short names. */
public final class e_2 {

    private e_2() {
    }

    /** The hash under which the tracking reports an address: hands on to AccountHashing. */
    public static final class a_2 {

        private a_2() {
        }

        public static String a(String value) {
            return AccountHashing.md5hash(value);
        }
    }
}
