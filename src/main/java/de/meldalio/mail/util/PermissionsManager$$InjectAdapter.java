/*
 * Dagger binding that fills the injected fields of an existing PermissionsManager rather than
 * creating one, so it is keyed only under the "members/" name. The linker calls attach first to
 * resolve each dependency. getDependencies then reports all five as members-injection
 * dependencies. injectMembers must come after attach, because it reads the bindings that attach
 * stores.
 */
package de.meldalio.mail.util;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.AppAccountDao;
import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.account.ThirdPartyAccountManager;
import de.meldalio.mail.emma.services.InjectableComponent;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public final class PermissionsManager$$InjectAdapter extends Binding<PermissionsManager> implements MembersInjector<PermissionsManager> {
    /**
     * Each binding field is set by attach; injectMembers dereferences them, so calling it before
     * attach throws NullPointerException.
     */
    public Binding<TelekomAccountManager> telekomAccountManager;
    public Binding<ThirdPartyAccountManager> thirdPartyAccountManager;
    public Binding<AppAccountDao> appAccountDao;
    public Binding<EventBus> bus;
    public Binding<InjectableComponent> supertype;

    public PermissionsManager$$InjectAdapter() {
        super(null, "members/de.meldalio.mail.util.PermissionsManager", false, PermissionsManager.class);
    }

    @Override
    public void attach(Linker linker) {
        this.telekomAccountManager = (Binding)linker.requestBinding("de.meldalio.mail.emma.account.TelekomAccountManager", PermissionsManager.class, PermissionsManager$$InjectAdapter.class.getClassLoader());
        this.thirdPartyAccountManager = (Binding)linker.requestBinding("de.meldalio.mail.emma.account.ThirdPartyAccountManager", PermissionsManager.class, PermissionsManager$$InjectAdapter.class.getClassLoader());
        this.appAccountDao = (Binding)linker.requestBinding("de.meldalio.mail.emma.account.AppAccountDao", PermissionsManager.class, PermissionsManager$$InjectAdapter.class.getClassLoader());
        this.bus = (Binding)linker.requestBinding("org.greenrobot.eventbus.EventBus", PermissionsManager.class, PermissionsManager$$InjectAdapter.class.getClassLoader());
        // Requested under InjectableComponent's members key, so the parent class's own injected
        // fields get their own binding; injectMembers delegates to it last.
        this.supertype = (Binding)linker.requestBinding("members/de.meldalio.mail.emma.services.InjectableComponent", PermissionsManager.class, PermissionsManager$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.telekomAccountManager);
        injectMembersBindings.add(this.thirdPartyAccountManager);
        injectMembersBindings.add(this.appAccountDao);
        injectMembersBindings.add(this.bus);
        injectMembersBindings.add(this.supertype);
    }

    @Override
    public void injectMembers(PermissionsManager object) {
        // Values are read from each binding at injection time, and the supertype runs after this
        // class's four fields are assigned.
        object.telekomAccountManager = this.telekomAccountManager.get();
        object.thirdPartyAccountManager = this.thirdPartyAccountManager.get();
        object.appAccountDao = this.appAccountDao.get();
        object.bus = this.bus.get();
        this.supertype.injectMembers(object);
    }
}
