package de.meldalio.mail.emma.widget;

/**
 * The home-screen widget of the older app in its big size, with the same rows as
 * {@link WidgetProvider}.
 */
public class WidgetProviderBig extends WidgetProvider {
}
