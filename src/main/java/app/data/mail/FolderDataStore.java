/*
 * Subtype of AccountStore with no members, inheriting its account operations unchanged.
 */
package app.data.mail;

public interface FolderDataStore extends AccountStore {
}
