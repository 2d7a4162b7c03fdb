// Stand-in for the Webtrekk analytics SDK's Webtrekk (com.webtrekk.webtrekksdk): accepts page names, parameters and track calls and sends nothing.
package com.webtrekk.webtrekksdk;

import android.app.Application;

import java.util.Map;

public class Webtrekk {

    private static final Webtrekk INSTANCE = new Webtrekk();

    public static Webtrekk getInstance() {
        return INSTANCE;
    }

    public void initWebtrekk(Application application) {
    }

    public void setCustomPageName(String pageName) {
    }

    public void setCustomParameter(Map<String, String> parameters) {
    }

    public void track() {
    }

    public void stopTracking() {
    }
}
