package de.meldalio.mail.emma.view.message.detail;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;

import java.util.Set;

/**
 * A ${link Binding} class that manages the dependencies in objects of type ${link Class<EmailDetailPagerAdapter>}.
 * Merely calling constructors doesn't honor @Inject annotations.
 * That's why with each class that has @Inject dependencies we need to generate a binding class.
 */

public final class EmailDetailPagerAdapter$$InjectAdapter
        extends Binding<EmailDetailPagerAdapter>
        implements MembersInjector<EmailDetailPagerAdapter>
{
    public Binding<EmmaAccountManager> emmaAccountManager;

    public EmailDetailPagerAdapter$$InjectAdapter() {
        // No provider key and not a singleton. This binding only injects members into an existing
        // EmailDetailPagerAdapter.
        super(null, "members/de.meldalio.mail.emma.view.message.detail.EmailDetailPagerAdapter",
                false, EmailDetailPagerAdapter.class);
    }

    @Override
    public void attach(Linker linker) {
        // The key must equal EmmaAccountManager's fully qualified name, or the linker cannot
        // resolve it.
        emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager",
                EmailDetailPagerAdapter.class, EmailDetailPagerAdapter$$InjectAdapter.class.getClassLoader());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getDependencies(Set<Binding<?>> injectionBindings,
                                Set<Binding<?>> dependencies)
    {
        dependencies.add(emmaAccountManager);
    }

    @Override
    public void injectMembers(final EmailDetailPagerAdapter target) {
        // attach must have run first, and the target field must stay non-private for this
        // assignment.
        target.emmaAccountManager = emmaAccountManager.get();
    }

}
