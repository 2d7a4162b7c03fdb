/*
 * Creates EmailDetailFragment instances and fills their injected fields through Dagger's Binding
 * API. attach resolves each field's binding by fully qualified type name, including Volley's
 * ImageLoader, Android's LayoutInflater and greenrobot's EventBus, plus a members binding for
 * BaseFragment. getDependencies reports them as members dependencies. get() constructs the
 * fragment without arguments and hands it to injectMembers, which assigns the seven fields and
 * then delegates to the BaseFragment binding. Calls to get or injectMembers need attach to have
 * run, since every binding field is null before it.
 */
package de.meldalio.mail.emma.fragments;

import android.view.LayoutInflater;

import com.android.volley.toolbox.ImageLoader;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.content.AttachmentStore;
import de.meldalio.mail.emma.services.EmailMessagingService;

import de.meldalio.mail.database.DatabaseOpener;

import java.util.Set;

import javax.inject.Provider;

import mail.telekom.de.model.preferences.EmmaPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * A binding for {@code de.meldalio.mail.emma.fragments.EmailDetailFragment}
 * <p>
 * Public constructors can use this binding to be injected without explicitly
 * defining a {@code @Provides} method.
 */
public final class EmailDetailFragment$$InjectAdapter extends Binding<EmailDetailFragment>
        implements Provider<EmailDetailFragment>, MembersInjector<EmailDetailFragment> {
    /**
     * Seven field bindings plus the BaseFragment members binding; the field names match those
     * assigned in injectMembers.
     */
    public Binding<ImageLoader> imageLoader;
    public Binding<AttachmentStore> attachmentStore;
    public Binding<LayoutInflater> layoutInflater;
    public Binding<EmailMessagingService> emailMessagingService;
    public Binding<EventBus> bus;
    public Binding<DatabaseOpener> dbOpener;
    public Binding<EmmaPreferences> emmaPreferences;
    public Binding<BaseFragment> supertype;

    public EmailDetailFragment$$InjectAdapter() {
        // Keyed by the type name and its "members/" form; each get() creates a separate fragment.
        super("de.meldalio.mail.emma.fragments.EmailDetailFragment", "members/de.meldalio.mail.emma.fragments.EmailDetailFragment", false,
                EmailDetailFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        imageLoader = (Binding<ImageLoader>) linker.requestBinding("com.android.volley.toolbox.ImageLoader", EmailDetailFragment.class,
                EmailDetailFragment$$InjectAdapter.class.getClassLoader());
        attachmentStore = (Binding<AttachmentStore>) linker.requestBinding("de.meldalio.mail.emma.content.AttachmentStore", EmailDetailFragment.class,
                EmailDetailFragment$$InjectAdapter.class.getClassLoader());
        // LayoutInflater is looked up like any other key, so the object graph must bind
        // android.view.LayoutInflater.
        layoutInflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", EmailDetailFragment.class,
                EmailDetailFragment$$InjectAdapter.class.getClassLoader());
        emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", EmailDetailFragment.class,
                EmailDetailFragment$$InjectAdapter.class.getClassLoader());
        // The key names greenrobot's EventBus class, so the graph must bind that exact type.
        bus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", EmailDetailFragment.class, EmailDetailFragment$$InjectAdapter.class.getClassLoader());
        dbOpener = (Binding<DatabaseOpener>) linker.requestBinding("de.meldalio.mail.database.DatabaseOpener", EmailDetailFragment.class,
                EmailDetailFragment$$InjectAdapter.class.getClassLoader());
        emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", EmailDetailFragment.class,
                EmailDetailFragment$$InjectAdapter.class.getClassLoader());
        // Asks only for field injection of the BaseFragment part, via its "members/" key.
        supertype = (Binding<BaseFragment>) linker.requestBinding("members/de.meldalio.mail.emma.fragments.BaseFragment", EmailDetailFragment.class,
                EmailDetailFragment$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // No construction dependencies exist, so getBindings stays empty and all eight bindings go
        // to the members set.
        injectMembersBindings.add(imageLoader);
        injectMembersBindings.add(attachmentStore);
        injectMembersBindings.add(layoutInflater);
        injectMembersBindings.add(emailMessagingService);
        injectMembersBindings.add(bus);
        injectMembersBindings.add(dbOpener);
        injectMembersBindings.add(emmaPreferences);
        injectMembersBindings.add(supertype);
    }

    @Override
    public EmailDetailFragment get() {
        // The fields are unset inside the constructor and get their values only in injectMembers.
        EmailDetailFragment result = new EmailDetailFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(EmailDetailFragment object) {
        // Each get() resolves a value from that dependency's binding; sharing depends on how the
        // dependency is bound.
        object.imageLoader = imageLoader.get();
        object.attachmentStore = attachmentStore.get();
        object.layoutInflater = layoutInflater.get();
        object.emailMessagingService = emailMessagingService.get();
        object.bus = bus.get();
        object.dbOpener = dbOpener.get();
        object.emmaPreferences = emmaPreferences.get();
        // Runs after the subclass fields are assigned, so the BaseFragment fields are set last.
        supertype.injectMembers(object);
    }
}
