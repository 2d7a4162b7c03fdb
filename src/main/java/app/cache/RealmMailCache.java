package app.cache;

/**
 * The mail cache that goes with the Realm storage. It keeps nothing of its own: the mails stay in
 * the realm.
 */
public final class RealmMailCache implements MailCache {
}
