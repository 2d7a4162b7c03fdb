/*
 * Dagger members injector for AttachmentsAdapter. attach looks up bindings for LayoutInflater,
 * Resources and the members of BaseArrayAdapter, and getDependencies reports all three as
 * injection dependencies. injectMembers sets the adapter's two public fields and then hands the
 * object to the superclass injector. attach must run first, as the binding fields stay null until
 * then.
 */
package de.meldalio.mail.emma.view.message.detail;

import android.content.res.Resources;
import android.view.LayoutInflater;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.view.adapter.BaseArrayAdapter;

import java.util.Set;

/**
 * The {@link MembersInjector} binding for {@link AttachmentsAdapter}.
 *
 */
public final class AttachmentsAdapter$$InjectAdapter
    extends Binding<AttachmentsAdapter>
    implements MembersInjector<AttachmentsAdapter> {

  public Binding<LayoutInflater> inflater;
  public Binding<Resources> resources;
  public Binding<BaseArrayAdapter> supertype;

  public AttachmentsAdapter$$InjectAdapter() {
    // A null provides key with a members/ key means this binding only fills fields of an existing
    // adapter and never builds one; false means no singleton.
    super(
      null,
      "members/de.meldalio.mail.emma.view.message.detail.AttachmentsAdapter",
      false,
      AttachmentsAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    inflater = (Binding<LayoutInflater>) linker.requestBinding(
      "android.view.LayoutInflater",
      AttachmentsAdapter.class,
      AttachmentsAdapter$$InjectAdapter.class.getClassLoader());

    resources = (Binding<Resources>) linker.requestBinding(
      "android.content.res.Resources",
      AttachmentsAdapter.class,
      AttachmentsAdapter$$InjectAdapter.class.getClassLoader());

    supertype = (Binding<BaseArrayAdapter>) linker.requestBinding(
      "members/de.meldalio.mail.emma.view.adapter.BaseArrayAdapter",
      AttachmentsAdapter.class,
      AttachmentsAdapter$$InjectAdapter.class.getClassLoader(),
      false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> bindings, Set<Binding<?>> injectBindings) {
    injectBindings.add(inflater);
    injectBindings.add(resources);
    injectBindings.add(supertype);
  }

  @Override
  public void injectMembers(AttachmentsAdapter object) {
    object.inflater = inflater.get();
    object.resources = resources.get();

    // Own fields first, then BaseArrayAdapter's.
    supertype.injectMembers(object);
  }

}
