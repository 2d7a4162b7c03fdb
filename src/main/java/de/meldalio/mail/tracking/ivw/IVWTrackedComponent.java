/*
 * Screen parts that can be tracked; each constant's toString returns a fixed label, e.g.
 * FOLDER_LIST yields "Folderlist".
 */
package de.meldalio.mail.tracking.ivw;

public enum IVWTrackedComponent {

  NAVIGATION_DRAWER {
    @Override
    public String toString() {
      return "NavigationDrawer";
    }
  },

  FOLDER_LIST {
    @Override
    public String toString() {
      return "Folderlist";
    }
  },

  INBOX_FOLDER {
    @Override
    public String toString() {
      return "Inbox";
    }
  };
}
