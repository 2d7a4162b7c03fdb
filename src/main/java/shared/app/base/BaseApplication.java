package shared.app.base;

import android.app.Application;

/**
 * The application base class of the older generation's libraries.
 */
public abstract class BaseApplication extends Application {
}
