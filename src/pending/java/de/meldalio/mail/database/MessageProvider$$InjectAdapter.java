/*
 * Lets the dependency-injection linker build and fill a MessageProvider. attach looks up one
 * binding for each of the three injected fields, and getDependencies reports those bindings to the
 * graph. get or injectMembers then copies each binding's value into the matching package-private
 * field. attach must run first, because the binding fields stay null until it does.
 */
package de.meldalio.mail.database;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.content.AttachmentStore;

import java.util.Set;

import javax.inject.Provider;

/**
 * {@link Binding} holder for the {@code de.meldalio.mail.database.MessageProvider} class.
 */
public final class MessageProvider$$InjectAdapter extends Binding<MessageProvider> implements MembersInjector<MessageProvider>, Provider<MessageProvider>
{
    private Binding<EmmaAccountManager> emmaAccountManager;
    private Binding<AttachmentStore> attachmentStore;
    private Binding<DatabaseOpener> dbOpener;

    public MessageProvider$$InjectAdapter()
    {
        // Passes both the provide key and the members key for MessageProvider. The false flag
        // makes the binding non-singleton, so each get call builds a new instance.
        super("de.meldalio.mail.database.MessageProvider", "members/de.meldalio.mail.database.MessageProvider", false, MessageProvider.class);
    }

    @Override
    public void attach(Linker linker)
    {
        // Each binding is requested by the dependency's full class name as key, with
        // MessageProvider as the requester and this class's loader used to find it.
        emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding(
                "de.meldalio.mail.emma.account.EmmaAccountManager", MessageProvider.class,
                getClass().getClassLoader());
        attachmentStore = (Binding<AttachmentStore>) linker.requestBinding(
                "de.meldalio.mail.emma.content.AttachmentStore", MessageProvider.class,
                getClass().getClassLoader());
        dbOpener = (Binding<DatabaseOpener>) linker.requestBinding(
                "de.meldalio.mail.database.DatabaseOpener", MessageProvider.class,
                getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> dependencies)
    {
        // Only the dependencies set is filled; injectableBindings is left as it came in.
        dependencies.add(emmaAccountManager);
        dependencies.add(attachmentStore);
        dependencies.add(dbOpener);
    }

    @Override
    public MessageProvider get()
    {
        // A plain constructor call followed by field injection, so the three fields are unset
        // until injectMembers returns.
        MessageProvider result = new MessageProvider();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(MessageProvider object)
    {
        object.emmaAccountManager = emmaAccountManager.get();
        object.attachmentStore = attachmentStore.get();
        object.dbOpener = dbOpener.get();
    }

}
