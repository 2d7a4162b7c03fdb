package common.mail.core.net.push;

/**
 * A failure of the push registration that is not declared by the step that raises it, such as
 * the token request of the push service.
 */
public class PushException extends RuntimeException {
}
