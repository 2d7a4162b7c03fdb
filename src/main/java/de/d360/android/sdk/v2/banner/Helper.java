/*
 * Maps stored banner records to providers and starts their display. getProvider chooses a provider
 * from the record's source and wires the miyuki provider with SDK core services. displayBanner
 * shows a placement inside a D360BannerFragment through a background task. That task builds an
 * execution context, makes the fragment observe the banner and hands the banner to a Dispatcher;
 * when a provider yields no banner, the container is cleared on the UI thread.
 * display360DialogHtmlBanner instead starts D360UiOperationsActivity with the placement and
 * provider names under the extra keys that BannerUiContentProvider reads from its activity's
 * intent.
 */
package de.d360.android.sdk.v2.banner;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.ViewGroup;

import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.R;
import de.d360.android.sdk.v2.activities.D360UiOperationsActivity;
import de.d360.android.sdk.v2.banner.campaign.Dispatcher;
import de.d360.android.sdk.v2.banner.campaign.ExecutionContext;
import de.d360.android.sdk.v2.banner.provider.AbstractBannerProvider;
import de.d360.android.sdk.v2.banner.provider.D360Provider;
import de.d360.android.sdk.v2.banner.provider.MiyukiProvider;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import de.d360.android.sdk.v2.storage.db.datasource.BannerDataSource;
import de.d360.android.sdk.v2.storage.db.model.BannerModel;
import com.zenleren.sdk.utils.D360Logger;

public class Helper {

    /**
     * Returns the right provider depending on the banner data.
     * @param bm the banner.
     * @param bci the interface in order to receive callbacks from the provider.
     * @return the provider.
     */
    public static AbstractBannerProvider getProvider(BannerModel bm, BannerCallbackInterface bci) {
        // A null model leaves source null, and null is returned.
        String source = null;
        if (bm != null) {
            source = bm.getSource();
        }
        if (source != null) {
            // Exact string match: "miyuki" gets shared preferences, device info, config, external
            // storage and the events service; "viewBased" gets a D360Provider with only the model
            // and callback; any other source yields null.
            if (source.equals("miyuki")) {
                // The storage service is fetched from the core registry by its class name string.
                ExternalStorage externalStorage = (ExternalStorage) D360SdkCore.getService("de.d360.android.sdk.v2.storage.ExternalStorage");
                MiyukiProvider provider = new MiyukiProvider(bm, bci);
                provider.setSharedPreferences(D360SdkCore.getD360SharedPreferences());
                provider.setDeviceInfo(new DeviceInfo());
                provider.setSdkConfigContext(D360SdkCore.getConfigContext());
                provider.setExternalStorage(externalStorage);
                provider.setEventsService(D360SdkCore.getEventsService());
                return provider;
            } else if (source.equals("viewBased")) {
                return new D360Provider(bm, bci);
            }
        }
        return null;

    }

    /**
     * Nothing is displayed unless there is a stored record for the placement, the fragment is
     * attached to an activity, a container is found and a provider exists; otherwise an error is
     * logged.
     */
    public static void displayBanner(String placement, D360BannerFragment fragment, BannerCallbackInterface bci) {
        BannerModel bm = BannerDataSource.getInstance().getByPlacement(placement);
        Activity activity = null;
        ViewGroup viewGroup = null;
        AbstractBannerProvider provider = null;

        if(bm != null && fragment != null) {
            provider = getProvider(bm, bci);
            activity = fragment.getActivity();
            fragment.getUserVisibleHint();
            if(activity != null) {
                // Prefers the activity's banner_fragment_layout container and falls back to the
                // fragment's own root view.
                viewGroup = (ViewGroup) activity.findViewById(R.id.banner_fragment_layout);
            }
            if(viewGroup == null) {
                viewGroup = ((ViewGroup) fragment.getView());
            }

        }

        if(activity!=null && viewGroup!=null && fragment!=null && provider!=null) {
            // Exactly one provider is passed, so the task loop runs once.
            new DisplayBannerInActivity(activity, viewGroup, fragment).execute(provider);
        } else {
            D360Logger.e("(Helper#displayBanner()) Can't display banner. There is invalid configuration provided");
        }

    }

    public static void display360DialogHtmlBanner(String placement, Activity activity) {
        BannerModel bm = BannerDataSource.getInstance().getByPlacement(placement);
        // Only a null result or a D360Provider fits this cast; an unknown or missing source gives
        // null, and nothing happens.
        D360Provider provider = (D360Provider) getProvider(bm, null);
        if(provider!=null) {
            Banner banner = provider.getBanner();
            // Only full-screen banners start the activity; other banners are silently ignored.
            if(banner.isFullScreen()) {
                Intent intent = new Intent(activity, D360UiOperationsActivity.class);
                intent.putExtra("bannerPlacement", banner.getPlacement());
                intent.putExtra("bannerProvider", banner.getProviderName());
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Sets up and dispatches the banners of the given providers inside an AsyncTask.
     */
    private static class DisplayBannerInActivity extends AsyncTask<AbstractBannerProvider, Void, Void> {

        private ViewGroup mRootViewContainer;
        private Activity mContextActivity;
        private D360BannerFragment mViewFragment;

        public DisplayBannerInActivity(Activity contextActivity, ViewGroup rootViewContainer, D360BannerFragment viewFragment) {
            mContextActivity = contextActivity;
            mRootViewContainer = rootViewContainer;
            mViewFragment = viewFragment;

        }

        @Override
        protected Void doInBackground(AbstractBannerProvider... params) {
            // Each provider is handled in turn; all of them share one fragment, so the last banner
            // set on it is the one kept.
            for(AbstractBannerProvider provider : params)  {
                Banner banner = provider.getBanner();
                if(banner != null) {

                    // Each banner gets its own execution context over the shared container and
                    // fragment.
                    ExecutionContext executionContext = new ExecutionContext(mContextActivity, mRootViewContainer);
                    executionContext.setViewFragment(mViewFragment);

                    //TODO BUILD D360Sdk options right away!
                    String placeholderWidth = D360Sdk.Ads.getOption(D360Sdk.Ads.Placeholder.BANNER_PLACEHOLDER_WIDTH_PX);
                    String placeholderHeight = D360Sdk.Ads.getOption(D360Sdk.Ads.Placeholder.BANNER_PLACEHOLDER_HEIGHT_PX);

                    // The placeholder options are parsed with Integer.valueOf, so "320" gives 320
                    // px; a non-numeric option throws NumberFormatException and ends the task.
                    if(placeholderWidth!=null)
                        executionContext.setBannerWidthPx(Integer.valueOf(placeholderWidth));

                    if(placeholderHeight!=null)
                        executionContext.setBannerHeightPx(Integer.valueOf(placeholderHeight));

                    banner.setExecutionContext(executionContext);
                    // The fragment observes the banner, so when the banner reports an error, the
                    // fragment's update clears the container.
                    banner.addObserver(mViewFragment);
                    banner.setEventsService(D360SdkCore.getEventsService());
                    mViewFragment.setBanner(banner);
                    Dispatcher bd = new Dispatcher();
                    bd.setBanner(banner);
                    bd.setExecutionContext(executionContext);
                    bd.execute();
                }
                else {

                    //Clear view fragment from all views
                    mViewFragment.setBanner(null);
                    // Clearing views touches the UI, so it is posted to the UI thread instead of
                    // running in doInBackground.
                    Runnable removeAllViews = new RemoveAllViews(mRootViewContainer);
                    mContextActivity.runOnUiThread(removeAllViews);
                }
            }
            return null;
        }
    }


    /**
     * Private class used to remove all previous existing views from a given ViewGroup
     */
    private static class RemoveAllViews implements  Runnable {

        private ViewGroup mRootViewContainer;

        public RemoveAllViews(ViewGroup rootSdkView) {

            mRootViewContainer = rootSdkView;
        }

        @Override
        public void run() {

            // Removes every child of the container, leaving it empty.
            mRootViewContainer.removeAllViews();
        }
    }
}
