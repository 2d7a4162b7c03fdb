package mail.telekom.de.model;

/**
 * key is fixed. displayName stays null until setDisplayName is called.
 */
public class DrawerMenuItemName {
    public String displayName;
    public String label;
    public final String key;

    public DrawerMenuItemName(String key, String label) {
        this.key = key;
        this.label = label;
    }

    /**
     * label stays null.
     */
    public DrawerMenuItemName(String key) {
        this.key = key;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLabel() {
        return label;
    }

    public String getKey() {
        return key;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** The account that an account row stands for: its key. */
    public String getAccountName() {
        return key;
    }

    /** The name shown when no display name is set: the key. */
    public String getDefaultName() {
        return key;
    }

    /** The second line of a row (an account's address): its label. */
    public String getAdditionalInfo() {
        return label;
    }
}
