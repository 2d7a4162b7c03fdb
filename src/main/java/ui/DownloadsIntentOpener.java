/*
 * Tries to open the system downloads screen from the stored Context. downloadsIntent logs a
 * warning under tag CONTENTURI and builds a VIEW_DOWNLOADS intent; canOpenDownloads hands it to
 * startSafely, which starts the activity and returns whether that worked. canOpenDownloads
 * therefore launches the screen rather than only testing for it.
 */
package ui;

import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

public final class DownloadsIntentOpener {
   public final Context context;

   public DownloadsIntentOpener(Context context) {
      Intrinsics.checkNotNullParameter(context, "context");
      this.context = context;
   }

   public final Intent downloadsIntent() {
      Timber.tag("CONTENTURI").w("downloadFolderOpeningIntent");
      Intent intent = new Intent("android.intent.action.VIEW_DOWNLOADS");
      // Zero clears every flag on the intent; startSafely sets zero again before starting it.
      intent.setFlags(0);
      return intent;
   }

   public final boolean canOpenDownloads() {
      return this.startSafely(this.downloadsIntent());
   }

   public final boolean startSafely(Intent intent) {
      // A null intent returns false without touching the context.
      if (intent == null) {
         return false;
      } else {
         boolean started;
         // Only ActivityNotFoundException becomes false; any other exception from startActivity
         // propagates to the caller.
         try {
            intent.setFlags(0);
            this.context.startActivity(intent);
         } catch (ActivityNotFoundException exception) {
            started = false;
            return started;
         }

         started = true;
         return started;
      }
   }
}
