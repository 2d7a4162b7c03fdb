/*
 * Wires dependencies into a GetMessageDetailProcessor for Dagger's runtime linker. attach()
 * resolves the bindings, getDependencies() reports them all as members-injection needs, and
 * injectMembers() fills the processor's two injected fields before handing the same object to the
 * BaseProcessor binding. attach() must run before injectMembers(), because the binding fields stay
 * null until then.
 */
package de.meldalio.mail.emma.services.messaging.messagedetail;

import android.content.ContentResolver;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.content.AttachmentStore;
import de.meldalio.mail.emma.services.BaseProcessor;

import java.util.Set;

/**
 * {@link Binding} for {@link GetMessageDetailProcessor}
 *
 */
public final class GetMessageDetailProcessor$$InjectAdapter extends Binding<GetMessageDetailProcessor> implements MembersInjector<GetMessageDetailProcessor> {
	public Binding<ContentResolver> contentResolver;
	public Binding<AttachmentStore> attachmentStore;
	public Binding<BaseProcessor> supertype;
	
	public GetMessageDetailProcessor$$InjectAdapter() {
		// The provide key is null, so this binding only injects members into an existing instance
		// and never constructs one; false marks it as not a singleton.
		super(null, "members/de.meldalio.mail.emma.services.messaging.messagedetail.GetMessageDetailProcessor", false, GetMessageDetailProcessor.class);
	}
	
	@Override
	public void attach(Linker linker) {
		contentResolver = (Binding<ContentResolver>)linker.requestBinding("android.content.ContentResolver", GetMessageDetailProcessor.class, GetMessageDetailProcessor$$InjectAdapter.class.getClassLoader());
		attachmentStore = (Binding<AttachmentStore>)linker.requestBinding("de.meldalio.mail.emma.content.AttachmentStore", GetMessageDetailProcessor.class, GetMessageDetailProcessor$$InjectAdapter.class.getClassLoader());
		// The trailing false and true let BaseProcessor have no @Inject members of its own and let
		// the request be treated as a library binding, so linking does not fail on either.
		supertype = (Binding<BaseProcessor>)linker.requestBinding("members/de.meldalio.mail.emma.services.BaseProcessor", GetMessageDetailProcessor.class, GetMessageDetailProcessor$$InjectAdapter.class.getClassLoader(), false, true);
	}
	
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(contentResolver);
		injectMembersBindings.add(attachmentStore);
		injectMembersBindings.add(supertype);
	}
	
	@Override
	public void injectMembers(GetMessageDetailProcessor object) {
		object.contentResolver = contentResolver.get();
		object.attachmentStore = attachmentStore.get();
		// Runs after the subclass fields are set, so fields declared on BaseProcessor are filled
		// on the same object.
		supertype.injectMembers(object);
	}
	
}
