/*
 * Members-only binding that injects BaseMessageHeaderAdapter subclasses. attach resolves bindings
 * for LayoutInflater, the image loader and EmmaAccountManager, plus the BaseCursorAdapter
 * supertype. injectMembers assigns the three fields and then delegates to the supertype binding.
 * No Provider is offered because the adapter is abstract and its subclasses construct it with a
 * context.
 */
package de.meldalio.mail.emma.view.message;

import android.view.LayoutInflater;

import com.android.volley.toolbox.ImageLoader;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.view.adapter.BaseCursorAdapter;

public final class BaseMessageHeaderAdapter$$InjectAdapter extends Binding<BaseMessageHeaderAdapter> implements MembersInjector<BaseMessageHeaderAdapter> {
  private Binding<LayoutInflater> layoutInflaterBinding;
  private Binding<ImageLoader> imageLoaderBinding;
  private Binding<EmmaAccountManager> accountManagerBinding;
  private Binding<BaseCursorAdapter> supertypeBinding;

  public BaseMessageHeaderAdapter$$InjectAdapter() {
    // A null provide key means the graph cannot create this type; it can only inject into existing
    // instances.
    super(null, "members/de.meldalio.mail.emma.view.message.BaseMessageHeaderAdapter", false, BaseMessageHeaderAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    layoutInflaterBinding = (Binding<LayoutInflater>) linker.requestBinding("android.view.LayoutInflater", BaseMessageHeaderAdapter.class, getClass().getClassLoader());
    imageLoaderBinding = (Binding<ImageLoader>) linker.requestBinding("com.android.volley.toolbox.ImageLoader", BaseMessageHeaderAdapter.class, getClass().getClassLoader());
    accountManagerBinding = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", BaseMessageHeaderAdapter.class, getClass().getClassLoader());
    supertypeBinding = (Binding<BaseCursorAdapter>) linker.requestBinding("members/de.meldalio.mail.emma.view.adapter.BaseCursorAdapter", BaseMessageHeaderAdapter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void injectMembers(BaseMessageHeaderAdapter object) {
    object.layoutInflater = layoutInflaterBinding.get();
    object.imageLoader = imageLoaderBinding.get();
    object.accountManager = accountManagerBinding.get();
    // Supertype injection runs afterwards, so BaseCursorAdapter's own injected members are filled
    // as well.
    supertypeBinding.injectMembers(object);
  }
}
