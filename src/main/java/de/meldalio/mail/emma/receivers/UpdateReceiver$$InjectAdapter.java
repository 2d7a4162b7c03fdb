/*
 * Lets Dagger's linker build an UpdateReceiver and fill its six @Inject fields. attach looks up
 * one binding per field by key, getDependencies hands all six to the linker, and injectMembers
 * copies each binding's value into the matching public field. get builds a receiver with its
 * no-argument constructor and injects it at once. attach must run before get or injectMembers,
 * since every binding field is null until then.
 */
package de.meldalio.mail.emma.receivers;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.account.ThirdPartyAccountManager;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.account.login.components.NotificationGenerator;
import de.meldalio.mail.emma.widget.WidgetSettingsManager;

import java.util.Set;

import javax.inject.Provider;

import mail.telekom.de.model.preferences.EmmaPreferences;

public final class UpdateReceiver$$InjectAdapter extends Binding<UpdateReceiver> implements Provider<UpdateReceiver>,
        MembersInjector<UpdateReceiver> {
    /**
     * One binding per injected field, each filled by attach and read by injectMembers.
     */
    public Binding<ThirdPartyAccountManager> thirdPartyAccountManager;
    public Binding<EmmaPreferences> emmaPreferences;
    public Binding<TelekomAccountManager> telekomAccountManager;
    public Binding<WidgetSettingsManager> widgetSettingsManager;
    public Binding<EmailMessagingService> emailMessagingService;
    public Binding<NotificationGenerator> notificationGenerator;

    public UpdateReceiver$$InjectAdapter() {
        // The two strings are the provide key and the members key; false marks the binding as not
        // a singleton, so every get() creates a new receiver.
        super("de.meldalio.mail.emma.receivers.UpdateReceiver", "members/de.meldalio.mail.emma.receivers.UpdateReceiver", false, UpdateReceiver.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each request passes UpdateReceiver.class as the class that needs the binding and this
        // adapter's class loader for loading the bound type.
        thirdPartyAccountManager = (Binding<ThirdPartyAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.ThirdPartyAccountManager", UpdateReceiver.class, UpdateReceiver$$InjectAdapter.class.getClassLoader());
        emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", UpdateReceiver.class, UpdateReceiver$$InjectAdapter.class.getClassLoader());
        telekomAccountManager = (Binding<TelekomAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.TelekomAccountManager", UpdateReceiver.class, UpdateReceiver$$InjectAdapter.class.getClassLoader());
        widgetSettingsManager = (Binding<WidgetSettingsManager>) linker.requestBinding("de.meldalio.mail.emma.widget.WidgetSettingsManager", UpdateReceiver.class, UpdateReceiver$$InjectAdapter.class.getClassLoader());
        emailMessagingService = (Binding<EmailMessagingService>) linker.requestBinding("de.meldalio.mail.emma.services.EmailMessagingService", UpdateReceiver.class, UpdateReceiver$$InjectAdapter.class.getClassLoader());
        notificationGenerator = (Binding<NotificationGenerator>) linker.requestBinding("de.meldalio.mail.emma.services.account.login.components.NotificationGenerator", UpdateReceiver.class, UpdateReceiver$$InjectAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> injectableAnnotations) {
        // Every binding goes into the second set and none into injectableBindings, because only
        // fields are injected and the constructor takes no arguments.
        injectableAnnotations.add(thirdPartyAccountManager);
        injectableAnnotations.add(emmaPreferences);
        injectableAnnotations.add(telekomAccountManager);
        injectableAnnotations.add(widgetSettingsManager);
        injectableAnnotations.add(emailMessagingService);
        injectableAnnotations.add(notificationGenerator);
    }

    @Override
    public UpdateReceiver get() {
        UpdateReceiver result = new UpdateReceiver();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(UpdateReceiver object) {
        // Only the six @Inject fields are set here; notificationManager and
        // emmaNotificationManager are left untouched and are assigned by onReceive itself.
        object.thirdPartyAccountManager = thirdPartyAccountManager.get();
        object.emmaPreferences = emmaPreferences.get();
        object.telekomAccountManager = telekomAccountManager.get();
        object.widgetSettingsManager = widgetSettingsManager.get();
        object.emailMessagingService = emailMessagingService.get();
        object.notificationGenerator = notificationGenerator.get();
    }
}
