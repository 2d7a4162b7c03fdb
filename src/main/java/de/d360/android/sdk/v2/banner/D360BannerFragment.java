package de.d360.android.sdk.v2.banner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.d360.android.sdk.v2.R;
import com.zenleren.sdk.utils.D360Logger;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * D360BannerFragment should be managed and configured in the following ways:
 * - banner fragment has to be referenced in the layout XML file using this name: <fragment android:name="de.d360.android.sdk.v2.banner.D360BannerFragment" />
 * - fragment container has to have this id: R.id.banner_fragment_layout. This is needed to make sure that a single banner
 * is hosted with each D360BannerFragment
 */
public class D360BannerFragment extends Fragment implements Observer {

    /**
     * Injected by Helper's display task. It is set back to null when the banner fails, after which
     * pause and update calls do nothing.
     */
    private Banner mBanner = null;

    public D360BannerFragment() {

        //TODO this is useful for debugging
        D360Logger.i("(D360BannerFragment#D360BannerFragment()) Fragment constructed. Instance #" + this);
    }

    public void setBanner(Banner banner) {

        D360Logger.i("(D360BannerFragment#setBanner()) Banner object injected. Instance #" + this);

        this.mBanner = banner;
    }

    public Banner getBanner() {

        return this.mBanner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        D360Logger.i("(D360BannerFragment#onCreateView()) " + "View created. Inflating layout");

        return inflater.inflate(R.layout.fragment_banner, container, false);
    }

    @Override
    public void onPause() {

        super.onPause();

        D360Logger.i("(D360BannerFragment#D360BannerFragment()) " + "onPause invoked");


        // Pausing counts as closing the banner view, so the CLOSED event carries the reason
        // "Activity.onPause".
        if (mBanner != null) {

            D360Logger.i("(D360BannerFragment#D360BannerFragment()) " +
                    "Notifying banner that view is closing");

            JSONObject closingParams = createClosingParams("Activity.onPause");
            mBanner.notifyEvent(Banner.Event.CLOSED, closingParams);
        }
    }

    private JSONObject createClosingParams(String closeReason) {

        JSONObject closingParams = new JSONObject();

        try {
            closingParams.put("reason", closeReason);
        } catch (JSONException ex) {
            D360Logger.e("(D360BannerFragmenty#createClosingParams()) " +
                    "Invalid JSON. " + "Message: " + ex.getMessage());
        }

        return closingParams;
    }

    /**
     * Clears the host activity's container with id banner_fragment_layout, if it exists and is a
     * ViewGroup, then drops the banner reference.
     */
    private void handleBannerError() {

        ViewGroup bannerContainer = null;

        try {
            // A view with this id that is not a ViewGroup is logged and left untouched.
            bannerContainer = (ViewGroup) getActivity().findViewById(R.id.banner_fragment_layout);
        } catch (ClassCastException ccex) {
            D360Logger.e("(D360BannerFragment#handleBannerError()) " +
                    "Layout expected to be Banner Fragment container " +
                    "is not what we are expecting...");
        }

        if (bannerContainer != null) {

            //By default we just remove all views from banner container
            bannerContainer.removeAllViews();
        }


        //No banner for this fragment
        setBanner(null);
    }

    @Override
    public void update(Observable observable, Object data) {

        // Reacts only to an error state of its own banner. With no banner set, updates are
        // ignored.
        if (mBanner != null) {

            boolean isBrokenByError = mBanner.isBrokenByError();

            if (isBrokenByError) {
                handleBannerError();
            }
        }
    }
}
