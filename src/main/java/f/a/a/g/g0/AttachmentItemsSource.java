package f.a.a.g.g0;

import f.a.a.c.c.AttachmentItem;

import java.util.ArrayList;

/**
 * Something that holds a mail's attachment items, such as the detail screen's attachment list.
 */
public interface AttachmentItemsSource {

    /** A new list of all items; changing it leaves the source unchanged. */
    ArrayList<AttachmentItem> getAllItems();
}
