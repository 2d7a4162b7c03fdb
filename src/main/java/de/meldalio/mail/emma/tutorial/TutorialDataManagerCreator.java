/*
 * Creator handed to TutorialDataManager.Companion's SingletonHolder; each invoke builds a new
 * manager from the Context, so the holder calls it once.
 */
package de.meldalio.mail.emma.tutorial;

import android.content.Context;

import kotlin.jvm.functions.Function1;

public final class TutorialDataManagerCreator implements Function1<Context, TutorialDataManager> {
   public static final TutorialDataManagerCreator INSTANCE = new TutorialDataManagerCreator();

   @Override
   public final TutorialDataManager invoke(Context context) {
      return new TutorialDataManager(context, null);
   }

   public TutorialDataManagerCreator() {
   }
}
