package de.meldalio.mail.emma.services.messaging.deletemessagesmultipath;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.services.BaseBlockingMessagesByMessageIdPathProcessor;

import de.meldalio.mail.database.DatabaseOpener;

import java.util.Set;

/**
 * A binding for members of de.meldalio.mail.emma.services.messaging.deletemessagesmultipath.DeleteMessagesMultiPathProcessor
 * This class acts as an injector for members of {@link DeleteMessagesMultiPathProcessor}.
 */
public final class DeleteMessagesMultiPathProcessor$$InjectAdapter
		extends
			Binding<DeleteMessagesMultiPathProcessor>
		implements
			MembersInjector<DeleteMessagesMultiPathProcessor> {

	//bindings for all the @Inject annotated members
	public Binding<DatabaseOpener> databaseOpener;
	public Binding<BaseBlockingMessagesByMessageIdPathProcessor> supertype;

	/**
	 * Creates new binding to inject members into {@link DeleteMessagesMultiPathProcessor}
	 */
	public DeleteMessagesMultiPathProcessor$$InjectAdapter() {
		// The null provide key makes this binding inject fields only. It never constructs the
		// processor.
		super(
				null,
				"members/de.meldalio.mail.emma.services.messaging.deletemessagesmultipath.DeleteMessagesMultiPathProcessor",
				false,
				DeleteMessagesMultiPathProcessor.class);
	}

	@SuppressWarnings("unchecked")
	/**
	 * Attach method to inject members
	 * @param linker to link members cross methods
	 */
	@Override
	public void attach(Linker linker) {
		databaseOpener = (Binding<DatabaseOpener>) linker.requestBinding(
				"de.meldalio.mail.database.DatabaseOpener",
				DeleteMessagesMultiPathProcessor.class,
				getClass().getClassLoader());

		// The base class's members binding is linked too, so its fields get filled as well.
		supertype = (Binding<BaseBlockingMessagesByMessageIdPathProcessor>) linker
				.requestBinding("members/de.meldalio.mail.emma.services.BaseBlockingMessagesByMessageIdPathProcessor",
						DeleteMessagesMultiPathProcessor.class,
						getClass()
								.getClassLoader(),
						false,
						true);
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(databaseOpener);
		injectMembersBindings.add(supertype);
	}

	@Override
	public void injectMembers(
			DeleteMessagesMultiPathProcessor object) {
		// The own field is set first, then the supertype fills inherited fields. attach must have
		// run before this.
		object.databaseOpener = databaseOpener.get();
		supertype.injectMembers(object);
	}

}
