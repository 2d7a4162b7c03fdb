// Stand-in for the INFOnline measurement SDK's IOLEvent (de.infonline.lib): an event with a category and comment, sent nowhere.
package de.infonline.lib;

public abstract class IOLEvent {

    public String category;
    public final String comment;

    protected IOLEvent(String category, String comment) {
        this.category = category;
        this.comment = comment;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
