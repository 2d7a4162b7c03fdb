/*
 * A mutable navigation-drawer entry whose identity is only its integer id. equals and hashCode
 * look at nothing else, so two items with different names, badges, types or enabled states are
 * equal and share a hash bucket.
 */
package mail.telekom.de.model;

public class DrawerMenuItem {
    public DrawerMenuItemName name;
    public final int id;
    public int badgeCount;
    public boolean enabled = false;
    public DrawerMenuItemType type;

    public DrawerMenuItem(int id, DrawerMenuItemName name, int badgeCount, DrawerMenuItemType type) {
        this.id = id;
        this.name = name;
        this.badgeCount = badgeCount;
        this.enabled = false;
        this.type = type;
    }

    public DrawerMenuItem(int id, DrawerMenuItemName name, int badgeCount, boolean enabled, DrawerMenuItemType type) {
        this.id = id;
        this.name = name;
        this.badgeCount = badgeCount;
        this.enabled = enabled;
        this.type = type;
    }

    /**
     * Leaves name and type null, badgeCount 0 and enabled false, but it still equals any item with
     * the same id.
     */
    public DrawerMenuItem(int id) {
        this.id = id;
    }

    public DrawerMenuItemName getName() {
        return name;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public int getId() {
        return id;
    }

    public DrawerMenuItemType getType() {
        return type;
    }

    public boolean getEnabled() { return enabled; }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;

        // The exact class comparison means an instance of a subclass is never equal to a plain
        // DrawerMenuItem.
        if (o != null && DrawerMenuItem.class == o.getClass()) {
            DrawerMenuItem that = (DrawerMenuItem) o;
            return id == that.id;
        }

        return false;

    }

    @Override
    public int hashCode() {
        return id;
    }
}
