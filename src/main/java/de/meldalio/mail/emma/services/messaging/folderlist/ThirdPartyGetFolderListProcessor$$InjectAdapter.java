/*
 * Dagger members-injection binding for ThirdPartyGetFolderListProcessor. attach must run first: it
 * requests the ThirdPartyStorageFactory binding and the members binding of GetFolderListProcessor.
 * getDependencies then reports both as member-injection dependencies. injectMembers sets the
 * factory field and delegates to the supertype binding, which fills in folderListDao and the
 * BaseProcessor members.
 */
package de.meldalio.mail.emma.services.messaging.folderlist;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;

import java.util.Set;

public final class ThirdPartyGetFolderListProcessor$$InjectAdapter extends Binding<ThirdPartyGetFolderListProcessor>
		implements MembersInjector<ThirdPartyGetFolderListProcessor> {
	public Binding<ThirdPartyStorageFactory> thirdPartyStorageFactory;
	public Binding<GetFolderListProcessor> supertype;

	public ThirdPartyGetFolderListProcessor$$InjectAdapter() {
		super(null, "members/de.meldalio.mail.emma.services.messaging.folderlist.ThirdPartyGetFolderListProcessor",
				false, ThirdPartyGetFolderListProcessor.class);
	}

	@Override
	public void attach(Linker linker) {
		thirdPartyStorageFactory = (Binding<ThirdPartyStorageFactory>) linker.requestBinding("de.meldalio.mail.thirdparty.ThirdPartyStorageFactory",
				ThirdPartyGetFolderListProcessor.class, ThirdPartyGetFolderListProcessor$$InjectAdapter.class.getClassLoader());
		// Requests the members-only binding of the parent class, keyed with the members/ prefix,
		// so inherited fields are injected by that class's own adapter.
		supertype = (Binding<GetFolderListProcessor>) linker.requestBinding(
				"members/de.meldalio.mail.emma.services.messaging.folderlist.GetFolderListProcessor",
				ThirdPartyGetFolderListProcessor.class, ThirdPartyGetFolderListProcessor$$InjectAdapter.class.getClassLoader(),
				false, true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(thirdPartyStorageFactory);
		injectMembersBindings.add(supertype);
	}

	@Override
	public void injectMembers(ThirdPartyGetFolderListProcessor object) {
		// Reads the factory from its binding; until attach has run that binding is null.
		object.thirdPartyStorageFactory = thirdPartyStorageFactory.get();
		supertype.injectMembers(object);
	}
}
