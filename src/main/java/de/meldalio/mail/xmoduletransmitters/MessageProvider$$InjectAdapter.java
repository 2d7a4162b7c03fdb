/*
 * Dagger binding for MessageProvider that resolves its three injected dependencies and copies them
 * into a provider instance. attach must run before get or injectMembers, because the dependency
 * bindings stay null until the linker supplies them. get builds a fresh provider and fills it,
 * while injectMembers fills an instance created elsewhere.
 */
package de.meldalio.mail.xmoduletransmitters;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.content.AttachmentStore;

import de.meldalio.mail.database.DatabaseOpener;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding and MemberInjector for MessageProvider
 */
public final class MessageProvider$$InjectAdapter extends Binding<MessageProvider> implements Provider<MessageProvider>, MembersInjector<MessageProvider>
{
    /**
     * Holds the linker's binding for the field of the same name, set in attach and read on every
     * injectMembers call.
     */
    public Binding<EmmaAccountManager> emmaAccountManager;
    public Binding<AttachmentStore> attachmentStore;
    public Binding<DatabaseOpener> dbOpener;

    public MessageProvider$$InjectAdapter()
    {
        // Registers the provide key and the members key for MessageProvider, marked as not
        // singleton, so each get call builds a new instance.
        super("de.meldalio.mail.xmoduletransmitters.MessageProvider", "members/de.meldalio.mail.xmoduletransmitters.MessageProvider", false, MessageProvider.class);
    }

    @Override
    public void attach(Linker linker)
    {
        emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", MessageProvider.class, MessageProvider$$InjectAdapter.class.getClassLoader());
        attachmentStore = (Binding<AttachmentStore>) linker.requestBinding("de.meldalio.mail.emma.content.AttachmentStore", MessageProvider.class, MessageProvider$$InjectAdapter.class.getClassLoader());
        dbOpener = (Binding<DatabaseOpener>) linker.requestBinding("de.meldalio.mail.database.DatabaseOpener", MessageProvider.class, MessageProvider$$InjectAdapter.class.getClassLoader());
    }

    /**
     * All three dependencies go to the members set and none to the get set, because
     * MessageProvider is built with its no-argument constructor and receives everything through
     * field injection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(emmaAccountManager);
        injectMembersBindings.add(attachmentStore);
        injectMembersBindings.add(dbOpener);
    }

    @Override
    public MessageProvider get()
    {
        MessageProvider result = new MessageProvider();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MessageProvider it)
    {
        // Each binding's get is evaluated at the time of injection, so an instance injected later
        // receives whatever the bindings provide at that point.
        it.emmaAccountManager = emmaAccountManager.get();
        it.attachmentStore = attachmentStore.get();
        it.dbOpener = dbOpener.get();
    }
}
