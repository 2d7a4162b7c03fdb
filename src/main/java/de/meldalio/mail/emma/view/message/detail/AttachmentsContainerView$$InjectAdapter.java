/*
 * Dagger members-injection binding that fills the inflater field of AttachmentsContainerView.
 * attach asks the linker for the LayoutInflater binding, keyed by its canonical class name.
 * getDependencies reports it as a field dependency, and injectMembers copies its value into the
 * view. attach must therefore run before injectMembers.
 */
package de.meldalio.mail.emma.view.message.detail;

import android.view.LayoutInflater;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * This class injects the dependencies for the AttachmentsContainerView
 */
public final class AttachmentsContainerView$$InjectAdapter extends Binding<AttachmentsContainerView> implements MembersInjector<AttachmentsContainerView> {
    public Binding<LayoutInflater> inflater;

    public AttachmentsContainerView$$InjectAdapter() {
        // A null provide key means this binding only injects an existing view, keyed by its
        // "members/" name, and is not a singleton.
        super(null, "members/de.meldalio.mail.emma.view.message.detail.AttachmentsContainerView",
                false,
                AttachmentsContainerView.class);
    }

    @Override
    public void attach(final Linker linker) {
        final String injectTypeName = LayoutInflater.class.getCanonicalName();

        inflater = (Binding<LayoutInflater>) linker.requestBinding(injectTypeName, AttachmentsContainerView.class, AttachmentsContainerView$$InjectAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(final Set<Binding<?>> injectMembers, final Set<Binding<?>> injectFields) {
        injectFields.add(inflater);

    }

    @Override
    public void injectMembers(AttachmentsContainerView object) {
        object.inflater = inflater.get();
    }
}
