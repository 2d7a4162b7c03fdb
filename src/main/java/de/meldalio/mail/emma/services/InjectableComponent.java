package de.meldalio.mail.emma.services;

import android.content.Context;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

/**
 * A component that, when built, takes its injected fields, and those of its subclass, from the
 * application's object graph.
 */
public abstract class InjectableComponent implements Injectable {

    public InjectableComponent(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (applicationContext instanceof ObjectGraphProvider) {
            ((ObjectGraphProvider) applicationContext).injectFromObjectGraph(this);
        }
    }
}
