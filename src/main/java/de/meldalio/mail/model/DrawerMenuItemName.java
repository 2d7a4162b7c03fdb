/*
 * Pairs a fixed internal name with a display name and extra info text, and only the extra info can
 * change after construction.
 */
package de.meldalio.mail.model;

public class DrawerMenuItemName {

    private final String name;
    private String displayName;
    private String additionInfo;

    public DrawerMenuItemName(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    /**
     * The display name stays null with this constructor.
     */
    public DrawerMenuItemName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAdditionInfo() {
        return additionInfo;
    }

    public void setAdditionInfo(String additionInfo) {
        this.additionInfo = additionInfo;
    }

}
