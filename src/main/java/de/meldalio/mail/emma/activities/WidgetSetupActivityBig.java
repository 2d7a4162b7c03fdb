/*
 * Adds nothing to BaseWidgetSetupActivity; all of its behavior comes from the superclass.
 */
package de.meldalio.mail.emma.activities;

public class WidgetSetupActivityBig extends BaseWidgetSetupActivity {

}
