package lib.core.app.util;

/**
 * The start hook of the older generation's core library, called once from the application's
 * onCreate. Nothing of this build hangs on it, so it has nothing to do.
 */
public final class AppBootstrap {

    private AppBootstrap() {
    }

    public static void init() {
    }
}
