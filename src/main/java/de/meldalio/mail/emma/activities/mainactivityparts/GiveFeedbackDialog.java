/*
 * Shows a confirmation dialog that offers to open a prefilled feedback page in the browser.
 * newInstance stores the account and the current view name in the fragment arguments.
 * onActivityCreated injects preferences and tracking from the hosting activity's object graph.
 * onCreateDialog reads the view name back and builds the alert. Each of its two buttons records a
 * tracking event tagged with that view, and only the confirm button also launches the browser.
 */
package de.meldalio.mail.emma.activities.mainactivityparts;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import de.meldalio.mail.R;
import de.meldalio.mail.tracking.TrackingManager;
import de.meldalio.mail.util.FeedbackUtils;

import mail.telekom.de.tracking.events.PageType;
import mail.telekom.de.tracking.events.TrackingEvents;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import de.meldalio.mail.dagger.Injectable;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.preferences.EmmaPreferences;

/**
 * Dialog to give the user the possibility to "give feedback" by opening the feedback page in the web browser.
 */
public class GiveFeedbackDialog extends DialogFragment implements Injectable {

	@Inject
	public EmmaPreferences emmaPreferences;
	
	@Inject
	public TrackingManager trackingManager;
	
	/**
	 * The view that was active when the user initiated the feedback action.
	 */
	public String currentView;

	public static GiveFeedbackDialog newInstance(EmmaAccount emmaAccount, String currentView) {

		GiveFeedbackDialog fragment = new GiveFeedbackDialog();
		// Back presses and outside touches are ignored, so only the two buttons close the dialog.
		fragment.setCancelable(false);

		Bundle arguments = new Bundle();
		arguments.putParcelable("arg:account", emmaAccount);
		// This key must match exactly the one read in onCreateDialog, or currentView stays null.
		arguments.putString("args:current_view", currentView);
		fragment.setArguments(arguments);

		return fragment;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity must implement ObjectGraphProvider; a failed cast is rethrown as
		// IllegalArgumentException naming both types.
		try {
			((ObjectGraphProvider) getActivity()).injectFromObjectGraph(this);
		} catch (ClassCastException e) {
			throw new IllegalArgumentException(GiveFeedbackDialog.class.getSimpleName() + " can only be attached to "
					+ ObjectGraphProvider.class.getSimpleName(), e);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Bundle args = getArguments();

		// Without arguments, currentView keeps whatever the public field already holds, and the
		// events are built with that value.
		if (args != null) {
			currentView = args.getString("args:current_view");
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(R.string.shake_dialog_title);
		builder.setMessage(getResources().getString(R.string.shake_dialog_body)).setCancelable(true)
				.setPositiveButton(R.string.shake_dialog_feedback, (dialog, id) -> {

					// Records a "submit" event for the popup before the browser is launched.
					trackingManager.trackEventWithWebtrekk(
							TrackingEvents.INSTANCE.buildEvent(currentView, PageType.LIST, "popup-feedback", "submit"),
							null,
							null);

					// The URL is built from the activity and the stored preferences; ACTION_VIEW
					// lets the system choose the app that opens it.
					Intent giveFeedbackIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(FeedbackUtils.createFilledTelekomFeedbackUrl(getActivity(), emmaPreferences)));
					// Started with request code 1002.
					startActivityForResult(giveFeedbackIntent, 1002);
					dialog.dismiss();
				}).setNegativeButton(R.string.shake_dialog_cancel, (dialog, id) ->

						trackingManager.trackEventWithWebtrekk(
								TrackingEvents.INSTANCE.buildEvent(currentView, PageType.LIST, "popup-feedback", "cancel"),
								null,
								null));
		return builder.create();
	}

}
