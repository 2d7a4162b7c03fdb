/*
 * Creates EmailComposeFragment instances and injects their fields through Dagger's Binding API.
 * attach resolves one binding per injected field by the field type's fully qualified name, plus a
 * members binding for BaseFragment. getDependencies lists them all as members dependencies. get()
 * builds a fragment with the no-argument constructor and passes it to injectMembers, which sets
 * the seven fields and then has the BaseFragment binding fill the inherited ones. attach must have
 * run first, since every binding field stays null until then.
 */
package de.meldalio.mail.emma.fragments;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.emma.content.AttachmentStore;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.util.PermissionsManager;

import java.util.Set;

import javax.inject.Provider;

import mail.telekom.de.model.preferences.EmmaPreferences;
import mail.telekom.de.spica.SpicaModuleAPI;

/**
 * A binding for {@code de.meldalio.mail.emma.fragments.EmailComposeFragment}
 * <p>
 * Public constructors can use this binding to be injected without explicitly
 * defining a {@code @Provides} method.
 */
public final class EmailComposeFragment$$InjectAdapter extends Binding<EmailComposeFragment>
        implements Provider<EmailComposeFragment>, MembersInjector<EmailComposeFragment> {
    /**
     * Seven field bindings plus the BaseFragment members binding, all assigned in attach.
     */
    public Binding<EmmaAccountManager> emmaAccountManager;
    public Binding<EmmaPreferences> prefs;
    public Binding<ActionBarController> actionBarController;
    public Binding<SpicaModuleAPI> spicaModuleAPI;
    public Binding<EmailMessagingService> emailMessagingService;
    public Binding<PermissionsManager> permissionsManager;
    public Binding<AttachmentStore> attachmentStore;
    public Binding<BaseFragment> supertype;

    public EmailComposeFragment$$InjectAdapter() {
        // Keys the binding by the type name and its "members/" form; get() returns a new fragment
        // on every call.
        super("de.meldalio.mail.emma.fragments.EmailComposeFragment", "members/de.meldalio.mail.emma.fragments.EmailComposeFragment", false,
                EmailComposeFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each string must equal the injected field type's fully qualified name, or the linker
        // looks up the wrong key.
        emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", EmailComposeFragment.class,
                EmailComposeFragment$$InjectAdapter.class.getClassLoader());
        prefs = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", EmailComposeFragment.class,
                EmailComposeFragment$$InjectAdapter.class.getClassLoader());
        actionBarController = (Binding<ActionBarController>) linker.requestBinding("de.meldalio.mail.emma.activities.ActionBarController", EmailComposeFragment.class,
                EmailComposeFragment$$InjectAdapter.class.getClassLoader());
        spicaModuleAPI = (Binding<SpicaModuleAPI>) linker.requestBinding("mail.telekom.de.spica.SpicaModuleAPI", EmailComposeFragment.class,
                EmailComposeFragment$$InjectAdapter.class.getClassLoader());
        emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", EmailComposeFragment.class,
                EmailComposeFragment$$InjectAdapter.class.getClassLoader());
        permissionsManager = (Binding<PermissionsManager>) linker.requestBinding("de.meldalio.mail.util.PermissionsManager", EmailComposeFragment.class,
                EmailComposeFragment$$InjectAdapter.class.getClassLoader());
        attachmentStore = (Binding<AttachmentStore>) linker.requestBinding("de.meldalio.mail.emma.content.AttachmentStore", EmailComposeFragment.class,
                EmailComposeFragment$$InjectAdapter.class.getClassLoader());
        // The "members/" key requests only field injection for the BaseFragment part, not
        // construction of a BaseFragment.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/de.meldalio.mail.emma.fragments.BaseFragment", EmailComposeFragment.class,
                EmailComposeFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // With a no-argument constructor there are no construction dependencies, so getBindings is
        // left empty.
        injectMembersBindings.add(emmaAccountManager);
        injectMembersBindings.add(prefs);
        injectMembersBindings.add(actionBarController);
        injectMembersBindings.add(spicaModuleAPI);
        injectMembersBindings.add(emailMessagingService);
        injectMembersBindings.add(permissionsManager);
        injectMembersBindings.add(attachmentStore);
        injectMembersBindings.add(supertype);
    }

    @Override
    public EmailComposeFragment get() {
        // Constructing first and injecting after means the fields are still unset inside the
        // constructor.
        EmailComposeFragment result = new EmailComposeFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(EmailComposeFragment object) {
        // Each get() call asks the bound provider for a value, so whether instances are shared
        // depends on how each dependency is bound elsewhere.
        object.emmaAccountManager = emmaAccountManager.get();
        object.prefs = prefs.get();
        object.actionBarController = actionBarController.get();
        object.spicaModuleAPI = spicaModuleAPI.get();
        object.emailMessagingService = emailMessagingService.get();
        object.permissionsManager = permissionsManager.get();
        object.attachmentStore = attachmentStore.get();
        // Called after this class's own fields are set, so the BaseFragment fields are filled
        // last.
        supertype.injectMembers(object);
    }
}
