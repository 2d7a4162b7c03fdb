/*
 * Shows snackbars through SnackbarController and keeps the last one shown in the static sSnackbar,
 * so dismissCurrentlyShownSnackbar can close it later from anywhere. Every show method passes
 * Snackbar.LENGTH_SHORT along with the caller's duration, and replaces the reference to any
 * earlier snackbar.
 */
package de.meldalio.mail.util;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import de.meldalio.mail.R;

import lib.mail.core.util.SnackbarController;

public class EmmaSnackbarFactory
{

	public static final int DEFAULT_DURATION_IN_SECONDS = 30;

	public static Snackbar sSnackbar;

	public static void dismissCurrentlyShownSnackbar()
	{
		if (sSnackbar != null)
		{
			sSnackbar.dismiss();
			// Clearing the field makes a second dismiss call do nothing.
			sSnackbar = null;
		}
	}

	public static void showSnackbar(Context context, View anchor, String message, int duration)
	{
		sSnackbar = SnackbarController.show(
				anchor,
				context.getResources().getColor(R.color.dark_grey_telekom2),
				message,
				Snackbar.LENGTH_SHORT,
				duration
		);
	}

	/**
	 * customVisibilityView goes in the second argument position, where the other show methods pass
	 * a color.
	 */
	public static void showSnackbarWithCustomView(Context context, View anchor, String message, String customText, int duration, SnackbarController.SnackbarAction action, int customVisibilityView)
	{
		sSnackbar = SnackbarController.showWithCustomView(
				anchor,
				customVisibilityView,
				message,
				Snackbar.LENGTH_SHORT,
				customText,
				context.getResources().getColor(R.color.telekom_blue_01),
				duration,
				action);
	}

	public static void showSnackbar(Context context, View anchor, String message, String actionText, int duration, View.OnClickListener listener)
	{
		sSnackbar = SnackbarController.show(
				anchor,
				context.getResources().getColor(R.color.dark_grey_telekom2),
				message,
				Snackbar.LENGTH_SHORT,
				actionText,
				context.getResources().getColor(R.color.telekom_blue_01),
				duration,
				listener
		);
	}

	/**
	 * Takes the same parameters as the listener overload apart from the last two. Here the
	 * caller's customTextColor replaces the color resource the other overloads use, and an action
	 * object replaces the click listener.
	 */
	public static void showSnackbar(Context context, View anchor, String message, String customText, int duration, SnackbarController.SnackbarAction action, int customTextColor)
	{
		sSnackbar = SnackbarController.show(
				anchor,
				customTextColor,
				message,
				Snackbar.LENGTH_SHORT,
				customText,
				context.getResources().getColor(R.color.telekom_blue_01),
				duration,
				action);
	}
}
