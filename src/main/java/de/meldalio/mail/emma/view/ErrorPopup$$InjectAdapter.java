/*
 * Dagger member-injection adapter that fills the three @Inject fields of ErrorPopup. The linker
 * first calls attach, which requests a binding for each field's type by its class-name key.
 * getDependencies then reports those bindings as member-injection dependencies, and injectMembers
 * copies each binding's value into the matching field. injectMembers relies on attach having run
 * first, because the binding fields start out null.
 */
package de.meldalio.mail.emma.view;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.tracking.TrackingManager;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public final class ErrorPopup$$InjectAdapter extends Binding<ErrorPopup> implements MembersInjector<ErrorPopup> {
    public Binding<EmmaAccountManager> emmaAccountManager;
    public Binding<TrackingManager> trackingManager;
    public Binding<EventBus> eventBus;

    public ErrorPopup$$InjectAdapter() {
        // There is no provides key, only a members key, and false marks the binding as not a
        // singleton.
        super(null, "members/de.meldalio.mail.emma.view.ErrorPopup", false, de.meldalio.mail.emma.view.ErrorPopup.class);
    }

    @Override
    public void attach(Linker linker) {
        emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", de.meldalio.mail.emma.view.ErrorPopup.class, ErrorPopup$$InjectAdapter.class.getClassLoader());
        trackingManager = (Binding<TrackingManager>) linker.requestBinding("de.meldalio.mail.tracking.TrackingManager", de.meldalio.mail.emma.view.ErrorPopup.class, ErrorPopup$$InjectAdapter.class.getClassLoader());
        eventBus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", de.meldalio.mail.emma.view.ErrorPopup.class, ErrorPopup$$InjectAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(emmaAccountManager);
        injectMembersBindings.add(trackingManager);
        injectMembersBindings.add(eventBus);
    }

    @Override
    public void injectMembers(de.meldalio.mail.emma.view.ErrorPopup object) {
        // Values are read from the bindings when injection happens, with one get call for each
        // field.
        object.emmaAccountManager = emmaAccountManager.get();
        object.trackingManager = trackingManager.get();
        object.eventBus = eventBus.get();
    }
}
