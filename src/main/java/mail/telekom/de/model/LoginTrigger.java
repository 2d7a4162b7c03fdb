package mail.telekom.de.model;

/**
 * LoginTrigger defines who has started the login process.
 */

public enum LoginTrigger {
    /**
     * Each constant names the screen that started the login.
     */
    TYPE_MAIN_ACTIVITY,
    TYPE_COMPOSE_ACTIVITY,
    TYPE_ACCOUNT_MANAGEMENT_FRAGMENT,
}
