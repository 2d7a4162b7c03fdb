/*
 * Declares storage for widget records: insert, update, listing, lookup by string id, deletion by a
 * long value and a full clear.
 */
package app.localstorage.dao;

import de.meldalio.mail.localstorage.room.model.Widget;

import java.util.List;

public interface WidgetDao {
    long insert(Widget widget);

    List insertAll(Widget... widgets);

    List getAll();

    Widget findById(String id);

    int deleteById(long portNumber);

    void clear();

    int update(Widget widget);
}
