/*
 * Turns an image resize setting into its display text by looking up a string resource through the
 * application's resources.
 */
package imageresize;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import app.resources.StringIds;

import kotlin.NoWhenBranchMatchedException;

import mail.model2.ImageResizeSetting;

public abstract class QualityLabels {
    public static final String qualityLabel(ImageResizeSetting imageResizeSetting, Application app) {
        String string;
        Intrinsics.checkNotNullParameter(imageResizeSetting, "<this>");
        Intrinsics.checkNotNullParameter(app, "app");
        // Each of the four listed settings has its own string id; for example, MEDIUM reads
        // StringIds.resizeMedium.
        switch (imageResizeSetting) {
            case ASK_EVERY_TIME:
                string = app.getResources().getString(StringIds.resizeAskEveryTime);
                break;
            case SMALL:
                string = app.getResources().getString(StringIds.resizeSmall);
                break;
            case MEDIUM:
                string = app.getResources().getString(StringIds.resizeMedium);
                break;
            case ORIGINAL:
                string = app.getResources().getString(StringIds.resizeOriginal);
                break;
            // Any setting constant not listed above throws NoWhenBranchMatchedException instead of
            // returning a label.
            default:
                throw new NoWhenBranchMatchedException();
        }
        // The looked-up string is checked as non-null before it is returned.
        Intrinsics.checkNotNull(string);
        return string;
    }
}
