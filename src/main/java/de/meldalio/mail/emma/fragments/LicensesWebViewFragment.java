/*
 * Web view screen for legal and license information that uses a localized title and loads its page
 * as soon as the view exists.
 */
package de.meldalio.mail.emma.fragments;

import android.os.Bundle;
import android.view.View;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.activities.ActionBarController;

import javax.inject.Inject;

public class LicensesWebViewFragment extends WebViewFragment {
    @Inject
    public ActionBarController actionBarController;

    public static WebViewFragment newInstance() {
        return new LicensesWebViewFragment();
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.nav_drawer_legal);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The page is opened only after the base class has handled the new view.
        openUrl("https://services.example/redirects/email_app_android_lizenzen_jenk");
    }
}
