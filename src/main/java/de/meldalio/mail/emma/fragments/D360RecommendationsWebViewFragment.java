/*
 * A web-view screen titled with the recommendations string. On every resume it asks a shared
 * helper for an offer-wall URL, logs it and passes it to the inherited openUrl, so the URL is
 * requested again each time the fragment returns.
 */
package de.meldalio.mail.emma.fragments;

import de.meldalio.mail.R;

import f.a.a.f.d.D360Helper;
import mail.telekom.de.util.Logger;

public class D360RecommendationsWebViewFragment extends WebViewFragment {

    public static WebViewFragment newInstance() {
        return new D360RecommendationsWebViewFragment();
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.nav_drawer_recommendations);
    }

    @Override
    public void onResume() {
        super.onResume();

        final D360Helper helper = D360Helper.getInstance(getContext());
        final String offerWallUrl = helper.getOfferWallUrl();
        Logger.log(D360RecommendationsWebViewFragment.class.getSimpleName(), "360Dialog offer wall URL: " + offerWallUrl);
        this.openUrl(offerWallUrl);
    }
}
