/*
 * Shows an update prompt with a "remind me later" button and an "update now" button that opens a
 * store URL. getInstance stores the update information, and onSaveInstanceState saves the URL
 * taken from it. A recreated fragment has null updateInformation, so it reads that URL back in
 * onActivityCreated. The host activity must implement the callback interface, cast in onAttach,
 * and ObjectGraphProvider, which injects the account and tracking managers. Each button logs an
 * event tagged with currentView and then asks the callback to dismiss the fragment.
 */
package de.meldalio.mail.emma.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.tracking.TrackingManager;
import de.meldalio.mail.util.Intents;

import mail.telekom.de.tracking.events.PageType;
import mail.telekom.de.tracking.events.TrackingEvents;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import mail.telekom.de.util.FontHelper;

import javax.inject.Inject;

import mail.telekom.de.model.update.UpdateInformation;

public class UpdateFragment extends Fragment implements Injectable{

    @FunctionalInterface
    public interface UpdateFragmentCallback{
        /**
         * The fragment never removes itself; it asks the host to do so through this method.
         */
        void dismissUpdateFragment(UpdateFragment updateFragment);
    }

    @Inject
    public EmmaAccountManager emmaAccountManager;
    @Inject
    public TrackingManager trackingManager;

    public String currentView;
    public UpdateInformation updateInformation;

    /**
     * Assigned in onAttach; while it is null, dismissal does nothing.
     */
    public UpdateFragmentCallback callback = null;

    private static final String KEY_PLAYSTORE_URL = "playstore_url";
    private String playstoreUrl;

    public static UpdateFragment getInstance(UpdateInformation updateInformation){
        UpdateFragment updateFragment = new UpdateFragment();
        updateFragment.setUpdateInformation(updateInformation);
        return updateFragment;
    }

    private void setUpdateInformation(UpdateInformation updateInformation){
        this.updateInformation = updateInformation;
    }

    private String getPlaystoreUrl(){
        // Uses the live update information when present, otherwise the URL restored from saved
        // state.
        return updateInformation != null ? updateInformation.getEmmaPlaystoreVersion().getUrl() : playstoreUrl;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_PLAYSTORE_URL, getPlaystoreUrl());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Restored before injection so that getPlaystoreUrl works on an instance rebuilt
            // without getInstance.
            playstoreUrl = savedInstanceState.getString(KEY_PLAYSTORE_URL);
        }
        try
        {
            ((ObjectGraphProvider) getActivity()).injectFromObjectGraph(this);
        }
        catch (ClassCastException e)
        {
            // Rethrows the failed cast with a message naming the host interface the activity must
            // implement.
            throw new IllegalArgumentException(UpdateFragment.class.getSimpleName() + " can only be attached to " + ObjectGraphProvider.class.getSimpleName(), e);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement UpdateFragmentCallback makes this cast throw
        // ClassCastException.
        this.callback = (UpdateFragmentCallback) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update, container, false);
        FontHelper.applyFonts(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button remindMeLater = (Button) view.findViewById(R.id.fragment_update_remindme_later);
        remindMeLater.setOnClickListener( (v) -> {
            // currentView is null in the event unless setCurrentView was called before the click.
            trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.buildEvent(currentView, PageType.LIST, "popup-update", "remind-later"), null, null);
            dismissAllowingStateLoss();
        });

        Button updateNow = (Button) view.findViewById(R.id.update_fragment_update_now);
        updateNow.setOnClickListener( (v) ->  {
            trackingManager.trackEventWithWebtrekk(TrackingEvents.INSTANCE.buildEvent(currentView, PageType.LIST, "popup-update", "update"), null, null);
            // Takes the URL from getPlaystoreUrl, so it works for both new and restored instances.
            Intents.startActivityIntentByUrlSafe(getActivity(), getPlaystoreUrl());
            dismissAllowingStateLoss();
        });
    }

    public void setCurrentView(String currentView) {
        this.currentView = currentView;
    }

    private void dismissAllowingStateLoss(){
        // Without a callback, a click only logs the event and the fragment stays shown.
        if(this.callback != null){
            this.callback.dismissUpdateFragment(this);
        }
    }
}
