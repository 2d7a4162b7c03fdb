/*
 * Registers each @Provides method of ApplicationModule with the Dagger 1 runtime graph as a
 * ProvidesBinding, keyed by the string form of the type the method returns. getBindings creates
 * one adapter per method, and all of them share the single module instance passed in. When the
 * graph is linked, the Linker calls each adapter's attach, which looks up the bindings for that
 * method's parameters. getDependencies then reports those bindings so the graph can be validated,
 * and get() resolves each dependency and hands it to the module method. Because the dependency
 * fields stay null until attach has run, get() works only after linking.
 */
package de.meldalio.mail.dagger;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import de.meldalio.mail.ads.InteractiveMediaAdsManager;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.services.DefaultContactService;
import de.meldalio.mail.emma.services.DefaultLoginService;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.account.login.components.NotificationGenerator;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.emma.services.push.registration.components.FcmRegistrator;
import de.meldalio.mail.emma.services.push.registration.components.SpicaPushRegistrator;
import de.meldalio.mail.emma.services.push.registration.components.TpnsRegistrator;
import de.meldalio.mail.emma.sync.ContactManager;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;
import de.meldalio.mail.thirdparty.settings.ThirdPartySettingsProvider;
import de.meldalio.mail.tracking.TrackingManager;
import de.meldalio.mail.tracking.tealium.TealiumTrackingManager;
import de.meldalio.mail.util.DataPrivacyManager;
import de.meldalio.mail.util.PermissionsManager;
import de.meldalio.mail.xmoduletransmitters.UpdateManager;

import de.meldalio.mail.database.DatabaseOpener;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import mail.telekom.de.database.dao.FolderListDao;
import mail.telekom.de.model.preferences.EmmaPreferences;
import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.service.api.calendar.CalendarApiService;
import mail.telekom.de.spica.service.api.contacts.ContactsApiService;
import mail.telekom.de.spica.service.api.messaging.SpicaApiService;

import org.greenrobot.eventbus.EventBus;

/**
 * A manifest of {@code @Provides} methods for {@link ApplicationModule}.
 */
public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Entries that start with members/ name classes whose injectable fields the graph must be able
   * to fill, such as the application, activities, receivers, sync adapters, processors and
   * managers. The one entry without that prefix, EmailMessagingService, is a plain binding key, so
   * that service can be requested from the graph directly. Adding a class that receives injection
   * elsewhere in the app means adding its members/ key here.
   */
  public static final String[] INJECTS = { "members/mail.telekom.de.spica.service.internal.spica.SpicaApiNetworkService", "members/de.meldalio.mail.EmmaApplication", "members/de.meldalio.mail.emma.activities.SplashScreenActivity", "members/de.meldalio.mail.emma.account.AccountChangedReceiver", "members/de.meldalio.mail.emma.account.OsAccountsSynchronizer", "members/de.meldalio.mail.emma.account.AppAccountDao", "members/de.meldalio.mail.xmoduletransmitters.MessageProvider", "members/de.meldalio.mail.emma.receivers.SSOUpdateReceiver", "members/de.meldalio.mail.emma.sync.ContactSyncAdapter", "members/de.meldalio.mail.emma.sync.ContactManager", "members/de.meldalio.mail.thirdparty.sync.CheckInboxSyncAdapter", "members/de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager", "members/de.meldalio.mail.emma.services.push.receive.FcmPushListenerService", "members/de.meldalio.mail.emma.services.push.receive.GCMPushListenerService", "members/de.meldalio.mail.emma.services.push.registration.PeriodicalRegistrationReceiver", "members/de.meldalio.mail.emma.services.push.receive.NotificationCallbackReceiver", "members/de.meldalio.mail.emma.receivers.ConnectivityChangedReceiver", "members/de.meldalio.mail.emma.services.push.registration.PushNetworkChangeListener", "de.meldalio.mail.emma.services.EmailMessagingService", "members/de.meldalio.mail.emma.content.AttachmentStore", "members/de.meldalio.mail.emma.services.BackgroundProcessingService", "members/de.meldalio.mail.emma.services.BaseProcessor", "members/de.meldalio.mail.emma.services.messaging.folderlist.GetFolderListProcessor", "members/de.meldalio.mail.emma.services.messaging.folderlist.SpicaGetFolderListProcessor", "members/de.meldalio.mail.emma.services.messaging.messagelist.SpicaGetMessageListProcessor", "members/de.meldalio.mail.emma.services.messaging.messagedetail.SpicaGetMessageDetailProcessor", "members/de.meldalio.mail.emma.services.messaging.movemessages.SpicaMoveMessagesProcessor", "members/de.meldalio.mail.emma.services.messaging.clearfolder.SpicaClearFolderProcessor", "members/de.meldalio.mail.emma.services.messaging.createfolder.SpicaCreateFolderProcessor", "members/de.meldalio.mail.emma.services.messaging.renamefolder.SpicaRenameFolderProcessor", "members/de.meldalio.mail.emma.services.messaging.deletefolder.SpicaDeleteFolderProcessor", "members/de.meldalio.mail.emma.services.messaging.singleFolder.SpicaFolderItemProcessor", "members/de.meldalio.mail.emma.services.messaging.movemessages.SpicaMoveMessagesProcessor", "members/de.meldalio.mail.emma.services.deletecontacts.SpicaDeleteContactsProcessor", "members/de.meldalio.mail.emma.services.messaging.deletemessagesmultipath.SpicaDeleteMessagesMultiPathProcessor", "members/de.meldalio.mail.emma.services.messaging.search.SpicaSearchProcessor", "members/de.meldalio.mail.emma.services.messaging.deleteoutboxmessages.DeleteOutboxMessagesProcessor", "members/de.meldalio.mail.emma.services.account.login.SpicaLoginProcessor", "members/de.meldalio.mail.emma.services.account.logout.LogoutProcessor", "members/de.meldalio.mail.emma.services.account.login.NoOpLoginProcessor", "members/de.meldalio.mail.emma.services.messaging.deletemessagesmultipath.SpicaDeleteMessagesMultiPathProcessor", "members/de.meldalio.mail.emma.services.messaging.deletemessagesdual.SpicaDeleteDualMessagesProcessor", "members/de.meldalio.mail.emma.services.messaging.markmessages.SpicaMarkMessagesProcessor", "members/de.meldalio.mail.emma.services.messaging.sendoutboxmessages.SpicaOutboxMessagesProcessor", "members/de.meldalio.mail.emma.services.messaging.saveandsendmessages.SaveAndSendMessageProcessor", "members/de.meldalio.mail.emma.services.other.GetUpdatePlaystoreIndicatorProcessor", "members/de.meldalio.mail.emma.services.other.GetInteractiveMediaAdsProcessor", "members/de.meldalio.mail.emma.services.other.GetDataPrivacyProcessor", "members/de.meldalio.mail.emma.services.messaging.displayname.GetDisplayNameProcessor", "members/de.meldalio.mail.emma.services.messaging.displayname.SetDisplayNameProcessor", "members/de.meldalio.mail.emma.services.push.registration.RegisterPushProcessor", "members/de.meldalio.mail.emma.services.push.registration.components.SpicaPushRegistrator", "members/de.meldalio.mail.emma.services.push.registration.components.TpnsRegistrator", "members/de.meldalio.mail.emma.services.push.registration.components.FcmRegistrator", "members/de.meldalio.mail.emma.services.account.login.components.NotificationGenerator", "members/de.meldalio.mail.emma.services.messaging.createfolder.CreateFolderProcessor", "members/de.meldalio.mail.emma.services.messaging.deletefolder.DeleteFolderProcessor", "members/de.meldalio.mail.emma.services.messaging.renamefolder.RenameFolderProcessor", "members/de.meldalio.mail.emma.services.messaging.recallmessage.RecallMessageProcessor", "members/de.meldalio.mail.emma.services.account.login.ClaimsUpdateProcessor", "members/mail.telekom.de.spica.network.EmmaHurlStack", "members/de.meldalio.mail.emma.account.TelekomAccountManager", "members/de.meldalio.mail.emma.account.EmmaAccountManager", "members/de.meldalio.mail.emma.widget.WidgetSettingsManager", "members/de.meldalio.mail.emma.receivers.UpdateReceiver", "members/de.meldalio.mail.util.PermissionsManager", "members/de.meldalio.mail.emma.widget.EmailWidgetRemoteViewsFactory", "members/de.meldalio.mail.emma.widget.WidgetProvider", "members/de.meldalio.mail.emma.widget.EmailWidgetRemoteViewsFactoryBig", "members/de.meldalio.mail.emma.widget.WidgetProviderBig", "members/org.greenrobot.eventbus.EventBus", "members/de.meldalio.mail.emma.services.push.receive.PushSyncAdapter", "members/de.meldalio.mail.ads.InteractiveMediaAdsManager", "members/mail.telekom.de.database.FolderTable", "members/de.meldalio.mail.emma.services.messaging.deletemessagesmultipath.ThirdPartyDeleteMessagesMultipathProcessor", "members/de.meldalio.mail.emma.services.messaging.folderlist.ThirdPartyGetFolderListProcessor", "members/de.meldalio.mail.emma.services.messaging.messagelist.ThirdPartyGetMessageListProcessor", "members/de.meldalio.mail.emma.services.messaging.sendoutboxmessages.ThirdPartyOutboxMessagesProcessor", "members/de.meldalio.mail.emma.services.messaging.messagedetail.ThirdPartyGetMessageDetailProcessor", "members/de.meldalio.mail.emma.services.messaging.movemessages.ThirdPartyMoveMessagesProcessor", "members/de.meldalio.mail.emma.services.messaging.markmessages.ThirdPartyMarkMessagesProcessor", "members/de.meldalio.mail.emma.services.messaging.deletemessagesdual.ThirdPartyDeleteDualMessagesProcessor", "members/de.meldalio.mail.emma.services.messaging.search.ThirdPartySearchProcessor", "members/de.meldalio.mail.emma.services.messaging.clearfolder.ThirdPartyClearFolderProcessor", "members/de.meldalio.mail.emma.services.messaging.createfolder.ThirdPartyCreateFolderProcessor", "members/de.meldalio.mail.emma.services.messaging.deletefolder.ThirdPartyDeleteFolderProcessor", "members/de.meldalio.mail.emma.services.messaging.renamefolder.ThirdPartyRenameFolderProcessor", "members/de.meldalio.mail.thirdparty.settings.MozillaSettingsProvider", "members/mail.telekom.de.database.dao.FolderListDao", "members/de.meldalio.mail.thirdparty.validation.StorageSettingsValidator", "members/de.meldalio.mail.thirdparty.validation.TransportSettingsValidator", "members/de.meldalio.mail.emma.content.MessageDispositionManager", "members/de.meldalio.mail.tracking.TrackingManager", "members/de.meldalio.mail.tracking.tealium.WebtrekkTrackingManager", "members/de.meldalio.mail.tracking.tealium.TealiumTrackingManager", "members/de.meldalio.mail.tracking.ivw.IVWTrackingManager", "members/de.meldalio.mail.tracking.ivw.AGOFSurveyManager", };
  /**
   * Empty, so this module fills no static fields on any class.
   */
  public static final Class<?>[] STATIC_INJECTIONS = { };
  /**
   * Empty, so the module pulls in no other modules, and every binding it contributes comes from
   * the adapters declared below.
   */
  public static final Class<?>[] INCLUDES = { };

  public ApplicationModule$$ModuleAdapter() {
    // The arguments are, in order: the module class, the injection targets, the static injections,
    // overrides=false, the includes, complete=true and library=true. With overrides false, these
    // bindings cannot replace bindings from other modules. Complete true means every key a binding
    // requests must resolve when the graph is validated. Library true means provided types that
    // nothing consumes are not reported as errors.
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  /**
   * The module passed here is the one instance the graph was built from, and every adapter keeps a
   * reference to it. So provideContext() always returns the Context stored in that module. Each
   * key string below must match exactly the string that dependent adapters pass to requestBinding.
   * For example, the ContentResolver adapter asks for the qualified Context key contributed first.
   * A mismatch in either spelling leaves the dependency unresolved when the graph is linked.
   */
  @Override public void getBindings(BindingsGroup map, ApplicationModule module) {
    // The Context is registered under a qualified key, the @For(APPLICATION) prefix plus the type
    // name. Only requests that use this exact string receive it, and every attach method in this
    // class does so. A request for a bare android.content.Context key is a different key and would
    // not match this binding.
    map.contributeProvidesBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", new ProvideContextProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.ContentResolver", new ProvideContentResolverProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mail.thirdparty.settings.ThirdPartySettingsProvider", new ThirdPartySettingsProviderProvidesAdapter(module));
    map.contributeProvidesBinding("mail.telekom.de.model.preferences.EmmaPreferences", new ProvideEmmaPreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("android.accounts.AccountManager", new ProvideAccountManagerProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mail.xmoduletransmitters.UpdateManager", new ProvideUpdateHandlerProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mail.emma.account.TelekomAccountManager", new ProvideAppAccountManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.android.volley.RequestQueue", new ProvideRequestQueueProvidesAdapter(module));
    map.contributeProvidesBinding("com.android.volley.toolbox.DiskBasedCache", new ProvideDiskBasedCacheProvidesAdapter(module));
    // The nested ImageCache interface is keyed by its binary name, with a dollar sign. The
    // ImageLoader adapter requests it with that same spelling, not with a dot.
    map.contributeProvidesBinding("com.android.volley.toolbox.ImageLoader$ImageCache", new ProvideImageCacheProvidesAdapter(module));
    map.contributeProvidesBinding("com.android.volley.toolbox.ImageLoader", new ProvideImageLoaderProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mail.emma.sync.ContactManager", new ProvideContactManagerProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mail.emma.services.EmailMessagingService", new ProvideDefaultEmailMessagingServiceProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mail.emma.services.DefaultContactService", new ProvideDefaultContactServiceProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mail.emma.services.DefaultLoginService", new ProvideDefaultLoginMessagingServiceProvidesAdapter(module));
    // SpicaApiService and SpicaModuleAPI come from two overloads of the one module method name,
    // providerSpicaApiService. The second adapter class therefore carries a numeric suffix, and
    // the two are told apart only by key and parameter types.
    map.contributeProvidesBinding("mail.telekom.de.spica.service.api.messaging.SpicaApiService", new ProviderSpicaApiServiceProvidesAdapter(module));
    map.contributeProvidesBinding("mail.telekom.de.spica.SpicaModuleAPI", new ProviderSpicaApiServiceProvidesAdapter2(module));
    map.contributeProvidesBinding("mail.telekom.de.spica.service.api.contacts.ContactsApiService", new ProvideContactsApiServiceProvidesAdapter(module));
    map.contributeProvidesBinding("mail.telekom.de.spica.service.api.calendar.CalendarApiService", new ProvideCalendarApiServiceProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager", new ProvideEmmaNotificationManagerProvidesAdapter(module));
    map.contributeProvidesBinding("org.greenrobot.eventbus.EventBus", new ProvideEventBusProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mail.emma.services.push.registration.components.FcmRegistrator", new ProvideFcmRegistratorProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mail.emma.services.push.registration.components.TpnsRegistrator", new ProvideTpnsRegistratorProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mail.emma.services.push.registration.components.SpicaPushRegistrator", new ProvideSpicaPushRegistratorProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mail.emma.services.account.login.components.NotificationGenerator", new ProvideNotificationGeneratorProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mail.util.PermissionsManager", new ProvidePermissionsManagerProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mail.ads.InteractiveMediaAdsManager", new ProvideInteractiveMediaAdsManagerProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mail.util.DataPrivacyManager", new ProvideDataPrivacyManagerProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mail.thirdparty.ThirdPartyStorageFactory", new ProvideThirdPartyStorageFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mail.database.DatabaseOpener", new ProvideDatabaseOpenerProvidesAdapter(module));
    map.contributeProvidesBinding("mail.telekom.de.database.dao.FolderListDao", new ProvideFolderListDaoProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mail.tracking.TrackingManager", new ProvideTrackingManagerProvidesAdapter(module));
    map.contributeProvidesBinding("de.meldalio.mail.tracking.tealium.TealiumTrackingManager", new ProvideTealiumTrackingManagerProvidesAdapter(module));
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideContext()
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    /**
     * This is the module whose provideContext() supplies the value. The method takes no
     * parameters, so this adapter overrides neither attach nor getDependencies, and it has no
     * dependency fields to link.
     */
    public final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      // The second argument, false, means no singleton wrapper, so get() calls into the module on
      // every request. Each call still returns the same Context reference stored in the module.
      // The last two arguments name the module class and method, which identify where the binding
      // comes from.
      super("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", false, "de.meldalio.mail.dagger.ApplicationModule", "provideContext");
      this.module = module;
      // Marks this single binding as library, so the graph does not flag it when no consumer asks
      // for the Context key.
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideContentResolver(android.content.Context)
   */
  public static final class ProvideContentResolverProvidesAdapter extends ProvidesBinding<ContentResolver> implements Provider<ContentResolver> {
    public final ApplicationModule module;
    /**
     * Holds the linked Context binding. It stays null until attach runs, so calling get() before
     * linking would throw a NullPointerException.
     */
    public Binding<Context> context;

    public ProvideContentResolverProvidesAdapter(ApplicationModule module) {
      super("android.content.ContentResolver", false, "de.meldalio.mail.dagger.ApplicationModule", "provideContentResolver");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Looks up the qualified application Context key, passing this adapter's class loader for
      // any class the Linker must load to resolve it. The cast to Binding<Context> is unchecked
      // and is correct only because that key is bound to a Context.
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideContentResolverProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the same binding that attach obtained. Graph validation uses it to see the edge
      // from ContentResolver to Context, including when checking for cycles.
      getBindings.add(context);
    }

    @Override public ContentResolver get() {
      // This is not a singleton, so each request resolves the Context again and asks it for its
      // ContentResolver through the module.
      return module.provideContentResolver(context.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#thirdPartySettingsProvider(com.android.volley.RequestQueue)
   */
  public static final class ThirdPartySettingsProviderProvidesAdapter extends ProvidesBinding<ThirdPartySettingsProvider> implements Provider<ThirdPartySettingsProvider> {
    public final ApplicationModule module;
    /**
     * Holds the RequestQueue binding, set by attach. Through it this provider shares the graph's
     * one network queue.
     */
    public Binding<RequestQueue> requestQueue;

    public ThirdPartySettingsProviderProvidesAdapter(ApplicationModule module) {
      // false: each injection builds a new settings provider. Because the RequestQueue binding is
      // a singleton, all those providers share one queue and its cache.
      super("de.meldalio.mail.thirdparty.settings.ThirdPartySettingsProvider", false, "de.meldalio.mail.dagger.ApplicationModule", "thirdPartySettingsProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Linking this key also links the RequestQueue binding's own dependencies, the Context and
      // the DiskBasedCache. So requesting a settings provider pulls in the whole network chain.
      requestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", ApplicationModule.class, ThirdPartySettingsProviderProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(requestQueue);
    }

    @Override public ThirdPartySettingsProvider get() {
      // The queue resolved here is the singleton. On the first request anywhere in the graph, this
      // call is what triggers the queue to be built and started.
      return module.thirdPartySettingsProvider(requestQueue.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideEmmaPreferences(android.content.Context)
   */
  public static final class ProvideEmmaPreferencesProvidesAdapter extends ProvidesBinding<EmmaPreferences> implements Provider<EmmaPreferences> {
    public final ApplicationModule module;
    /**
     * Holds the linked Context binding. It is used once, when the singleton preferences object is
     * first created.
     */
    public Binding<Context> context;

    public ProvideEmmaPreferencesProvidesAdapter(ApplicationModule module) {
      // true makes this a singleton binding: the first get() runs the module method and stores the
      // result, and later requests receive that same object. The update manager, the account
      // manager and the tracking manager bindings all receive this one preferences instance.
      super("mail.telekom.de.model.preferences.EmmaPreferences", true, "de.meldalio.mail.dagger.ApplicationModule", "provideEmmaPreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests the same qualified Context key as every other adapter here. All preferences are
      // therefore built from the module's stored Context.
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideEmmaPreferencesProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public EmmaPreferences get() {
      // Because of the singleton wrapper, this line runs at most once per graph, on the first
      // request for EmmaPreferences.
      return module.provideEmmaPreferences(context.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideAccountManager(android.content.Context)
   */
  public static final class ProvideAccountManagerProvidesAdapter extends ProvidesBinding<AccountManager> implements Provider<AccountManager> {
    public final ApplicationModule module;
    /**
     * Holds the linked Context binding. It is resolved again on every request, because this
     * binding is not a singleton.
     */
    public Binding<Context> context;

    public ProvideAccountManagerProvidesAdapter(ApplicationModule module) {
      // false: no singleton wrapper. Each request calls the module, which asks the platform for
      // the AccountManager tied to the resolved Context.
      super("android.accounts.AccountManager", false, "de.meldalio.mail.dagger.ApplicationModule", "provideAccountManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideAccountManagerProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public AccountManager get() {
      // Calls provideAccountManager with a fresh Context lookup each time. Whether the returned
      // objects are the same instance depends on the platform, not on this binding.
      return module.provideAccountManager(context.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideUpdateHandler(android.content.Context, mail.telekom.de.model.preferences.EmmaPreferences)
   */
  public static final class ProvideUpdateHandlerProvidesAdapter extends ProvidesBinding<UpdateManager> implements Provider<UpdateManager> {
    public final ApplicationModule module;
    /**
     * Holds the Context dependency. Together with the preferences field below, it must be set by
     * attach before get() is called.
     */
    public Binding<Context> context;
    /**
     * Holds the preferences binding. That binding is a singleton, so every UpdateManager receives
     * the same preferences object.
     */
    public Binding<EmmaPreferences> emmaPreference;

    public ProvideUpdateHandlerProvidesAdapter(ApplicationModule module) {
      // false: each request creates a new UpdateManager. Those instances share one
      // EmmaPreferences, because that binding is a singleton.
      super("de.meldalio.mail.xmoduletransmitters.UpdateManager", false, "de.meldalio.mail.dagger.ApplicationModule", "provideUpdateHandler");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideUpdateHandlerProvidesAdapter.class.getClassLoader());
      // Requesting the preferences key means linking this binding also links EmmaPreferences and,
      // through it, the Context a second time. The Linker resolves both to the same bindings.
      emmaPreference = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", ApplicationModule.class, ProvideUpdateHandlerProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      // Both dependencies are reported. Leaving one out would hide that edge from graph
      // validation, although get() would still call it.
      getBindings.add(emmaPreference);
    }

    @Override public UpdateManager get() {
      // Arguments follow provideUpdateHandler's parameter order, Context then preferences. The two
      // types differ, so a swap would fail to compile rather than bind the wrong value.
      return module.provideUpdateHandler(context.get(), emmaPreference.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideAppAccountManager(android.content.Context, mail.telekom.de.model.preferences.EmmaPreferences)
   */
  public static final class ProvideAppAccountManagerProvidesAdapter extends ProvidesBinding<TelekomAccountManager> implements Provider<TelekomAccountManager> {
    public final ApplicationModule module;
    /**
     * Holds the Context binding. It is resolved anew for each account manager created.
     */
    public Binding<Context> context;
    /**
     * Holds the EmmaPreferences binding despite its name, and resolves to the singleton
     * preferences object.
     */
    public Binding<EmmaPreferences> sharedPrefs;

    public ProvideAppAccountManagerProvidesAdapter(ApplicationModule module) {
      // false: every injection point receives its own account manager instance. All of them are
      // built from the same Context and singleton preferences.
      super("de.meldalio.mail.emma.account.TelekomAccountManager", false, "de.meldalio.mail.dagger.ApplicationModule", "provideAppAccountManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideAppAccountManagerProvidesAdapter.class.getClassLoader());
      sharedPrefs = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", ApplicationModule.class, ProvideAppAccountManagerProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(sharedPrefs);
    }

    @Override public TelekomAccountManager get() {
      // Each call builds a new account manager from the current Context and the shared preferences
      // object.
      return module.provideAppAccountManager(context.get(), sharedPrefs.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideRequestQueue(android.content.Context, com.android.volley.toolbox.DiskBasedCache)
   */
  public static final class ProvideRequestQueueProvidesAdapter extends ProvidesBinding<RequestQueue> implements Provider<RequestQueue> {
    public final ApplicationModule module;
    /**
     * Holds the Context binding. It is read only on the single call that builds the queue.
     */
    public Binding<Context> context;
    /**
     * Holds the DiskBasedCache binding, which is itself a singleton. So the queue and any other
     * consumer of the cache use one on-disk cache.
     */
    public Binding<DiskBasedCache> cache;

    public ProvideRequestQueueProvidesAdapter(ApplicationModule module) {
      // true: one RequestQueue per graph. The module starts the queue when it creates it, so the
      // singleton wrapper also ensures its worker threads are started only once.
      super("com.android.volley.RequestQueue", true, "de.meldalio.mail.dagger.ApplicationModule", "provideRequestQueue");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideRequestQueueProvidesAdapter.class.getClassLoader());
      // Linking this key chains on to the DiskBasedCache binding, which in turn depends on the
      // Context. The queue, the image loader, the settings provider and the messaging API service
      // all depend on this binding.
      cache = (Binding<DiskBasedCache>) linker.requestBinding("com.android.volley.toolbox.DiskBasedCache", ApplicationModule.class, ProvideRequestQueueProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(cache);
    }

    @Override public RequestQueue get() {
      // Runs only on the first request for a RequestQueue, which then receives a started queue.
      // Later requests get the stored queue without calling the module.
      return module.provideRequestQueue(context.get(), cache.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideDiskBasedCache(android.content.Context)
   */
  public static final class ProvideDiskBasedCacheProvidesAdapter extends ProvidesBinding<DiskBasedCache> implements Provider<DiskBasedCache> {
    public final ApplicationModule module;
    /**
     * Holds the Context binding. The module uses it to choose between the external and internal
     * cache directories.
     */
    public Binding<Context> context;

    public ProvideDiskBasedCacheProvidesAdapter(ApplicationModule module) {
      // true: one cache per graph. The storage check inside the module runs only on the first
      // request, so the cache directory stays where it was first placed.
      super("com.android.volley.toolbox.DiskBasedCache", true, "de.meldalio.mail.dagger.ApplicationModule", "provideDiskBasedCache");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideDiskBasedCacheProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public DiskBasedCache get() {
      // Called at most once. It is normally reached through the RequestQueue binding rather than
      // requested on its own.
      return module.provideDiskBasedCache(context.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideImageCache(android.content.Context)
   */
  public static final class ProvideImageCacheProvidesAdapter extends ProvidesBinding<ImageLoader.ImageCache> implements Provider<ImageLoader.ImageCache> {
    public final ApplicationModule module;
    /**
     * Holds the Context binding. The module reads the display metrics through it to size the image
     * cache.
     */
    public Binding<Context> context;

    public ProvideImageCacheProvidesAdapter(ApplicationModule module) {
      // true: the cache size is computed once from the display metrics at the first request. A
      // later change in screen size does not resize an existing cache.
      super("com.android.volley.toolbox.ImageLoader$ImageCache", true, "de.meldalio.mail.dagger.ApplicationModule", "provideImageCache");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideImageCacheProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public ImageLoader.ImageCache get() {
      // Returns the stored cache after the first call. The ImageLoader binding is the consumer
      // that pulls it in.
      return module.provideImageCache(context.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideImageLoader(com.android.volley.RequestQueue, com.android.volley.toolbox.ImageLoader.ImageCache)
   */
  public static final class ProvideImageLoaderProvidesAdapter extends ProvidesBinding<ImageLoader> implements Provider<ImageLoader> {
    public final ApplicationModule module;
    /**
     * Holds the queue binding, which resolves to the started singleton RequestQueue.
     */
    public Binding<RequestQueue> requestQueue;
    /**
     * Holds the image cache binding, which resolves to the singleton cache sized from the display.
     */
    public Binding<ImageLoader.ImageCache> imageCache;

    public ProvideImageLoaderProvidesAdapter(ApplicationModule module) {
      // true: one ImageLoader per graph. It combines the shared network queue with the shared
      // image cache, so every image request goes through the same queue and cache.
      super("com.android.volley.toolbox.ImageLoader", true, "de.meldalio.mail.dagger.ApplicationModule", "provideImageLoader");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      requestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", ApplicationModule.class, ProvideImageLoaderProvidesAdapter.class.getClassLoader());
      // The key uses the dollar-sign spelling to match the contribution in getBindings. Linking
      // this binding pulls in the queue chain (Context, DiskBasedCache) and the image cache's
      // Context.
      imageCache = (Binding<ImageLoader.ImageCache>) linker.requestBinding("com.android.volley.toolbox.ImageLoader$ImageCache", ApplicationModule.class, ProvideImageLoaderProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(requestQueue);
      getBindings.add(imageCache);
    }

    @Override public ImageLoader get() {
      // Both arguments are singletons. On the first call this may build the queue, its disk cache
      // and the image cache before the loader itself is created.
      return module.provideImageLoader(requestQueue.get(), imageCache.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideContactManager(android.content.Context)
   */
  public static final class ProvideContactManagerProvidesAdapter extends ProvidesBinding<ContactManager> implements Provider<ContactManager> {
    public final ApplicationModule module;
    /**
     * Holds the Context binding. It is resolved for every new contact manager.
     */
    public Binding<Context> context;

    public ProvideContactManagerProvidesAdapter(ApplicationModule module) {
      // false: each injection gets a new ContactManager built from the stored Context. Any state
      // kept inside one instance is therefore not shared with others.
      super("de.meldalio.mail.emma.sync.ContactManager", false, "de.meldalio.mail.dagger.ApplicationModule", "provideContactManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideContactManagerProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public ContactManager get() {
      // A new object on every request, since no singleton wrapper applies to this binding.
      return module.provideContactManager(context.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideDefaultEmailMessagingService(android.content.Context)
   */
  public static final class ProvideDefaultEmailMessagingServiceProvidesAdapter extends ProvidesBinding<EmailMessagingService> implements Provider<EmailMessagingService> {
    public final ApplicationModule module;
    /**
     * Holds the Context binding. It is used once to build the messaging service.
     */
    public Binding<Context> context;

    public ProvideDefaultEmailMessagingServiceProvidesAdapter(ApplicationModule module) {
      // The key is the EmailMessagingService type, while the module returns a default
      // implementation. true makes every consumer, including requests through the direct INJECTS
      // entry, receive one shared instance.
      super("de.meldalio.mail.emma.services.EmailMessagingService", true, "de.meldalio.mail.dagger.ApplicationModule", "provideDefaultEmailMessagingService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideDefaultEmailMessagingServiceProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public EmailMessagingService get() {
      // The module creates the default implementation here on the first request only.
      return module.provideDefaultEmailMessagingService(context.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideDefaultContactService(android.content.Context)
   */
  public static final class ProvideDefaultContactServiceProvidesAdapter extends ProvidesBinding<DefaultContactService> implements Provider<DefaultContactService> {
    public final ApplicationModule module;
    /**
     * Holds the Context binding. It is used once, for the single contact service instance.
     */
    public Binding<Context> context;

    public ProvideDefaultContactServiceProvidesAdapter(ApplicationModule module) {
      // Keyed by the concrete DefaultContactService class, so consumers must ask for that class,
      // not an interface. true shares one instance across the graph.
      super("de.meldalio.mail.emma.services.DefaultContactService", true, "de.meldalio.mail.dagger.ApplicationModule", "provideDefaultContactService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideDefaultContactServiceProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public DefaultContactService get() {
      // Runs only on the first request, because of the singleton flag.
      return module.provideDefaultContactService(context.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideDefaultLoginMessagingService(android.content.Context)
   */
  public static final class ProvideDefaultLoginMessagingServiceProvidesAdapter extends ProvidesBinding<DefaultLoginService> implements Provider<DefaultLoginService> {
    public final ApplicationModule module;
    /**
     * Holds the Context binding. It is read once, when the singleton login service is created.
     */
    public Binding<Context> context;

    public ProvideDefaultLoginMessagingServiceProvidesAdapter(ApplicationModule module) {
      // The key is DefaultLoginService even though the module method's name mentions messaging.
      // Dependents must use this key string. true gives one shared instance.
      super("de.meldalio.mail.emma.services.DefaultLoginService", true, "de.meldalio.mail.dagger.ApplicationModule", "provideDefaultLoginMessagingService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideDefaultLoginMessagingServiceProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public DefaultLoginService get() {
      // Runs at most once per graph.
      return module.provideDefaultLoginMessagingService(context.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#providerSpicaApiService(com.android.volley.RequestQueue, android.content.Context)
   */
  public static final class ProviderSpicaApiServiceProvidesAdapter extends ProvidesBinding<SpicaApiService> implements Provider<SpicaApiService> {
    public final ApplicationModule module;
    /**
     * Holds the RequestQueue binding. All API traffic from this service goes through the shared
     * queue.
     */
    public Binding<RequestQueue> requestQueue;
    /**
     * Holds the Context binding. The module uses it to construct the service's authorization
     * helper.
     */
    public Binding<Context> context;

    public ProviderSpicaApiServiceProvidesAdapter(ApplicationModule module) {
      // true: one API service per graph. Three other bindings (SpicaModuleAPI, ContactsApiService
      // and CalendarApiService) are all derived from this single instance.
      super("mail.telekom.de.spica.service.api.messaging.SpicaApiService", true, "de.meldalio.mail.dagger.ApplicationModule", "providerSpicaApiService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The queue is requested first, matching the parameter order of this overload. That order is
      // (RequestQueue, Context), the reverse of the Context-first order most other methods use.
      requestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", ApplicationModule.class, ProviderSpicaApiServiceProvidesAdapter.class.getClassLoader());
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProviderSpicaApiServiceProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(requestQueue);
      getBindings.add(context);
    }

    @Override public SpicaApiService get() {
      // On first use this may also build and start the RequestQueue, because its binding is
      // resolved here.
      return module.providerSpicaApiService(requestQueue.get(), context.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#providerSpicaApiService(mail.telekom.de.spica.service.api.messaging.SpicaApiService, android.content.Context)
   */
  public static final class ProviderSpicaApiServiceProvidesAdapter2 extends ProvidesBinding<SpicaModuleAPI> implements Provider<SpicaModuleAPI> {
    public final ApplicationModule module;
    /**
     * Holds the SpicaApiService binding. The module wraps that instance rather than building a new
     * network service.
     */
    public Binding<SpicaApiService> spicaApiService;
    /**
     * Holds the Context binding, passed along to the wrapper.
     */
    public Binding<Context> context;

    public ProviderSpicaApiServiceProvidesAdapter2(ApplicationModule module) {
      // The method name string is the same as the previous adapter's, because the module overloads
      // providerSpicaApiService. The key SpicaModuleAPI and the SpicaApiService dependency are
      // what separate the two. true means one wrapper per graph.
      super("mail.telekom.de.spica.SpicaModuleAPI", true, "de.meldalio.mail.dagger.ApplicationModule", "providerSpicaApiService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Depends on the SpicaApiService singleton. So this wrapper holds the very instance that the
      // contacts and calendar bindings also return.
      spicaApiService = (Binding<SpicaApiService>) linker.requestBinding("mail.telekom.de.spica.service.api.messaging.SpicaApiService", ApplicationModule.class, ProviderSpicaApiServiceProvidesAdapter2.class.getClassLoader());
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProviderSpicaApiServiceProvidesAdapter2.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(spicaApiService);
      getBindings.add(context);
    }

    @Override public SpicaModuleAPI get() {
      // Argument order here is (SpicaApiService, Context), matching the second overload's
      // signature.
      return module.providerSpicaApiService(spicaApiService.get(), context.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideContactsApiService(mail.telekom.de.spica.service.api.messaging.SpicaApiService)
   */
  public static final class ProvideContactsApiServiceProvidesAdapter extends ProvidesBinding<ContactsApiService> implements Provider<ContactsApiService> {
    public final ApplicationModule module;
    /**
     * Holds the SpicaApiService binding. The contacts API is obtained from it, not constructed
     * separately.
     */
    public Binding<SpicaApiService> apiService;

    public ProvideContactsApiServiceProvidesAdapter(ApplicationModule module) {
      // true: one ContactsApiService per graph. Because the module only casts, this is the same
      // object as the SpicaApiService singleton.
      super("mail.telekom.de.spica.service.api.contacts.ContactsApiService", true, "de.meldalio.mail.dagger.ApplicationModule", "provideContactsApiService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      apiService = (Binding<SpicaApiService>) linker.requestBinding("mail.telekom.de.spica.service.api.messaging.SpicaApiService", ApplicationModule.class, ProvideContactsApiServiceProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(apiService);
    }

    @Override public ContactsApiService get() {
      // The module casts the shared API service to ContactsApiService. If the bound object did not
      // implement that interface, this call would throw ClassCastException on the first request.
      return module.provideContactsApiService(apiService.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideCalendarApiService(mail.telekom.de.spica.service.api.messaging.SpicaApiService)
   */
  public static final class ProvideCalendarApiServiceProvidesAdapter extends ProvidesBinding<CalendarApiService> implements Provider<CalendarApiService> {
    public final ApplicationModule module;
    /**
     * Holds the SpicaApiService binding. The calendar API is taken from it directly.
     */
    public Binding<SpicaApiService> apiService;

    public ProvideCalendarApiServiceProvidesAdapter(ApplicationModule module) {
      // true: one CalendarApiService per graph. Like the contacts binding, it is the
      // SpicaApiService instance cast to another interface.
      super("mail.telekom.de.spica.service.api.calendar.CalendarApiService", true, "de.meldalio.mail.dagger.ApplicationModule", "provideCalendarApiService");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      apiService = (Binding<SpicaApiService>) linker.requestBinding("mail.telekom.de.spica.service.api.messaging.SpicaApiService", ApplicationModule.class, ProvideCalendarApiServiceProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(apiService);
    }

    @Override public CalendarApiService get() {
      // Throws ClassCastException on the first request if the shared API service does not
      // implement CalendarApiService.
      return module.provideCalendarApiService(apiService.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideEmmaNotificationManager(android.content.Context)
   */
  public static final class ProvideEmmaNotificationManagerProvidesAdapter extends ProvidesBinding<EmmaNotificationManager> implements Provider<EmmaNotificationManager> {
    public final ApplicationModule module;
    /**
     * Holds the Context binding. It is used once to create the notification manager.
     */
    public Binding<Context> context;

    public ProvideEmmaNotificationManagerProvidesAdapter(ApplicationModule module) {
      // true: every consumer shares one notification manager built from the stored Context.
      super("de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager", true, "de.meldalio.mail.dagger.ApplicationModule", "provideEmmaNotificationManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideEmmaNotificationManagerProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public EmmaNotificationManager get() {
      // Runs only for the first request in the graph.
      return module.provideEmmaNotificationManager(context.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideEventBus()
   */
  public static final class ProvideEventBusProvidesAdapter extends ProvidesBinding<EventBus> implements Provider<EventBus> {
    public final ApplicationModule module;

    public ProvideEventBusProvidesAdapter(ApplicationModule module) {
      // false: there is no singleton wrapper, yet every call returns EventBus.getDefault(), the
      // library's process-wide bus. So every consumer, including the storage factory below, shares
      // one bus anyway.
      super("org.greenrobot.eventbus.EventBus", false, "de.meldalio.mail.dagger.ApplicationModule", "provideEventBus");
      this.module = module;
      setLibrary(true);
    }

    @Override public EventBus get() {
      // Has no dependencies, so this adapter needs neither attach nor getDependencies.
      return module.provideEventBus();
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideFcmRegistrator(android.content.Context)
   */
  public static final class ProvideFcmRegistratorProvidesAdapter extends ProvidesBinding<FcmRegistrator> implements Provider<FcmRegistrator> {
    public final ApplicationModule module;
    /**
     * Holds the Context binding. It is resolved for each new registrator.
     */
    public Binding<Context> context;

    public ProvideFcmRegistratorProvidesAdapter(ApplicationModule module) {
      // false: each request creates a new registrator from the Context. Instances do not share any
      // state held inside them.
      super("de.meldalio.mail.emma.services.push.registration.components.FcmRegistrator", false, "de.meldalio.mail.dagger.ApplicationModule", "provideFcmRegistrator");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideFcmRegistratorProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public FcmRegistrator get() {
      // Builds a fresh object on every call.
      return module.provideFcmRegistrator(context.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideTpnsRegistrator(android.content.Context)
   */
  public static final class ProvideTpnsRegistratorProvidesAdapter extends ProvidesBinding<TpnsRegistrator> implements Provider<TpnsRegistrator> {
    public final ApplicationModule module;
    /**
     * Holds the Context binding. It is re-read on each request.
     */
    public Binding<Context> context;

    public ProvideTpnsRegistratorProvidesAdapter(ApplicationModule module) {
      // false: every injection point gets its own registrator instance built from the stored
      // Context.
      super("de.meldalio.mail.emma.services.push.registration.components.TpnsRegistrator", false, "de.meldalio.mail.dagger.ApplicationModule", "provideTpnsRegistrator");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideTpnsRegistratorProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public TpnsRegistrator get() {
      // A new registrator per call, since no singleton wrapper applies.
      return module.provideTpnsRegistrator(context.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideSpicaPushRegistrator(android.content.Context)
   */
  public static final class ProvideSpicaPushRegistratorProvidesAdapter extends ProvidesBinding<SpicaPushRegistrator> implements Provider<SpicaPushRegistrator> {
    public final ApplicationModule module;
    /**
     * Holds the Context binding. It is used each time a registrator is created.
     */
    public Binding<Context> context;

    public ProvideSpicaPushRegistratorProvidesAdapter(ApplicationModule module) {
      // false: like the two registrators above, each request gets a new instance, all built from
      // the same Context.
      super("de.meldalio.mail.emma.services.push.registration.components.SpicaPushRegistrator", false, "de.meldalio.mail.dagger.ApplicationModule", "provideSpicaPushRegistrator");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideSpicaPushRegistratorProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public SpicaPushRegistrator get() {
      // Runs on every request.
      return module.provideSpicaPushRegistrator(context.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideNotificationGenerator(android.content.Context)
   */
  public static final class ProvideNotificationGeneratorProvidesAdapter extends ProvidesBinding<NotificationGenerator> implements Provider<NotificationGenerator> {
    public final ApplicationModule module;
    /**
     * Holds the Context binding. It is resolved for each new generator.
     */
    public Binding<Context> context;

    public ProvideNotificationGeneratorProvidesAdapter(ApplicationModule module) {
      // false: a new NotificationGenerator per injection. Anything one instance caches is not seen
      // by another.
      super("de.meldalio.mail.emma.services.account.login.components.NotificationGenerator", false, "de.meldalio.mail.dagger.ApplicationModule", "provideNotificationGenerator");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideNotificationGeneratorProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public NotificationGenerator get() {
      // Builds a fresh generator from the module's Context each time.
      return module.provideNotificationGenerator(context.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#providePermissionsManager(android.content.Context)
   */
  public static final class ProvidePermissionsManagerProvidesAdapter extends ProvidesBinding<PermissionsManager> implements Provider<PermissionsManager> {
    public final ApplicationModule module;
    /**
     * Holds the Context binding. It is resolved for every new permissions manager.
     */
    public Binding<Context> context;

    public ProvidePermissionsManagerProvidesAdapter(ApplicationModule module) {
      // false: each consumer receives its own PermissionsManager. All of them read permissions
      // through the same Context.
      super("de.meldalio.mail.util.PermissionsManager", false, "de.meldalio.mail.dagger.ApplicationModule", "providePermissionsManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvidePermissionsManagerProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public PermissionsManager get() {
      // Creates a new manager on every request.
      return module.providePermissionsManager(context.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideInteractiveMediaAdsManager(android.content.Context, de.meldalio.mail.emma.account.EmmaAccountManager)
   */
  public static final class ProvideInteractiveMediaAdsManagerProvidesAdapter extends ProvidesBinding<InteractiveMediaAdsManager> implements Provider<InteractiveMediaAdsManager> {
    public final ApplicationModule module;
    /**
     * Holds the Context binding. It is used once, when the singleton ads manager is built.
     */
    public Binding<Context> context;
    /**
     * Holds the EmmaAccountManager binding. Its value is resolved only when the ads manager is
     * first created.
     */
    public Binding<EmmaAccountManager> emmaAccountManager;

    public ProvideInteractiveMediaAdsManagerProvidesAdapter(ApplicationModule module) {
      // true: one ads manager per graph. It is built on the first request from the Context and the
      // account manager.
      super("de.meldalio.mail.ads.InteractiveMediaAdsManager", true, "de.meldalio.mail.dagger.ApplicationModule", "provideInteractiveMediaAdsManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideInteractiveMediaAdsManagerProvidesAdapter.class.getClassLoader());
      // No adapter in this class supplies EmmaAccountManager, so the Linker resolves this key from
      // some other binding in the graph. Because the module is marked complete, a key that cannot
      // be resolved is reported when the graph is validated.
      emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", ApplicationModule.class, ProvideInteractiveMediaAdsManagerProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(emmaAccountManager);
    }

    @Override public InteractiveMediaAdsManager get() {
      // Resolves the account manager at first use. That object is then kept inside the singleton
      // ads manager for the life of the graph.
      return module.provideInteractiveMediaAdsManager(context.get(), emmaAccountManager.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideDataPrivacyManager()
   */
  public static final class ProvideDataPrivacyManagerProvidesAdapter extends ProvidesBinding<DataPrivacyManager> implements Provider<DataPrivacyManager> {
    /**
     * This is the module whose no-argument method builds the privacy manager. With no
     * dependencies, no attach is needed.
     */
    public final ApplicationModule module;

    public ProvideDataPrivacyManagerProvidesAdapter(ApplicationModule module) {
      // true: one DataPrivacyManager per graph. It is created on the first request without any
      // input from the graph.
      super("de.meldalio.mail.util.DataPrivacyManager", true, "de.meldalio.mail.dagger.ApplicationModule", "provideDataPrivacyManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public DataPrivacyManager get() {
      return module.provideDataPrivacyManager();
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideThirdPartyStorageFactory(android.content.Context, org.greenrobot.eventbus.EventBus)
   */
  public static final class ProvideThirdPartyStorageFactoryProvidesAdapter extends ProvidesBinding<ThirdPartyStorageFactory> implements Provider<ThirdPartyStorageFactory> {
    public final ApplicationModule module;
    /**
     * Holds the Context binding. It is used once to build the storage factory.
     */
    public Binding<Context> context;
    /**
     * Holds the EventBus binding, which always yields the process-wide default bus.
     */
    public Binding<EventBus> eventBus;

    public ProvideThirdPartyStorageFactoryProvidesAdapter(ApplicationModule module) {
      // true: one storage factory per graph. Since the module returns a caching implementation,
      // whatever that factory caches is shared by every consumer.
      super("de.meldalio.mail.thirdparty.ThirdPartyStorageFactory", true, "de.meldalio.mail.dagger.ApplicationModule", "provideThirdPartyStorageFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideThirdPartyStorageFactoryProvidesAdapter.class.getClassLoader());
      // Linking this key links the EventBus binding. The factory then receives the same default
      // bus as every other consumer.
      eventBus = (Binding<EventBus>) linker.requestBinding("org.greenrobot.eventbus.EventBus", ApplicationModule.class, ProvideThirdPartyStorageFactoryProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(eventBus);
    }

    @Override public ThirdPartyStorageFactory get() {
      // Runs once. Both Context and EventBus are resolved here and handed to the single factory
      // instance.
      return module.provideThirdPartyStorageFactory(context.get(), eventBus.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideDatabaseOpener(android.content.Context, de.meldalio.mail.emma.account.EmmaAccountManager)
   */
  public static final class ProvideDatabaseOpenerProvidesAdapter extends ProvidesBinding<DatabaseOpener> implements Provider<DatabaseOpener> {
    public final ApplicationModule module;
    /**
     * Holds the Context binding. It is used once to build the database opener.
     */
    public Binding<Context> context;
    /**
     * Holds the EmmaAccountManager binding. Like the ads manager's, it is resolved by some binding
     * other than those in this class.
     */
    public Binding<EmmaAccountManager> emmaAccountManager;

    public ProvideDatabaseOpenerProvidesAdapter(ApplicationModule module) {
      // true: one DatabaseOpener per graph. Every consumer opens databases through the same
      // instance.
      super("de.meldalio.mail.database.DatabaseOpener", true, "de.meldalio.mail.dagger.ApplicationModule", "provideDatabaseOpener");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideDatabaseOpenerProvidesAdapter.class.getClassLoader());
      // Uses the same EmmaAccountManager key as the ads manager adapter. Both singletons therefore
      // receive whatever that single binding yields.
      emmaAccountManager = (Binding<EmmaAccountManager>) linker.requestBinding("de.meldalio.mail.emma.account.EmmaAccountManager", ApplicationModule.class, ProvideDatabaseOpenerProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(emmaAccountManager);
    }

    @Override public DatabaseOpener get() {
      // Runs on the first request only. The opener keeps the account manager it was given.
      return module.provideDatabaseOpener(context.get(), emmaAccountManager.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideFolderListDao(android.content.Context)
   */
  public static final class ProvideFolderListDaoProvidesAdapter extends ProvidesBinding<FolderListDao> implements Provider<FolderListDao> {
    public final ApplicationModule module;
    /**
     * Holds the Context binding. It is resolved for every new DAO.
     */
    public Binding<Context> context;

    public ProvideFolderListDaoProvidesAdapter(ApplicationModule module) {
      // false: each injection gets a new FolderListDao built from the stored Context.
      super("mail.telekom.de.database.dao.FolderListDao", false, "de.meldalio.mail.dagger.ApplicationModule", "provideFolderListDao");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=APPLICATION)/android.content.Context", ApplicationModule.class, ProvideFolderListDaoProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public FolderListDao get() {
      // Creates a fresh DAO on each call.
      return module.provideFolderListDao(context.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideTrackingManager(mail.telekom.de.model.preferences.EmmaPreferences)
   */
  public static final class ProvideTrackingManagerProvidesAdapter extends ProvidesBinding<TrackingManager> implements Provider<TrackingManager> {
    public final ApplicationModule module;
    /**
     * Holds the preferences binding, the only dependency here. The Application the tracking
     * manager also needs comes from the module's own field, not from the graph.
     */
    public Binding<EmmaPreferences> emmaPreferences;

    public ProvideTrackingManagerProvidesAdapter(ApplicationModule module) {
      // true: one TrackingManager per graph. It is built from the module's Application and the
      // singleton preferences.
      super("de.meldalio.mail.tracking.TrackingManager", true, "de.meldalio.mail.dagger.ApplicationModule", "provideTrackingManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // No Context is requested, because the module passes its stored Application instead. The
      // graph therefore sees only the edge to EmmaPreferences.
      emmaPreferences = (Binding<EmmaPreferences>) linker.requestBinding("mail.telekom.de.model.preferences.EmmaPreferences", ApplicationModule.class, ProvideTrackingManagerProvidesAdapter.class.getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(emmaPreferences);
    }

    @Override public TrackingManager get() {
      // Runs at most once per graph.
      return module.provideTrackingManager(emmaPreferences.get());
    }
  }

  /**
   * A {@code @Provides}-annotated method.
   *
   * @see ApplicationModule#provideTealiumTrackingManager()
   */
  public static final class ProvideTealiumTrackingManagerProvidesAdapter extends ProvidesBinding<TealiumTrackingManager> implements Provider<TealiumTrackingManager> {
    /**
     * This is the module whose stored Application the tracking manager is built from. With no
     * graph dependencies, no attach override is needed.
     */
    public final ApplicationModule module;

    public ProvideTealiumTrackingManagerProvidesAdapter(ApplicationModule module) {
      // true: one instance per graph, created on the first request from the module's Application
      // field.
      super("de.meldalio.mail.tracking.tealium.TealiumTrackingManager", true, "de.meldalio.mail.dagger.ApplicationModule", "provideTealiumTrackingManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public TealiumTrackingManager get() {
      // The graph resolves nothing here. The module supplies every input itself.
      return module.provideTealiumTrackingManager();
    }
  }
}
