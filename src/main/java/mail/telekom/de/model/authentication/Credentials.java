/*
 * Empty class with no fields or methods, so it carries no data.
 */
package mail.telekom.de.model.authentication;

public class Credentials
{
}
