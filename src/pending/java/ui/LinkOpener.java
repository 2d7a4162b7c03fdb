package ui;

import Bb.Defaults;
import Cc.Intrinsics;

import Wd.StringsKt;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.functions.Function1;

public abstract class LinkOpener {
   /**
    * An empty url does nothing and shows no snackbar.
    */
   public static final void openUrl(Context context, String url, Function1 onShowSnackbar) {
      Intrinsics.g(context, "context");
      Intrinsics.g(url, "url");
      Intrinsics.g(onShowSnackbar, "onShowSnackbar");

      try {
         if (url.length() > 0) {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            // Mail links are handled by this app itself.
            if (StringsKt.T(url, "mailto:", false, 2, null)) {
               // Pinning the package keeps mailto links inside this app, and the extra marks them
               // as internal.
               intent.setPackage(context.getPackageName());
               intent.putExtra("IS_INTERNAL_LINK", true);
            }

            context.startActivity(intent);
         }
      } catch (ActivityNotFoundException exception) {
         // Only a missing handler is reported through the snackbar; other exceptions propagate.
         String message = context.getString(Defaults.linkOpenFailed);
         Intrinsics.f(message, "getString(...)");
         onShowSnackbar.invoke(message);
      }
   }
}
