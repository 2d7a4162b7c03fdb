package emma.mail.core.tracking.vendor;

/**
 * The tracking vendors whose use needs the user's consent.
 */
public enum TcfVendor {
    ADJUST,
    QUANOVIK,
    INFONLINE,
    IVW,
    AGOF
}
