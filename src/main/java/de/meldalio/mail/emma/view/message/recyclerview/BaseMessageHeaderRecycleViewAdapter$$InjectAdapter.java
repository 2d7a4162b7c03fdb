/*
 * Gives Dagger a members-injection binding for BaseMessageHeaderRecycleViewAdapter. attach asks
 * the linker for bindings of the four injected field types and for the members binding of
 * BaseCursorRecyclerAdapter. getDependencies reports those bindings to the graph, and
 * injectMembers copies their values into the adapter before handing it to the superclass binding.
 * attach has to run before injectMembers, because the binding fields stay null until the linker
 * fills them.
 */
package de.meldalio.mail.emma.view.message.recyclerview;

import android.view.LayoutInflater;

import com.android.volley.toolbox.ImageLoader;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;

import de.meldalio.mail.database.DatabaseOpener;

import java.util.Set;

public final class BaseMessageHeaderRecycleViewAdapter$$InjectAdapter extends Binding<BaseMessageHeaderRecycleViewAdapter>
        implements MembersInjector<BaseMessageHeaderRecycleViewAdapter> {
    public Binding<LayoutInflater> inflater;
    public Binding<ImageLoader> imageLoader;
    public Binding<DatabaseOpener> dbOpener;
    public Binding<EmmaAccountManager> emmaAccountManager;
    public Binding<BaseCursorRecyclerAdapter> supertype;

    public BaseMessageHeaderRecycleViewAdapter$$InjectAdapter() {
        // The provide key is null and the members key is set, so this binding can only inject
        // fields into an adapter built elsewhere, never construct one. The false marks it as not a
        // singleton.
        super(null, "members/de.meldalio.mail.emma.view.message.recyclerview.BaseMessageHeaderRecycleViewAdapter", false, BaseMessageHeaderRecycleViewAdapter.class);
    }

    @Override
    public void attach(Linker linker) {
        inflater = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", BaseMessageHeaderRecycleViewAdapter.class,
                BaseMessageHeaderRecycleViewAdapter$$InjectAdapter.class.getClassLoader());
        imageLoader = (Binding<ImageLoader>) linker.requestBinding("com.android.volley.toolbox.ImageLoader", BaseMessageHeaderRecycleViewAdapter.class,
                BaseMessageHeaderRecycleViewAdapter$$InjectAdapter.class.getClassLoader());
        dbOpener = (Binding<DatabaseOpener>) linker.requestBinding("de.meldalio.mail.database.DatabaseOpener", BaseMessageHeaderRecycleViewAdapter.class,
                BaseMessageHeaderRecycleViewAdapter$$InjectAdapter.class.getClassLoader());
        emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", BaseMessageHeaderRecycleViewAdapter.class,
                BaseMessageHeaderRecycleViewAdapter$$InjectAdapter.class.getClassLoader());
        // The trailing false, true ask for the superclass members binding with mustHaveInjections
        // off and as a library binding, so linking does not fail when BaseCursorRecyclerAdapter
        // declares no injected fields of its own.
        supertype = (Binding<BaseCursorRecyclerAdapter>) linker.requestBinding("members/de.meldalio.mail.emma.view.message.recyclerview.BaseCursorRecyclerAdapter", BaseMessageHeaderRecycleViewAdapter.class,
                BaseMessageHeaderRecycleViewAdapter$$InjectAdapter.class.getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> injectMembersBindings, Set<Binding<?>> injectMembersBindings2) {
        // Only the second set gets entries. The first set, for constructor-provision dependencies,
        // stays empty because this binding never constructs the adapter.
        injectMembersBindings2.add(inflater);
        injectMembersBindings2.add(imageLoader);
        injectMembersBindings2.add(dbOpener);
        injectMembersBindings2.add(emmaAccountManager);
        injectMembersBindings2.add(supertype);
    }

    @Override
    public void injectMembers(BaseMessageHeaderRecycleViewAdapter object) {
        object.inflater = inflater.get();
        object.imageLoader = imageLoader.get();
        object.dbOpener = dbOpener.get();
        object.emmaAccountManager = emmaAccountManager.get();
        // The own fields are filled first, then the superclass binding injects the fields declared
        // in BaseCursorRecyclerAdapter into the same object.
        supertype.injectMembers(object);
    }
}
