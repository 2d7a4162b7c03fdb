package de.meldalio.mail.emma.widget;

import android.appwidget.AppWidgetProvider;

/**
 * The home-screen widget of the older app in its small size. Its mail rows come from
 * {@link WidgetService}; the application disables it on devices that don't use it.
 */
public class WidgetProvider extends AppWidgetProvider {
}
