package app.mail.base.util.injection;

import android.content.Context;

import de.meldalio.mail.dagger.ObjectGraphProvider;

/**
 * Fills the @Inject fields of an object from the application's object graph, for classes that
 * Android creates itself (such as sync adapters).
 */
public final class Injector {

    private Injector() { }

    /** Injects target from the graph of the application that context belongs to. */
    public static void inject(Object target, Context context) {
        ((ObjectGraphProvider) context.getApplicationContext()).getObjectGraph().inject(target);
    }
}
