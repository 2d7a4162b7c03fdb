// Stand-in for the campaign SDK's helper that gives the older app's offer wall (recommendations)
// page. No campaign server can be had here, so the offer wall is an empty page.
package f.a.a.f.d;

import android.content.Context;

public final class D360Helper {
    private static D360Helper instance;

    private D360Helper() {
    }

    public static synchronized D360Helper getInstance(Context context) {
        if (instance == null) {
            instance = new D360Helper();
        }
        return instance;
    }

    /** The page the offer wall shows: empty, as no campaign is served. */
    public String getOfferWallUrl() {
        return "about:blank";
    }
}
