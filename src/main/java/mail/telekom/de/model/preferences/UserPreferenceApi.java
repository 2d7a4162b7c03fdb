/*
 * Interface with no methods, usable only as a marker type.
 */
package mail.telekom.de.model.preferences;

public interface UserPreferenceApi {
}
