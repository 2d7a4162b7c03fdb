/*
 * Holds one drawer entry: its id, a name object, an image resource int, a type and whether
 * selection should be restored. Identity rests only on itemId, so equals and hashCode ignore every
 * other field. Items with the same id count as duplicates in hash-based collections.
 */
package de.meldalio.mail.model;

public class DrawerMenuItem {

    private boolean restoreSelection = false;

    private final int itemId;

    private DrawerMenuItemName drawerMenuItemName;
    private int imageRes;
    private DrawerMenuItemType type;

    /**
     * Leaves the name and type null and the image resource at 0.
     */
    public DrawerMenuItem(int itemId) {
        this.itemId = itemId;
    }

    /**
     * restoreSelection stays false here, and only the five-argument constructor sets it.
     */
    public DrawerMenuItem(int itemId, DrawerMenuItemName drawerMenuItemName, int imageRes, DrawerMenuItemType type) {
        this.itemId = itemId;
        this.drawerMenuItemName = drawerMenuItemName;
        this.imageRes = imageRes;
        this.restoreSelection = false;
        this.type = type;
    }

    public DrawerMenuItem(int itemId, DrawerMenuItemName drawerMenuItemName, int imageRes, boolean restoreSelection, DrawerMenuItemType type) {
        this.itemId = itemId;
        this.drawerMenuItemName = drawerMenuItemName;
        this.imageRes = imageRes;
        this.restoreSelection = restoreSelection;
        this.type = type;
    }

    public boolean isRestoreSelection() {
        return restoreSelection;
    }

    public int getItemId() {
        return itemId;
    }

    public DrawerMenuItemName getDrawerMenuItemName() {
        return drawerMenuItemName;
    }

    public int getImageRes() {
        return imageRes;
    }

    public DrawerMenuItemType getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DrawerMenuItem that = (DrawerMenuItem) o;

        if (itemId != that.itemId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return itemId;
    }

}
