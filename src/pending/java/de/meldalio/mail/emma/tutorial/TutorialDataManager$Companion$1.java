package de.meldalio.mail.emma.tutorial;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Creator handed to SingletonHolder. Each invoke builds a new manager and reads the JSON again.
 */
public final class TutorialDataManager$Companion$1 extends FunctionReferenceImpl implements Function1<Context, TutorialDataManager> {
   public static final TutorialDataManager$Companion$1 INSTANCE = new TutorialDataManager$Companion$1();

   @Override
   public final TutorialDataManager invoke(Context context) {
      return new TutorialDataManager(context, null);
   }

   public TutorialDataManager$Companion$1() {
      super(1, TutorialDataManager.class, "<init>", "<init>(Landroid/content/Context;)V", 0);
   }
}
