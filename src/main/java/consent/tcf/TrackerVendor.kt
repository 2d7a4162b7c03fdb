package consent.tcf

/**
 * The tracking vendors whose consent is checked; key is the vendor's entry in the stored consent.
 */
enum class TrackerVendor(val key: String) {
    ADJUST("adjust"),
    QUANOVIK("quanovik"),
    COUNTLY("countly"),
}
