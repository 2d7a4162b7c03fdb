/*
 * Opens a URL through an ACTION_VIEW intent from the given Context and reports failure through
 * onShowSnackbar with the string resource Defaults.linkOpenFailed. An empty url does nothing;
 * mailto links are limited to this app's own package and flagged with IS_INTERNAL_LINK.
 */
package ui;

import app.strings.Defaults;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.functions.Function1;

public abstract class LinkOpener {
   public static final void openUrl(Context context, String url, Function1 onShowSnackbar) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(url, "url");
      Intrinsics.checkNotNullParameter(onShowSnackbar, "onShowSnackbar");

      try {
         // Empty strings are skipped with no message shown.
         if (url.length() > 0) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            // Mail links are handled by this app itself.
            if (StringsKt.startsWith(url, "mailto:", false)) {
               // With the package set, only this app's activities can receive the intent; if none
               // matches, ActivityNotFoundException leads to the snackbar. The prefix test is
               // case-sensitive, so MAILTO: may go to any app.
               intent.setPackage(context.getPackageName());
               intent.putExtra("IS_INTERNAL_LINK", true);
            }

            context.startActivity(intent);
         }
      } catch (ActivityNotFoundException exception) {
         // Only ActivityNotFoundException is caught; other exceptions from startActivity reach the
         // caller.
         String message = context.getString(Defaults.linkOpenFailed);
         Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
         onShowSnackbar.invoke(message);
      }
   }
}
