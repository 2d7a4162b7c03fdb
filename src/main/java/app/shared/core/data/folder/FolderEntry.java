package app.shared.core.data.folder;

/**
 * A stored folder of an account: its row id and its path.
 */
public class FolderEntry {

    private final long id;
    private final String path;

    public FolderEntry(long id, String path) {
        this.id = id;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}
