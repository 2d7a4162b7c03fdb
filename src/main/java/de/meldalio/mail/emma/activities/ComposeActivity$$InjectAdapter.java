/*
 * Wires ComposeActivity into the Dagger 1 object graph so its injected fields get filled. The
 * linker first calls attach, which resolves one Binding per injected field, plus one for
 * BaseActivity's own members, by their string keys. getDependencies then reports those bindings.
 * get or injectMembers can only run after attach has run, because until then every binding field
 * is null and the first get() call would throw a NullPointerException. injectMembers copies each
 * resolved value into the activity and then hands the same object to the BaseActivity binding.
 */
package de.meldalio.mail.emma.activities;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.services.DefaultLoginService;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.util.PermissionsManager;

import java.util.Set;

import javax.inject.Provider;

import mail.telekom.de.model.preferences.EmmaPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * A class supporting the injection of dependencies into the {@link ComposeActivity} class
 */
public final class ComposeActivity$$InjectAdapter extends Binding<ComposeActivity> implements Provider<ComposeActivity>, MembersInjector<ComposeActivity> {

    public Binding<EmmaAccountManager> emmaAccountManager;
    public Binding<TelekomAccountManager> telekomAccountManager;
    public Binding<LoginManager> loginManager;
    public Binding<EventBus> bus;
    public Binding<EmmaPreferences> emmaPreferences;
    public Binding<EmailMessagingService> emailMessagingService;
    public Binding<PermissionsManager> permissionsManager;
    public Binding<EventBus> eventBus;
    public Binding<DefaultLoginService> loginService;
    public Binding<BaseActivity> supertype;

    /**
     * The provide key is the class name and the members key is the same name prefixed with
     * "members/". The false argument marks the binding as not a singleton, so each get() call
     * builds a new activity.
     */
    public ComposeActivity$$InjectAdapter() {
        super("de.meldalio.mail.emma.activities.ComposeActivity", "members/de.meldalio.mail.emma.activities.ComposeActivity", false, ComposeActivity.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker) {
        // Each dependency is looked up by its fully qualified type name. The activity class and
        // this adapter's class loader are passed along so that a missing binding can be reported
        // against ComposeActivity.
        emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", ComposeActivity.class, ComposeActivity$$InjectAdapter.class.getClassLoader());
        telekomAccountManager = (Binding<TelekomAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.TelekomAccountManager", ComposeActivity.class, ComposeActivity$$InjectAdapter.class.getClassLoader());
        loginManager = (Binding<LoginManager>) linker.requestBinding("de.meldalio.mail.emma.activities.LoginManager", ComposeActivity.class, ComposeActivity$$InjectAdapter.class.getClassLoader());
        bus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", ComposeActivity.class, ComposeActivity$$InjectAdapter.class.getClassLoader());
        emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", ComposeActivity.class, ComposeActivity$$InjectAdapter.class.getClassLoader());
        emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", ComposeActivity.class, ComposeActivity$$InjectAdapter.class.getClassLoader());
        permissionsManager = (Binding<PermissionsManager>) linker.requestBinding("de.meldalio.mail.util.PermissionsManager", ComposeActivity.class, ComposeActivity$$InjectAdapter.class.getClassLoader());
        eventBus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", ComposeActivity.class, ComposeActivity$$InjectAdapter.class.getClassLoader());
        loginService = (Binding<DefaultLoginService>) linker.requestBinding("de.meldalio.mail.emma.services.DefaultLoginService", ComposeActivity.class, ComposeActivity$$InjectAdapter.class.getClassLoader());
        // Only the members-injection key of BaseActivity is requested, not a provider for it,
        // because BaseActivity's fields are filled on the same ComposeActivity instance rather
        // than on a separate object.
        supertype = (Binding<BaseActivity>) linker.requestBinding("members/de.meldalio.mail.emma.activities.BaseActivity", ComposeActivity.class, ComposeActivity$$InjectAdapter.class.getClassLoader(), false, true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All ten bindings count as members-injection dependencies and none go into getBindings.
        // get() uses the no-argument constructor, so construction itself needs nothing from the
        // graph.
        injectMembersBindings.add(emmaAccountManager);
        injectMembersBindings.add(telekomAccountManager);
        injectMembersBindings.add(loginManager);
        injectMembersBindings.add(bus);
        injectMembersBindings.add(emmaPreferences);
        injectMembersBindings.add(emailMessagingService);
        injectMembersBindings.add(permissionsManager);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(loginService);
        injectMembersBindings.add(supertype);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ComposeActivity get() {
        // Construction and injection are separate steps. A new instance gets all its fields
        // through injectMembers before it is returned.
        ComposeActivity result = new ComposeActivity();
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(ComposeActivity object) {
        // The subclass fields are assigned first and BaseActivity's members last. Every binding
        // must already be attached at this point.
        object.emmaAccountManager = emmaAccountManager.get();
        object.telekomAccountManager = telekomAccountManager.get();
        object.loginManager = loginManager.get();
        object.bus = bus.get();
        object.emmaPreferences = emmaPreferences.get();
        object.emailMessagingService = emailMessagingService.get();
        object.permissionsManager = permissionsManager.get();
        object.eventBus = eventBus.get();
        object.loginService = loginService.get();
        supertype.injectMembers(object);
    }
}
