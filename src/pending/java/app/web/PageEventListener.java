/*
 * Callbacks for page start, finish and resource loads, URL changes, errors, view attach and
 * detach, and window insets; onApplyWindowInsets returns an h_2.
 */
package app.web;

import B8.h_2;

import C8.k_2;

import android.view.View;

public interface PageEventListener {
    h_2 onApplyWindowInsets(View view, h_2 insets);
    void onError(Throwable error);
    void onPageFinished(k_2 consents);
    void onPageStarted(p8.b_2 state, DebugState debugState);
    void onResourceLoaded(k_2 consents);
    void onUrlChanged(String url);
    void onViewAttached(View view);
    void onViewDetached(View view);
}
