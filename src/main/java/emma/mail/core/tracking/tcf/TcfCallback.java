package emma.mail.core.tracking.tcf;

/**
 * Told what the user did with the consent message.
 */
public interface TcfCallback {

    void onPMDismiss();

    void onActionAccept();

    void openDataPrivacy();

    void noIntentActivitiesFound(String link);
}
