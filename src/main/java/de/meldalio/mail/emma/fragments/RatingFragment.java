/*
 * Shows a rating prompt with three choices and reports the user's pick to the host activity.
 * getInstance puts the account and the current view name into the arguments, and onCreate reads
 * back the view name, which labels every tracking event. onAttach casts the activity to
 * RatingFragmentCallback and onActivityCreated injects trackingManager through the activity's
 * ObjectGraphProvider, so the host must implement both. Each button sends one tracking event and
 * then passes its RatingUserAction to the callback's dismissRatingFragment.
 */
package de.meldalio.mail.emma.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.meldalio.mail.R;
import de.meldalio.mail.tracking.TrackingManager;
import de.meldalio.mail.util.Intents;
import de.meldalio.mail.util.RatingUIHandler;

import mail.telekom.de.tracking.events.PageType;
import mail.telekom.de.tracking.events.TrackingEvents;
import mail.telekom.de.util.FontHelper;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;

public class RatingFragment extends Fragment implements Injectable {

	public static final String TAG = RatingFragment.class.getSimpleName();
	public String currentView;

	@Inject
	public TrackingManager trackingManager;

	public RatingFragmentCallback callback = null;

	public static RatingFragment getInstance(EmmaAccount deviceAccount, String currentView) {
		RatingFragment rf = new RatingFragment();
		Bundle args = new Bundle();
		args.putParcelable("arg:account", deviceAccount);
		args.putString("args:current_view", currentView);
		rf.setArguments(args);
		return rf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_rating, container, false);
		FontHelper.applyFont(v);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// A host activity that does not implement ObjectGraphProvider makes this cast throw
			// ClassCastException, which is rethrown as IllegalArgumentException with a message
			// naming the requirement.
			final ObjectGraphProvider objectGraphProvider = (ObjectGraphProvider) getActivity();
			objectGraphProvider.injectFromObjectGraph(this);
		} catch (final ClassCastException e) {
			throw new IllegalArgumentException(RatingFragment.class.getSimpleName() + " can only be attached"
					+ " to " + ObjectGraphProvider.class.getSimpleName(), e);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement
		// RatingFragmentCallback.
		callback = (RatingFragmentCallback) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle args = getArguments();
		if (args != null) {
			// currentView stays null when the fragment is created without arguments, for example
			// through the constructor instead of getInstance.
			currentView = args.getString("args:current_view");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final Button btnRemindMeLater = (Button) view.findViewById(R.id.fragment_rating_remindme_later);
		btnRemindMeLater.setOnClickListener((v) -> {
			// Clicks rely on onActivityCreated having injected trackingManager already. All three
			// buttons share the view name, the LIST page type and the "popup-rate" label, and only
			// the last label differs.
			trackingManager.trackEventWithWebtrekk(TrackingEvents.TrackingActions.create(currentView, PageType.LIST, "popup-rate", "remind-later"), null, null);
			dismissAllowingStateLoss(RatingUIHandler.RatingUserAction.REMIND_ME_LATER);

		});

		final Button btnRateNow = (Button) view.findViewById(R.id.fragment_rating_rate_now);
		btnRateNow.setOnClickListener((v) -> {
			trackingManager.trackEventWithWebtrekk(TrackingEvents.TrackingActions.create(currentView, PageType.LIST, "popup-rate", "rate"), null, null);
			Intents.startActivityIntentByUrlSafe(getActivity(), "https://play.google.com/store/apps/details?id=de.meldalio.mail");
			dismissAllowingStateLoss(RatingUIHandler.RatingUserAction.RATE_NOW);
		});

		final TextView tvDontRemindMeForThisVersion = (TextView) view.findViewById(R.id.fragment_rating_never_remind_for_this_version);
		tvDontRemindMeForThisVersion.setOnClickListener((v) -> {
			trackingManager.trackEventWithWebtrekk(TrackingEvents.TrackingActions.create(currentView, PageType.LIST, "popup-rate", "don't-show-anymore"), null, null);
			dismissAllowingStateLoss(RatingUIHandler.RatingUserAction.DONT_REMIND_ME_FOR_THIS_VERSION);
		});

	}

	/**
	 * Dismisses nothing by itself: it forwards the fragment and the action to the callback and
	 * does nothing when no callback has been set.
	 */
	private void dismissAllowingStateLoss(RatingUIHandler.RatingUserAction action) {
		if (callback != null) {
			callback.dismissRatingFragment(RatingFragment.this, action);
		}
	}

	@FunctionalInterface
	public interface RatingFragmentCallback {
		void dismissRatingFragment(RatingFragment ratingFragment, final RatingUIHandler.RatingUserAction userAction);
	}
}
