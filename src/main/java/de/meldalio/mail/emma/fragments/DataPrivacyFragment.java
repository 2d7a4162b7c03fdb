/*
 * Shows the data privacy text in a web view and picks its source once per created view: the
 * network page when connected, otherwise a copy in internal storage, otherwise a bundled asset.
 * onViewCreated sets up the web view and clears isLoaded. onResume then sets the action bar,
 * records a view event unless the orientation just changed, and loads the text. Touches on the
 * surrounding frame layout go to the web view with x pinned to where the finger went down, so
 * drags scroll only vertically. After the first handled URL, links open outside the app, except
 * one settings link that opens the consent screen.
 */
package de.meldalio.mail.emma.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.emma.activities.MainActivity;
import de.meldalio.mail.emma.activities.OrientationChangedListener;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.view.message.detail.MessageWebView;
import de.meldalio.mail.emma.view.message.detail.ObservableFrameLayout;
import de.meldalio.mail.util.DataPrivacyManager;
import de.meldalio.mail.util.PopupFactory;

import mail.telekom.de.ui.navigation.BackNavigationListener;
import de.meldalio.mail.util.DebugToast;
import de.meldalio.mail.util.NetworkUtils;
import de.meldalio.mail.dagger.Injectable;

import javax.inject.Inject;

/**
 * Covers the JavaScript switch-on in setupWebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class DataPrivacyFragment extends BaseFragment implements Injectable, ObservableFrameLayout.TouchEventsListener, BackNavigationListener {

    public static final String FRAGMENT_NAME = DataPrivacyFragment.class.getSimpleName();
    /**
     * Guards loadDataPrivacy so the text loads once per web view; setupWebView resets it for each
     * newly created view.
     */
    public boolean isLoaded = false;

    @Inject
    public ActionBarController actionBarController;

    @Inject
    public EmailMessagingService emailMessagingService;

    @Inject
    public DataPrivacyManager dataPrivacyManager;

    /**
     * Set in onViewCreated and null before that, which is why onLayoutTouchEvent checks it.
     */
    public MessageWebView messageWebView;
    public boolean showBackButton;
    /**
     * Where the current finger went down, or null when no touch is in progress; set on ACTION_DOWN
     * and cleared on ACTION_UP or ACTION_CANCEL.
     */
    public PointF coordinatesOfActionDown;

    /**
     * Holds the first view created and is not replaced when the view is created again.
     */
    public View parentView;

    /**
     * Placeholder until onAttach replaces it with the activity; it reports no orientation change.
     */
    public OrientationChangedListener orientationChangedListener = () -> false;

    public DataPrivacyFragment() {
    }

    public static DataPrivacyFragment newInstance() {
        return new DataPrivacyFragment();
    }

    private void setupWebView(MessageWebView mwv) {
        // A new client, with a fresh openInBrowser flag, is installed each time a view is created.
        mwv.setWebViewClient(new WebViewClient() {
            // False until the first non-settings URL reaches shouldOverrideUrlLoading; after that,
            // every such URL goes to an external app.
            public boolean openInBrowser = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Only host lookup failures show a popup; any other error gets just the default
                // handling above.
                if (errorCode == ERROR_HOST_LOOKUP) {//no connection to host, show popup
                    // getActivity() is null while the fragment is not added, so the popup is
                    // skipped then.
                    if (isAdded()) {
                        PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), getViewName(), R.string.error_generic_no_internet);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The settings link opens the consent screen instead, and returning true stops the
                // web view from loading it. The cast requires the host to be MainActivity.
                if (url.contentEquals("de.meldalio.mail://settings/dataprivacy")) {
                    DebugToast.makeText(view.getContext(), "Opening Datenschutzbestimmung").show();
                    ((MainActivity) getActivity()).showTCFConsent();
                    return true;
                } else {
                    if (openInBrowser) {
                        // Hands the URL to whatever app handles ACTION_VIEW; returning true keeps
                        // the web view from loading it itself.
                        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } else {
                        // the first load stays in the web view, later ones open in the browser
                        openInBrowser = true;
                        return false;
                    }
                }

            }
        });
        // Overview mode fits the page to the screen width, and zoom is on with the built-in
        // controls.
        WebSettings settings = mwv.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        mwv.getSettings().setJavaScriptEnabled(true);

        // Lets the next loadDataPrivacy call load into this newly set up web view.
        isLoaded = false;
    }

    private void loadDataPrivacy() {
        // Example: after a new view is created, setupWebView cleared the flag, so onResume loads
        // again; a pause and resume that keeps the view skips loading.
        if (!isLoaded) {
            // Source order: network when connected, otherwise the internal storage copy if the
            // manager reports one, otherwise the bundled asset.
            if (NetworkUtils.isConnected(getActivity())) {
                loadFromNetwork();
            } else {
                if (dataPrivacyManager.isInternalStorageDataPrivacyAvailable()) {
                    loadFromInternalStorage();
                } else {
                    loadFromAssets();
                }
            }
            // Scrolls to the top right after starting the load, then marks the view as loaded
            // whatever source was used.
            messageWebView.scrollTo(0, 0);
            isLoaded = true;
        }
    }

    private void loadFromNetwork() {
        messageWebView.loadUrl("https://mail-app.example/redirects/emailapp_android_datenschutz-r4");
        // Also calls getDataPrivacy on the messaging service each time the network page is loaded.
        emailMessagingService.getDataPrivacy();
    }

    private void loadFromAssets() {
        messageWebView.loadUrl(dataPrivacyManager.getDataPrivacyPathFromAssets());
        DebugToast.makeText(getActivity(), "Data privacy loaded from assets...").show();
    }

    private void loadFromInternalStorage() {
        // The storage path serves as base URL, so relative links in the stored HTML resolve
        // against it.
        final String baseUrl = dataPrivacyManager.getInternalStoragePath();
        final String html = dataPrivacyManager.getDataPrivacyHtmlFromInternalStorage();

        messageWebView.loadDataWithBaseURL(baseUrl, html, "text/html", "UTF-8", null);
        DebugToast.makeText(getActivity(), "Data privacy loaded from internal storage...").show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ObservableFrameLayout view = (ObservableFrameLayout) inflater.inflate(R.layout.datasec_fragment_layout, container, false);
        // The layout reports every touch to onLayoutTouchEvent.
        view.setTouchEventsListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Throws ClassCastException if the activity does not implement OrientationChangedListener.
        orientationChangedListener = (OrientationChangedListener) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on restore is the action bar set here; onResume sets it again in every case.
        if (savedInstanceState != null) {
            handleActionBar();
        }

        messageWebView = (MessageWebView) view.findViewById(R.id.datasec_fragment_webview_container);
        setupWebView(messageWebView);
        if (parentView == null) {
            parentView = view;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        handleActionBar();

        // Without a view there is no web view, so tracking and loading are both skipped.
        if (getView() == null) {
            return;
        } else if (!orientationChangedListener.wasOrientationChanged()) {
            // trackingManager and emmaAccountManager are inherited; the active account and the
            // size of getAccounts(true) are sent, and the remaining four arguments are null.
            trackingManager.trackViewWithWebtrekk(DataPrivacyFragment.this.getViewName(), emmaAccountManager.getActiveAccount(), emmaAccountManager.getAccounts(true).size(), null, null, null, null);
        }

        loadDataPrivacy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public String getViewName() {
        // Used both as the tracking name and as the view name for the error popup.
        return "mail-app.data_privacy";
    }

    @Override
    public void onLayoutTouchEvent(MotionEvent e) {
        // Events that arrive before onViewCreated are not forwarded.
        if (messageWebView != null) {
            /*
            detect horizontal swipes (ActionMove event) and change them to looks like vertical in order
            for the web view  to be able to handle them. In this way page will be scrolled  vertically
            */
            if (e.getAction() == MotionEvent.ACTION_MOVE) {
                // Example: down at (100, 200) and move at (160, 240) reach the web view as (100,
                // 240), so a sideways drag becomes a purely vertical one.
                e.setLocation(coordinatesOfActionDown.x, e.getY());
            }
            // The web view receives the event before the switch below changes its action or the
            // stored point.
            messageWebView.dispatchTouchEvent(e);
        }

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onLayoutTouchActionDown(e);

                break;
            case MotionEvent.ACTION_MOVE:
                onLayoutTouchActionMove(e);

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_UP and ACTION_CANCEL clear the stored down point. Other actions leave it
                // set.
                onLayoutTouchActionUp();
        }
    }

    private void onLayoutTouchActionDown(MotionEvent e) {
        // The stored first point is kept, so later moves still measure from it.
        if (coordinatesOfActionDown != null) { // Second finger pressed while first finger is still pressed, send Action Cancel
            e.setAction(MotionEvent.ACTION_CANCEL);
        } else {
            coordinatesOfActionDown = new PointF(e.getX(), e.getY());
        }
    }

    private void onLayoutTouchActionMove(MotionEvent e) {
        // x was already set to the down x above, so only the vertical distance can pass 30.
        // Example: down at y=200 and move to y=240 gives 40 > 30, so the event becomes
        // ACTION_CANCEL; at y=220 it stays a move.
        if (Math.abs(coordinatesOfActionDown.x - e.getX()) > 30 ||
                Math.abs(coordinatesOfActionDown.y - e.getY()) > 30) {

            /*
             change action from Move to Cancel once the finger has moved
             more than 30 pixels away from where it went down
             */
            e.setAction(MotionEvent.ACTION_CANCEL);
        }
    }

    private void onLayoutTouchActionUp() {
        // Ends the touch, so the next ACTION_DOWN stores a new point.
        coordinatesOfActionDown = null;
    }

    /**
     * Sets the title, then either shows a left arrow with an empty title when showBackButton is
     * set, or enables the drawer and its indicator.
     */
    private void handleActionBar() {
        String title = getResources().getString(R.string.nav_drawer_datasec);
        // Does nothing while the controller is still null.
        if (actionBarController == null) {
            return;
        }
        actionBarController.setTitle(title);
        if (isShowBackButton()) {
            actionBarController.enableUpButton();
            actionBarController.getToolBar().setDisplayHomeAsUpEnabled(true);
            actionBarController.getToolBar().setDisplayShowHomeEnabled(true);
            // Clears the title set above, so with a back button the toolbar shows only the arrow.
            actionBarController.setTitle("");
            actionBarController.getToolBar().setHomeAsUpIndicator(R.drawable.ic_arrow_left_white);
        } else {
            actionBarController.enableDrawerAndIndicator();
        }

    }

    public boolean isShowBackButton() {
        return showBackButton;
    }

    /**
     * Read by handleActionBar, so it must be set before onResume, or before a restore in
     * onViewCreated, to take effect.
     */
    public void setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
    }
}
