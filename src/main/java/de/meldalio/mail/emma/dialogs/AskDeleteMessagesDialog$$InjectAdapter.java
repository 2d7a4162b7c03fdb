/*
 * Dagger members-injection binding for AskDeleteMessagesDialog. attach resolves the
 * TrackingManager binding through the linker, and getDependencies lists it as a members-injection
 * dependency. injectMembers writes the provided instance into the dialog's public trackingManager
 * field. get creates a dialog with the no-argument constructor and injects it, so attach must run
 * before get or injectMembers; until then the binding is null.
 */
package de.meldalio.mail.emma.dialogs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

import javax.inject.Provider;

/**
 * A java-based binding for members injection
 */
public final class AskDeleteMessagesDialog$$InjectAdapter extends Binding<AskDeleteMessagesDialog> implements Provider<AskDeleteMessagesDialog>, MembersInjector<AskDeleteMessagesDialog> {
    public Binding<TrackingManager> trackingManager;

    public AskDeleteMessagesDialog$$InjectAdapter() {
        // The two keys name the provision key and the members key. The false flag marks the
        // binding as not a singleton, so each get returns a new dialog.
        super("de.meldalio.mail.emma.dialogs.AskDeleteMessagesDialog", "members/de.meldalio.mail.emma.dialogs.AskDeleteMessagesDialog", false, AskDeleteMessagesDialog.class);
    }

    @Override
    public void attach(Linker linker) {
        trackingManager = (Binding<TrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", AskDeleteMessagesDialog.class, AskDeleteMessagesDialog$$InjectAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(trackingManager);
    }

    @Override
    public AskDeleteMessagesDialog get() {
        AskDeleteMessagesDialog result = new AskDeleteMessagesDialog();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AskDeleteMessagesDialog object) {
        object.trackingManager = trackingManager.get();
    }

}
