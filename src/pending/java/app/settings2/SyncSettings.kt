/*
 * Holds sync and notification settings. The secondary constructors pass their arguments on to the
 * seven-argument one, which reduces limitItems, sound and expandItems to a computed maxItems and
 * an inherited flag before it calls the primary constructor.
 */
package app.settings2

data class SyncSettings(
    val maxItems: Int,
    val inherited: Boolean,
    val notifications: Boolean,
    val vibrate: Boolean,
    val autoSync: Boolean,
    val useMetaNotify: Boolean,
) {
    /**
     * Passes sound as TriState.Inherit and autoSync as true, so the resulting settings always have
     * inherited set to true.
     */
    constructor(
        limitItems: Boolean = false,
        notifications: Boolean = true,
        vibrate: Boolean = true,
        expandItems: Boolean = true,
    ) : this(limitItems, notifications, vibrate, TriState.Inherit, true, expandItems)

    /**
     * Passes useMetaNotify as false.
     */
    constructor(
        limitItems: Boolean = false,
        notifications: Boolean = true,
        vibrate: Boolean = true,
        sound: TriState = TriState.Inherit,
        autoSync: Boolean = true,
        expandItems: Boolean = true,
    ) : this(limitItems, notifications, vibrate, sound, autoSync, expandItems, false)

    // maxItems is derived from limitItems, sound and expandItems; inherited tracks whether sound is inherited.
    constructor(
        limitItems: Boolean,
        notifications: Boolean,
        vibrate: Boolean,
        sound: TriState,
        autoSync: Boolean,
        expandItems: Boolean,
        useMetaNotify: Boolean,
    ) : this(
        maxItems = AppEventInteractionRepository.resolveMaxItems(limitItems, sound, expandItems),
        inherited = sound == TriState.Inherit,
        notifications = notifications,
        vibrate = vibrate,
        autoSync = autoSync,
        useMetaNotify = useMetaNotify,
    )
}
