/*
 * Adds nothing to CrudStore; it only gives StorageInfoStore a distinct type to implement.
 */
package app.realm;

public interface StorageInfoDataSource extends CrudStore {
}
