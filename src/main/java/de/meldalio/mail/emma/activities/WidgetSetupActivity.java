/*
 * Activity that takes all of its behaviour from BaseWidgetSetupActivity and adds nothing.
 */
package de.meldalio.mail.emma.activities;

public class WidgetSetupActivity extends BaseWidgetSetupActivity {

}
