package f.a.a.c.c;

/** Stands in for the older code's folder under its short name: the folder with its path. */
public class h_2 {

    private final Path path;

    public h_2(String path) {
        this.path = new Path(path);
    }

    /** The folder's path. */
    public Path d() {
        return path;
    }

    /** A folder path, such as "INBOX/Sent". */
    public static final class Path {

        private final String value;

        public Path(String value) {
            this.value = value;
        }

        /** The path as text. */
        public String b() {
            return value;
        }
    }
}
