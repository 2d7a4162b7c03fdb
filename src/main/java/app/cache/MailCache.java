package app.cache;

/**
 * The mail cache of the Realm storage; Koin hands out one per request.
 */
public interface MailCache {
}
