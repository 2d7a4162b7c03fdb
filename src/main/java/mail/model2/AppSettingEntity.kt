/*
 * Holds app-wide settings as one record whose id is the only mutable field; every other field is
 * read-only.
 */
package mail.model2

data class AppSettingEntity(
    override var id: String,
    val fcmToken: String,
    val notificationDeviceId: String,
    val hasUserProcessedPermissions: Boolean,
    val userConsent: AccountConsentStatus?,
    val applicationVersion: String,
    val syneRenSeen: Boolean,
    val design: Design,
    val realmMigrationFailed: Boolean
) : HasId {
    /**
     * An empty companion, so extensions can be declared on it.
     */
    companion object
}
