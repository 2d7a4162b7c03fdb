/*
 * Shows an email upsell screen with one button that opens a booking page through an intent. On
 * start it sets the action bar title and enables the drawer. On resume it adds the active
 * account's address as the subtitle, but only when an account is active. The button picks a tablet
 * or phone page based on the is_tablet resource read in onViewCreated. emmaAccountManager and
 * actionBarController are inherited fields.
 */
package de.meldalio.mail.emma.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import de.meldalio.mail.R;
import de.meldalio.mail.util.Intents;

import de.meldalio.mail.dagger.Injectable;

import mail.telekom.de.model.authentication.EmmaAccount;

public class UpsellingFragment extends BaseFragment implements Injectable {
    public final static String TAG = UpsellingFragment.class.getSimpleName();

    /**
     * Filled from resources in onViewCreated, so it reads false before the view exists.
     */
    public boolean isTablet = false;

    /**
     * Takes no arguments because the fragment keeps no state beyond inherited and injected fields.
     */
    public static UpsellingFragment newInstance() {
        UpsellingFragment fragment = new UpsellingFragment();
        return fragment;
    }

    /*=======================================*
     * FRAGMENT LIFECYCLE CALLBACKS
     *=======================================*/
    @Override   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upselling, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        EmmaAccount emmaAccount = emmaAccountManager.getActiveAccount();
        // With no active account, the subtitle is left unchanged.
        if (emmaAccount != null) {
            actionBarController.setSubtitle(emmaAccount.getEmailAddress(getActivity()));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on each start, before onResume sets the subtitle.
        actionBarController.setTitle(R.string.nav_drawer_email);
        actionBarController.enableDrawerAndIndicator();
    }

    @Override   public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read once per view creation, so the button below uses the value for the current
        // configuration.
        isTablet = getResources().getBoolean(R.bool.is_tablet);

        Button btnUpselling = (Button) view.findViewById(R.id.upselling_fragment_btn_upsell);
        btnUpselling.setOnClickListener( (v) ->  {
            // The two URLs differ only in path and ui_mode; the forward, cancel and mpid
            // parameters are the same.
            String upsellUrl = isTablet
                    ? "https://account.example/konto/buchung/service/email/index.xhtml?ui_mode=web&forwardUrl=examplemail%3A%2F%2F&cancelUrl=examplemail%3A%2F%2F&mpid=9899"
                    : "https://account.example/konto/buchung/service/mobile/email/index.xhtml?ui_mode=mobile&forwardUrl=examplemail%3A%2F%2F&cancelUrl=examplemail%3A%2F%2F&mpid=9899";
            // Hands the chosen URL and the current activity to the intent helper.
            Intents.startActivityIntentByUrlSafe(getActivity(), upsellUrl);
        });
    }

}
