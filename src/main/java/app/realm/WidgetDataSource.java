/*
 * Adds nothing to CrudStore; it only gives WidgetStore a distinct type to implement.
 */
package app.realm;

public interface WidgetDataSource extends CrudStore {
}
