/*
 * Lets Dagger fill GetDataPrivacyProcessor's injected fields on an instance that was built
 * elsewhere. The linker first calls attach to look up bindings for the three dependencies and for
 * BaseProcessor's members. getDependencies then reports those bindings so the graph can be
 * checked. injectMembers copies each value into the processor and hands the same object to the
 * supertype binding. attach must run before injectMembers, since the binding fields stay null
 * until then.
 */
package de.meldalio.mail.emma.services.other;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.BaseProcessor;
import de.meldalio.mail.util.DataPrivacyManager;

import java.util.Set;

import mail.telekom.de.spica.SpicaModuleAPI;

import org.greenrobot.eventbus.EventBus;

final public class GetDataPrivacyProcessor$$InjectAdapter extends Binding<GetDataPrivacyProcessor> implements MembersInjector<GetDataPrivacyProcessor> {
    public GetDataPrivacyProcessor$$InjectAdapter() {
        // A null provide key with only a members key means Dagger never constructs the processor
        // here; it can only inject into an instance made through the Context and Intent
        // constructor.
        super(
                  null
                , "members/de.meldalio.mail.emma.services.other.GetDataPrivacyProcessor"
                , false
                , GetDataPrivacyProcessor.class
        );
    }

    public Binding<DataPrivacyManager> dataPrivacyManager;
    public Binding<EventBus> eventBus;
    public Binding<SpicaModuleAPI> spicaModuleAPI;

    public Binding<BaseProcessor> supertype;

    @Override
    public void attach(Linker linker) {
        dataPrivacyManager = (Binding<DataPrivacyManager>) linker.requestBinding("de.meldalio.mail.util.DataPrivacyManager", GetDataPrivacyProcessor.class, GetDataPrivacyProcessor$$InjectAdapter.class.getClassLoader());
        eventBus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", GetDataPrivacyProcessor.class, GetDataPrivacyProcessor$$InjectAdapter.class.getClassLoader());
        spicaModuleAPI = (Binding<SpicaModuleAPI>) linker.requestBinding("mail.telekom.de.spica.SpicaModuleAPI", GetDataPrivacyProcessor.class, GetDataPrivacyProcessor$$InjectAdapter.class.getClassLoader());
        // The two trailing flags let BaseProcessor's members binding resolve even if that class
        // declares no injectable members of its own.
        supertype = (Binding<BaseProcessor>) linker.requestBinding("members/de.meldalio.mail.emma.services.BaseProcessor", GetDataPrivacyProcessor.class, GetDataPrivacyProcessor$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All four go into the members set and none into getBindings, since Dagger supplies no
        // constructor arguments for this class.
        injectMembersBindings.add(dataPrivacyManager);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(spicaModuleAPI);
        injectMembersBindings.add(supertype);
    }

    @Override
    public void injectMembers(GetDataPrivacyProcessor object) {
        object.dataPrivacyManager = dataPrivacyManager.get();
        object.eventBus = eventBus.get();
        object.spicaModuleAPI = spicaModuleAPI.get();
        // Delegating last fills BaseProcessor's fields on the same object, so one call covers both
        // subclass and superclass injection.
        supertype.injectMembers(object);
    }

}
