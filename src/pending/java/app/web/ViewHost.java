/*
 * Hosts views and loads, reloads or disposes pages with a design and legislation.
 */
package app.web;

import A8.a_2;

import B8.q_2;

import android.view.View;

public interface ViewHost {
    void attachView(View view);

    void dispose();

    void loadUrl(String url, q_2 design, a_2 legislation);

    void reload();

    void removeView(View view);
}
