/*
 * Hosts a WebView under a drawer-enabled action bar titled by the subclass's getTitle.
 * onViewCreated finds the WebView, so openUrl does nothing before it runs. openUrl installs a
 * client, enables JavaScript and loads the page. The client keeps the first navigation inside the
 * WebView, sends later links to an external viewer, and reports host lookup failures as a
 * no-internet popup.
 */
package de.meldalio.mail.emma.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.emma.activities.MainActivity;
import de.meldalio.mail.util.PopupFactory;

import de.meldalio.mail.dagger.Injectable;

@SuppressLint("SetJavaScriptEnabled")
public abstract class WebViewFragment extends BaseFragment implements Injectable {

    public WebView webView;

    /**
     * Without a controller the drawer and title are left untouched.
     */
    private void handleActionBar() {
        ActionBarController actionBarController = this.actionBarController;
        if (actionBarController != null) {
            actionBarController.enableDrawerAndIndicator();
            this.actionBarController.setTitle(getTitle());
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.webviewfragment_layout, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Called here as well as in onViewCreated so the title and drawer are restored whenever
        // the screen resumes.
        handleActionBar();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = (WebView) view.findViewById(R.id.webviewfragment_layout_webview);

        handleActionBar();
    }

    public void openUrl(String url) {
        if (webView != null) {
            webView.setWebViewClient(new WebViewClient() {

                // Each openUrl call installs a fresh client, so this flag starts false again for
                // every new URL.
                public boolean openInBrowser = false;

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Only host lookup failures show the popup, and only while the fragment is
                    // added, because it needs the hosting activity cast to MainActivity.
                    if (errorCode == ERROR_HOST_LOOKUP && isAdded()) {
                        MainActivity mainActivity = (MainActivity)getActivity();
                        PopupFactory.showFloatingError(getActivity(), isActivityCreated(), isAdded(), mainActivity.getCurrentViewName(true), R.string.error_generic_no_internet);
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // After the first navigation, links go out as an ACTION_VIEW intent, and
                    // returning true stops the WebView from loading them itself.
                    if (openInBrowser) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);

                        return true;
                    }

                    // The first URL seen here is let through by returning false, and every later
                    // one opens externally.
                    openInBrowser = true;

                    return false;
                }
            });
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        }

    }

    public abstract String getTitle();
}
