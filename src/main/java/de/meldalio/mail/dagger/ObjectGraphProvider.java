package de.meldalio.mail.dagger;

import dagger.ObjectGraph;

/**
 * A component which holds references to the dependency objects (injects the dependencies)
 * -is implemented by every application which has objects that depend on others
 */
public interface ObjectGraphProvider {
    public void createObjectGraph();

    public ObjectGraph getObjectGraph();

    /**
     * InjectionUtils calls this only after checking the provider's type.
     */
    public void injectFromObjectGraph(ObjectGraphConsumer objectGraphConsumer);
}
