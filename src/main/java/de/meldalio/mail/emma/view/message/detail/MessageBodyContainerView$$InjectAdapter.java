package de.meldalio.mail.emma.view.message.detail;

import android.view.LayoutInflater;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A ${link Binding} class that manages the dependencies in objects of type ${link Class<MessageBodyContainerView>}.
 * Merely calling constructors doesn't honor @Inject annotations.
 * That's why with each class that has @Inject dependencies we need to generate a binding class.
 */

public final class MessageBodyContainerView$$InjectAdapter
        extends Binding<MessageBodyContainerView>
        implements MembersInjector<MessageBodyContainerView>
{
    public Binding<LayoutInflater> inflater;

    public MessageBodyContainerView$$InjectAdapter() {
        // Members-only binding with no provider key and no singleton scope. It fills the inflater
        // of a view created elsewhere.
        super(null, "members/de.meldalio.mail.emma.view.message.detail.MessageBodyContainerView",
                false, MessageBodyContainerView.class);
    }

    @Override
    public void attach(Linker linker) {
        // Requests the platform LayoutInflater by its class name, so the object graph must provide
        // one.
        inflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater",
                MessageBodyContainerView.class, MessageBodyContainerView$$InjectAdapter.class.getClassLoader());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getDependencies(Set<Binding<?>> injectionBindings,
                                Set<Binding<?>> dependencies)
    {
        dependencies.add(inflater);
    }

    @Override
    public void injectMembers(final MessageBodyContainerView target) {
        // Must run before inflateView inflates the layout, which reads this field.
        target.inflater = inflater.get();
    }

}
