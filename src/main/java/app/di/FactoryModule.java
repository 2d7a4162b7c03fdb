/*
 * Registers factory definitions with Koin for the app's ViewModels and for five helper types, and
 * builds the instances on demand. Loading the class runs module(), which calls declareModules
 * once. That method wraps each static create method in a lambda, pairs it with a class key in the
 * root scope and indexes it in the module. When code later asks Koin for one of those classes, the
 * lambda runs the matching create method. That method reads positional parameters and then
 * resolves collaborators, some of them through another definition here, such as AdsLoader for the
 * mailbox and search ViewModels. No instance is cached, and the static appModule is the only state
 * the class keeps.
 */
package app.di;

import app.accountsettings.AccountSettingsViewModel;

import app.advertising.EditValtaLorViewModel;

import ae.c0_2;

import mail.model2.AccountTerminationState;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;

import design.DesignViewModel;

import app.syneren.SyneRenViewModel;
import app.syneren.FirstStartViewModel;

import app.assets.HelpProvider;

import app.migration2.BackgroundWorkManager;

import app.compose.ComposeMailPrefillData;
import app.compose.ComposeMailViewModel;

import app.contacts.repository.ContactReader;
import app.contacts.repository.ContactRepository;

import app.contract.ContractChangeViewModel;

import de.meldalio.mail.common.AccountId;
import de.meldalio.mail.spica.api.ISpica;
import de.meldalio.mail.localstorage.fileprovider.TelekomFileProvider;
import de.meldalio.mail.ui.mail.syneren.model.SyneRenManager;
import de.meldalio.mail.worker.WidgetSyncWorkerAction;

import drawer.DrawerViewModel;

import editdisplayname.EditDisplayNameViewModel;

import app.feedback.FeedbackViewModel;

import filetype.FileTypeDetector;

import help.HelpViewModel;

import imageresize.ImageResizePreferenceViewModel;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.CoroutineDispatcher;

import app.loadstate.AccountState;
import app.loadstate.DateFormatter;
import app.loadstate.DeviceIdProvider;

import ly.count.android.sdk.Countly;

import app.mail.AdsLoader;
import app.mail.UnsubscribeService;

import mail.mailbox.MailboxViewModel2;

import app.main.MainViewModel;

import manageaccounts.ManageAccountsViewModel;

import app.mail.navigation.AccountNavigationViewModel;
import app.mail.navigation.NotificationReadMailViewModel;

import mail.notification.NotificationHandler;
import mail.notification.NotificationRepository;

import app.offline.sync.BrileZoViewModel;

import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.KoinDefinition;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.registry.ScopeRegistry;
import org.koin.core.scope.Scope;
import org.koin.dsl.ModuleDSLKt;

import mail.drawer.OutboxViewModel;

import app.print.PrintHelper;

import privacy.PrivacyPolicyViewModel;

import mail.sync.AccountRepository;
import mail.sync.AppEventInteractionRepository;
import mail.sync.AppSettingRepository;
import mail.sync.CampaignDialogSource;
import mail.sync.ExtendedCrudRepository;
import mail.sync.FolderRepository;
import mail.sync.InteractiveMediaAdRepository;
import mail.sync.LoginRepository;
import mail.sync.MailRemoteService;
import mail.sync.MailRepository;
import mail.sync.PagedMailRepository;
import mail.sync.StorageInfoRepository;

import app.search.SearchViewModel;

import app.settings.SettingsViewModel;

import signature.SignatureViewModel;

import app.mail.inline.StatusReporter;

import app.storage.AppStorage;
import app.storage.FileRef;

import storage.StorageSpaceViewModel;

import app.quanovik.EventTransformer;
import app.quanovik.SdkTracker;

import app.attachments.Analytics;
import app.attachments.AttachmentLoadingManager;
import app.attachments.CountlyIdProvider;
import app.attachments.KeyValueStore;
import app.attachments.MailSelection;
import app.attachments.NetworkStatus;
import app.attachments.PackageNameProvider;
import app.attachments.QueryValidator;
import app.attachments.ResourceText;
import app.attachments.WorkerRegistry;

/**
 * Holds the Koin module that declares the app's ViewModels and a few helpers. Each create method
 * reads its runtime parameters from params by index and takes everything else from the scope when
 * the instance is built. A dependency with no registered definition therefore fails only when that
 * type is first requested, not when the module loads.
 */
public abstract class FactoryModule {
    /**
     * createdAtStart is false, which has no effect on factories anyway. The declaration lambda
     * runs as the module is built, during class initialisation.
     */
    public static final Module appModule = ModuleDSLKt.module(false,
            (Function1<Module, Unit>) module -> declareModules(module));

    /**
     * Returns the single module instance built when the class was initialised.
     */
    public static final Module getAppModule() {
        // Kotlin callers reading the static field and Java callers using this getter receive the
        // same object, built once in the static initialiser. Calling this never rebuilds the
        // definitions or declares them again.
        return appModule;
    }

    // Every definition is registered as a factory in the root scope.
    public static final Unit declareModules(Module module) {
        // MailboxViewModel2 and SearchViewModel resolve UnsubscribeService through this definition,
        // and each of them gets its own instance.
        Function2 unsubscribeServiceDefinition = (Function2<Scope, ParametersHolder, UnsubscribeService>) (scope, params) -> createUnsubscribeService(scope, params);
        // All definitions go into the root scope, so they resolve from the global Koin context
        // without opening a scope.
        ScopeRegistry.Companion registry = ScopeRegistry.Companion;
        // getRootScopeQualifier yields the fixed root qualifier, and it is fetched again before
        // each definition below. Every resulting key therefore names the same scope, so reordering
        // these blocks cannot move a definition into a child scope.
        Qualifier unsubscribeServiceScope = registry.getRootScopeQualifier();
        // One Kind is shared by all definitions. Factory means every get() builds a new instance
        // and nothing is cached, so consumers never share an instance obtained through this
        // module.
        Kind kind = Kind.Factory;
        // With no secondary types, the bean is bound only to its declared class, and resolving it
        // through a supertype or interface does not match. The same applies to every definition
        // below.
        List unsubscribeServiceTypes = CollectionsKt.emptyList();
        // A null qualifier makes this the unnamed definition, which is what scope.get(..., null,
        // null) looks up.
        BeanDefinition unsubscribeServiceBean = new BeanDefinition(unsubscribeServiceScope, Reflection.getOrCreateKotlinClass(UnsubscribeService.class), null, unsubscribeServiceDefinition, kind, unsubscribeServiceTypes);
        // FactoryInstanceFactory runs the definition lambda on every get(), and that is what makes
        // Kind.Factory hold in practice. The kind field alone does not decide caching, so swapping
        // in a SingleInstanceFactory here would cache the first instance even though the bean
        // still says Factory.
        FactoryInstanceFactory unsubscribeServiceFactory = new FactoryInstanceFactory(unsubscribeServiceBean);
        // The factory is indexed by its primary class, qualifier and scope. Another unqualified
        // definition for the same class in any loaded module occupies the same key.
        module.indexPrimaryType(unsubscribeServiceFactory);
        // The returned KoinDefinition only serves to attach further options such as bound types.
        // Discarding it leaves the registration as it is.
        new KoinDefinition(module, unsubscribeServiceFactory);

        // SyneRenViewModel's definition resolves this, so each SyneRenViewModel receives a new
        // SyneRenManager.
        Function2 syneRenManagerDefinition = (Function2<Scope, ParametersHolder, SyneRenManager>) (scope, params) -> createSyneRenManager(scope, params);
        // Like the definition above, this one sits in the root scope. SyneRenManager can therefore
        // be resolved from any scope that links to root without being declared again there.
        Qualifier syneRenManagerScope = registry.getRootScopeQualifier();
        List syneRenManagerTypes = CollectionsKt.emptyList();
        // The key must be SyneRenManager itself, because createSyneRenViewModel asks for exactly
        // that class with no qualifier. A key of a subtype or interface would not be found by that
        // lookup.
        BeanDefinition syneRenManagerBean = new BeanDefinition(syneRenManagerScope, Reflection.getOrCreateKotlinClass(SyneRenManager.class), null, syneRenManagerDefinition, kind, syneRenManagerTypes);
        FactoryInstanceFactory syneRenManagerFactory = new FactoryInstanceFactory(syneRenManagerBean);
        module.indexPrimaryType(syneRenManagerFactory);
        new KoinDefinition(module, syneRenManagerFactory);

        // No create method in this file resolves FirstStartViewModel, so this definition is
        // reached only through a lookup made elsewhere. It reads no parameters, and any values
        // passed with the request are ignored.
        Function2 firstStartDefinition = (Function2<Scope, ParametersHolder, FirstStartViewModel>) (scope, params) -> createFirstStartViewModel(scope, params);
        Qualifier firstStartScope = registry.getRootScopeQualifier();
        List firstStartTypes = CollectionsKt.emptyList();
        BeanDefinition firstStartBean = new BeanDefinition(firstStartScope, Reflection.getOrCreateKotlinClass(FirstStartViewModel.class), null, firstStartDefinition, kind, firstStartTypes);
        FactoryInstanceFactory firstStartFactory = new FactoryInstanceFactory(firstStartBean);
        module.indexPrimaryType(firstStartFactory);
        new KoinDefinition(module, firstStartFactory);

        // A SyneRenViewModel request must carry a Boolean as its first parameter. Building the
        // ViewModel also runs createSyneRenManager through the definition above, so a failure
        // there, such as a missing Android context, surfaces as a failure to get this ViewModel.
        Function2 syneRenDefinition = (Function2<Scope, ParametersHolder, SyneRenViewModel>) (scope, params) -> createSyneRenViewModel(scope, params);
        Qualifier syneRenScope = registry.getRootScopeQualifier();
        List syneRenTypes = CollectionsKt.emptyList();
        BeanDefinition syneRenBean = new BeanDefinition(syneRenScope, Reflection.getOrCreateKotlinClass(SyneRenViewModel.class), null, syneRenDefinition, kind, syneRenTypes);
        FactoryInstanceFactory syneRenFactory = new FactoryInstanceFactory(syneRenBean);
        module.indexPrimaryType(syneRenFactory);
        new KoinDefinition(module, syneRenFactory);

        // DrawerViewModel takes no runtime parameters. It resolves two repositories and the
        // DefaultDispatcher, so it can be requested wherever those three definitions are loaded.
        Function2 drawerDefinition = (Function2<Scope, ParametersHolder, DrawerViewModel>) (scope, params) -> createDrawerViewModel(scope, params);
        Qualifier drawerScope = registry.getRootScopeQualifier();
        List drawerTypes = CollectionsKt.emptyList();
        BeanDefinition drawerBean = new BeanDefinition(drawerScope, Reflection.getOrCreateKotlinClass(DrawerViewModel.class), null, drawerDefinition, kind, drawerTypes);
        FactoryInstanceFactory drawerFactory = new FactoryInstanceFactory(drawerBean);
        module.indexPrimaryType(drawerFactory);
        new KoinDefinition(module, drawerFactory);

        // OutboxViewModel reads no parameters and resolves seven dependencies. If the
        // NotificationHandler or StatusReporter definition is absent, the failure appears only
        // when an OutboxViewModel is requested, while the other definitions here keep working.
        Function2 outboxDefinition = (Function2<Scope, ParametersHolder, OutboxViewModel>) (scope, params) -> createOutboxViewModel(scope, params);
        Qualifier outboxScope = registry.getRootScopeQualifier();
        List outboxTypes = CollectionsKt.emptyList();
        BeanDefinition outboxBean = new BeanDefinition(outboxScope, Reflection.getOrCreateKotlinClass(OutboxViewModel.class), null, outboxDefinition, kind, outboxTypes);
        FactoryInstanceFactory outboxFactory = new FactoryInstanceFactory(outboxBean);
        module.indexPrimaryType(outboxFactory);
        new KoinDefinition(module, outboxFactory);

        // AccountNavigationViewModel is keyed by an account name String, unlike the screens here
        // whose first parameter is an AccountId. Passing an AccountId at index 0 fails at the
        // String cast in its create method.
        Function2 accountNavigationDefinition = (Function2<Scope, ParametersHolder, AccountNavigationViewModel>) (scope, params) -> createAccountNavigationViewModel(scope, params);
        Qualifier accountNavigationScope = registry.getRootScopeQualifier();
        List accountNavigationTypes = CollectionsKt.emptyList();
        BeanDefinition accountNavigationBean = new BeanDefinition(accountNavigationScope, Reflection.getOrCreateKotlinClass(AccountNavigationViewModel.class), null, accountNavigationDefinition, kind, accountNavigationTypes);
        FactoryInstanceFactory accountNavigationFactory = new FactoryInstanceFactory(accountNavigationBean);
        module.indexPrimaryType(accountNavigationFactory);
        new KoinDefinition(module, accountNavigationFactory);

        // The three String parameters are taken purely by position. parametersOf("a", "m1", "f1")
        // gives account name "a", mail id "m1" and folder id "f1", and any other order is accepted
        // silently.
        Function2 notificationReadMailDefinition = (Function2<Scope, ParametersHolder, NotificationReadMailViewModel>) (scope, params) -> createNotificationReadMailViewModel(scope, params);
        Qualifier notificationReadMailScope = registry.getRootScopeQualifier();
        List notificationReadMailTypes = CollectionsKt.emptyList();
        BeanDefinition notificationReadMailBean = new BeanDefinition(notificationReadMailScope, Reflection.getOrCreateKotlinClass(NotificationReadMailViewModel.class), null, notificationReadMailDefinition, kind, notificationReadMailTypes);
        FactoryInstanceFactory notificationReadMailFactory = new FactoryInstanceFactory(notificationReadMailBean);
        module.indexPrimaryType(notificationReadMailFactory);
        new KoinDefinition(module, notificationReadMailFactory);

        // Each MailboxViewModel2 request also builds a fresh AdsLoader and a fresh
        // UnsubscribeService through the definitions in this method. One mailbox ViewModel
        // therefore costs three factory invocations, plus the lookups those helpers make on their
        // own.
        Function2 mailboxDefinition = (Function2<Scope, ParametersHolder, MailboxViewModel2>) (scope, params) -> createMailboxViewModel(scope, params);
        Qualifier mailboxScope = registry.getRootScopeQualifier();
        List mailboxTypes = CollectionsKt.emptyList();
        BeanDefinition mailboxBean = new BeanDefinition(mailboxScope, Reflection.getOrCreateKotlinClass(MailboxViewModel2.class), null, mailboxDefinition, kind, mailboxTypes);
        FactoryInstanceFactory mailboxFactory = new FactoryInstanceFactory(mailboxBean);
        module.indexPrimaryType(mailboxFactory);
        new KoinDefinition(module, mailboxFactory);

        // SearchViewModel draws on the same AdsLoader and UnsubscribeService definitions as the
        // mailbox, but each ViewModel gets its own instances. Nothing built for one of these
        // screens is reused by the other.
        Function2 searchDefinition = (Function2<Scope, ParametersHolder, SearchViewModel>) (scope, params) -> createSearchViewModel(scope, params);
        Qualifier searchScope = registry.getRootScopeQualifier();
        List searchTypes = CollectionsKt.emptyList();
        BeanDefinition searchBean = new BeanDefinition(searchScope, Reflection.getOrCreateKotlinClass(SearchViewModel.class), null, searchDefinition, kind, searchTypes);
        FactoryInstanceFactory searchFactory = new FactoryInstanceFactory(searchBean);
        module.indexPrimaryType(searchFactory);
        new KoinDefinition(module, searchFactory);

        // ManageAccountsViewModel needs no parameters. Only its two repositories and the
        // DefaultDispatcher must be defined.
        Function2 manageAccountsDefinition = (Function2<Scope, ParametersHolder, ManageAccountsViewModel>) (scope, params) -> createManageAccountsViewModel(scope, params);
        Qualifier manageAccountsScope = registry.getRootScopeQualifier();
        List manageAccountsTypes = CollectionsKt.emptyList();
        BeanDefinition manageAccountsBean = new BeanDefinition(manageAccountsScope, Reflection.getOrCreateKotlinClass(ManageAccountsViewModel.class), null, manageAccountsDefinition, kind, manageAccountsTypes);
        FactoryInstanceFactory manageAccountsFactory = new FactoryInstanceFactory(manageAccountsBean);
        module.indexPrimaryType(manageAccountsFactory);
        new KoinDefinition(module, manageAccountsFactory);

        // ComposeMailViewModel takes five runtime values, the most of any definition here. It also
        // pulls a FileTypeDetector through the definition further down, which in turn needs the
        // IODispatcher.
        Function2 composeDefinition = (Function2<Scope, ParametersHolder, ComposeMailViewModel>) (scope, params) -> createComposeViewModel(scope, params);
        Qualifier composeScope = registry.getRootScopeQualifier();
        List composeTypes = CollectionsKt.emptyList();
        BeanDefinition composeBean = new BeanDefinition(composeScope, Reflection.getOrCreateKotlinClass(ComposeMailViewModel.class), null, composeDefinition, kind, composeTypes);
        FactoryInstanceFactory composeFactory = new FactoryInstanceFactory(composeBean);
        module.indexPrimaryType(composeFactory);
        new KoinDefinition(module, composeFactory);

        // HelpViewModel and PrivacyPolicyViewModel are separate keys even though both wrap a
        // HelpProvider. The provider each one receives is chosen by qualifier inside its create
        // method, not by anything in this registration.
        Function2 helpDefinition = (Function2<Scope, ParametersHolder, HelpViewModel>) (scope, params) -> createHelpViewModel(scope, params);
        Qualifier helpScope = registry.getRootScopeQualifier();
        List helpTypes = CollectionsKt.emptyList();
        BeanDefinition helpBean = new BeanDefinition(helpScope, Reflection.getOrCreateKotlinClass(HelpViewModel.class), null, helpDefinition, kind, helpTypes);
        FactoryInstanceFactory helpFactory = new FactoryInstanceFactory(helpBean);
        module.indexPrimaryType(helpFactory);
        new KoinDefinition(module, helpFactory);

        // SettingsViewModel and FeedbackViewModel resolve DeviceIdProvider through this
        // definition.
        Function2 deviceIdProviderDefinition = (Function2<Scope, ParametersHolder, DeviceIdProvider>) (scope, params) -> createDeviceIdProvider(scope, params);
        Qualifier deviceIdProviderScope = registry.getRootScopeQualifier();
        List deviceIdProviderTypes = CollectionsKt.emptyList();
        BeanDefinition deviceIdProviderBean = new BeanDefinition(deviceIdProviderScope, Reflection.getOrCreateKotlinClass(DeviceIdProvider.class), null, deviceIdProviderDefinition, kind, deviceIdProviderTypes);
        FactoryInstanceFactory deviceIdProviderFactory = new FactoryInstanceFactory(deviceIdProviderBean);
        module.indexPrimaryType(deviceIdProviderFactory);
        new KoinDefinition(module, deviceIdProviderFactory);

        // SettingsViewModel pulls DeviceIdProvider through the definition above. It therefore
        // depends on Countly.sharedInstance() and not on any DeviceIdProvider declared in the Koin
        // graph.
        Function2 settingsDefinition = (Function2<Scope, ParametersHolder, SettingsViewModel>) (scope, params) -> createSettingsViewModel(scope, params);
        Qualifier settingsScope = registry.getRootScopeQualifier();
        List settingsTypes = CollectionsKt.emptyList();
        BeanDefinition settingsBean = new BeanDefinition(settingsScope, Reflection.getOrCreateKotlinClass(SettingsViewModel.class), null, settingsDefinition, kind, settingsTypes);
        FactoryInstanceFactory settingsFactory = new FactoryInstanceFactory(settingsBean);
        module.indexPrimaryType(settingsFactory);
        new KoinDefinition(module, settingsFactory);

        // AccountSettingsViewModel needs one AccountId parameter and the Koin Application context.
        // Requesting it before Koin holds an Application fails inside its create method.
        Function2 accountSettingsDefinition = (Function2<Scope, ParametersHolder, AccountSettingsViewModel>) (scope, params) -> createAccountSettingsViewModel(scope, params);
        Qualifier accountSettingsScope = registry.getRootScopeQualifier();
        List accountSettingsTypes = CollectionsKt.emptyList();
        BeanDefinition accountSettingsBean = new BeanDefinition(accountSettingsScope, Reflection.getOrCreateKotlinClass(AccountSettingsViewModel.class), null, accountSettingsDefinition, kind, accountSettingsTypes);
        FactoryInstanceFactory accountSettingsFactory = new FactoryInstanceFactory(accountSettingsBean);
        module.indexPrimaryType(accountSettingsFactory);
        new KoinDefinition(module, accountSettingsFactory);

        Function2 feedbackDefinition = (Function2<Scope, ParametersHolder, FeedbackViewModel>) (scope, params) -> createFeedbackViewModel(scope, params);
        Qualifier feedbackScope = registry.getRootScopeQualifier();
        List feedbackTypes = CollectionsKt.emptyList();
        BeanDefinition feedbackBean = new BeanDefinition(feedbackScope, Reflection.getOrCreateKotlinClass(FeedbackViewModel.class), null, feedbackDefinition, kind, feedbackTypes);
        FactoryInstanceFactory feedbackFactory = new FactoryInstanceFactory(feedbackBean);
        module.indexPrimaryType(feedbackFactory);
        new KoinDefinition(module, feedbackFactory);

        // PrivacyPolicyViewModel takes no parameters. Besides the PRIVACY_POLICY provider, it
        // needs network status, app settings and the DefaultDispatcher.
        Function2 privacyPolicyDefinition = (Function2<Scope, ParametersHolder, PrivacyPolicyViewModel>) (scope, params) -> createPrivacyPolicyViewModel(scope, params);
        Qualifier privacyPolicyScope = registry.getRootScopeQualifier();
        List privacyPolicyTypes = CollectionsKt.emptyList();
        BeanDefinition privacyPolicyBean = new BeanDefinition(privacyPolicyScope, Reflection.getOrCreateKotlinClass(PrivacyPolicyViewModel.class), null, privacyPolicyDefinition, kind, privacyPolicyTypes);
        FactoryInstanceFactory privacyPolicyFactory = new FactoryInstanceFactory(privacyPolicyBean);
        module.indexPrimaryType(privacyPolicyFactory);
        new KoinDefinition(module, privacyPolicyFactory);

        // SignatureViewModel and EditDisplayNameViewModel are built from the same four inputs in
        // the same order and differ only in their class key. A lookup for one never yields the
        // other.
        Function2 signatureDefinition = (Function2<Scope, ParametersHolder, SignatureViewModel>) (scope, params) -> createSignatureViewModel(scope, params);
        Qualifier signatureScope = registry.getRootScopeQualifier();
        List signatureTypes = CollectionsKt.emptyList();
        BeanDefinition signatureBean = new BeanDefinition(signatureScope, Reflection.getOrCreateKotlinClass(SignatureViewModel.class), null, signatureDefinition, kind, signatureTypes);
        FactoryInstanceFactory signatureFactory = new FactoryInstanceFactory(signatureBean);
        module.indexPrimaryType(signatureFactory);
        new KoinDefinition(module, signatureFactory);

        Function2 editDisplayNameDefinition = (Function2<Scope, ParametersHolder, EditDisplayNameViewModel>) (scope, params) -> createEditDisplayNameViewModel(scope, params);
        Qualifier editDisplayNameScope = registry.getRootScopeQualifier();
        List editDisplayNameTypes = CollectionsKt.emptyList();
        BeanDefinition editDisplayNameBean = new BeanDefinition(editDisplayNameScope, Reflection.getOrCreateKotlinClass(EditDisplayNameViewModel.class), null, editDisplayNameDefinition, kind, editDisplayNameTypes);
        FactoryInstanceFactory editDisplayNameFactory = new FactoryInstanceFactory(editDisplayNameBean);
        module.indexPrimaryType(editDisplayNameFactory);
        new KoinDefinition(module, editDisplayNameFactory);

        // The editAdvertising locals register EditValtaLorViewModel. Koin matches on that class,
        // whatever the locals are called, so lookups must use EditValtaLorViewModel.
        Function2 editAdvertisingDefinition = (Function2<Scope, ParametersHolder, EditValtaLorViewModel>) (scope, params) -> createEditValtaLorViewModel(scope, params);
        Qualifier editAdvertisingScope = registry.getRootScopeQualifier();
        List editAdvertisingTypes = CollectionsKt.emptyList();
        BeanDefinition editAdvertisingBean = new BeanDefinition(editAdvertisingScope, Reflection.getOrCreateKotlinClass(EditValtaLorViewModel.class), null, editAdvertisingDefinition, kind, editAdvertisingTypes);
        FactoryInstanceFactory editAdvertisingFactory = new FactoryInstanceFactory(editAdvertisingBean);
        module.indexPrimaryType(editAdvertisingFactory);
        new KoinDefinition(module, editAdvertisingFactory);

        // StorageSpaceViewModel needs an AccountId and resolves both the account repository and
        // the storage-info repository for it.
        Function2 storageSpaceDefinition = (Function2<Scope, ParametersHolder, StorageSpaceViewModel>) (scope, params) -> createStorageSpaceViewModel(scope, params);
        Qualifier storageSpaceScope = registry.getRootScopeQualifier();
        List storageSpaceTypes = CollectionsKt.emptyList();
        BeanDefinition storageSpaceBean = new BeanDefinition(storageSpaceScope, Reflection.getOrCreateKotlinClass(StorageSpaceViewModel.class), null, storageSpaceDefinition, kind, storageSpaceTypes);
        FactoryInstanceFactory storageSpaceFactory = new FactoryInstanceFactory(storageSpaceBean);
        module.indexPrimaryType(storageSpaceFactory);
        new KoinDefinition(module, storageSpaceFactory);

        Function2 imageResizeDefinition = (Function2<Scope, ParametersHolder, ImageResizePreferenceViewModel>) (scope, params) -> createImageResizePreferenceViewModel(scope, params);
        Qualifier imageResizeScope = registry.getRootScopeQualifier();
        List imageResizeTypes = CollectionsKt.emptyList();
        BeanDefinition imageResizeBean = new BeanDefinition(imageResizeScope, Reflection.getOrCreateKotlinClass(ImageResizePreferenceViewModel.class), null, imageResizeDefinition, kind, imageResizeTypes);
        FactoryInstanceFactory imageResizeFactory = new FactoryInstanceFactory(imageResizeBean);
        module.indexPrimaryType(imageResizeFactory);
        new KoinDefinition(module, imageResizeFactory);

        // BrileZoViewModel needs only an AccountId, the account repository and the
        // DefaultDispatcher.
        Function2 brileZoDefinition = (Function2<Scope, ParametersHolder, BrileZoViewModel>) (scope, params) -> createBrileZoViewModel(scope, params);
        Qualifier brileZoScope = registry.getRootScopeQualifier();
        List brileZoTypes = CollectionsKt.emptyList();
        BeanDefinition brileZoBean = new BeanDefinition(brileZoScope, Reflection.getOrCreateKotlinClass(BrileZoViewModel.class), null, brileZoDefinition, kind, brileZoTypes);
        FactoryInstanceFactory brileZoFactory = new FactoryInstanceFactory(brileZoBean);
        module.indexPrimaryType(brileZoFactory);
        new KoinDefinition(module, brileZoFactory);

        // MainViewModel takes no parameters but resolves eighteen collaborators from the scope
        // besides the Application. If any one of those definitions is absent, no MainViewModel can
        // be built.
        Function2 mainDefinition = (Function2<Scope, ParametersHolder, MainViewModel>) (scope, params) -> createMainViewModel(scope, params);
        Qualifier mainScope = registry.getRootScopeQualifier();
        List mainTypes = CollectionsKt.emptyList();
        BeanDefinition mainBean = new BeanDefinition(mainScope, Reflection.getOrCreateKotlinClass(MainViewModel.class), null, mainDefinition, kind, mainTypes);
        FactoryInstanceFactory mainFactory = new FactoryInstanceFactory(mainBean);
        module.indexPrimaryType(mainFactory);
        new KoinDefinition(module, mainFactory);

        // The appSettings locals and createAppSettingsViewModel register DesignViewModel. Only a
        // lookup by the class DesignViewModel reaches this factory.
        Function2 appSettingsDefinition = (Function2<Scope, ParametersHolder, DesignViewModel>) (scope, params) -> createAppSettingsViewModel(scope, params);
        Qualifier appSettingsScope = registry.getRootScopeQualifier();
        List appSettingsTypes = CollectionsKt.emptyList();
        BeanDefinition appSettingsBean = new BeanDefinition(appSettingsScope, Reflection.getOrCreateKotlinClass(DesignViewModel.class), null, appSettingsDefinition, kind, appSettingsTypes);
        FactoryInstanceFactory appSettingsFactory = new FactoryInstanceFactory(appSettingsBean);
        module.indexPrimaryType(appSettingsFactory);
        new KoinDefinition(module, appSettingsFactory);

        // ContractChangeViewModel is the only definition here whose parameters include an
        // AccountTerminationState, so callers must have one in hand before the lookup.
        Function2 contractChangeDefinition = (Function2<Scope, ParametersHolder, ContractChangeViewModel>) (scope, params) -> createContractChangeViewModel(scope, params);
        Qualifier contractChangeScope = registry.getRootScopeQualifier();
        List contractChangeTypes = CollectionsKt.emptyList();
        BeanDefinition contractChangeBean = new BeanDefinition(contractChangeScope, Reflection.getOrCreateKotlinClass(ContractChangeViewModel.class), null, contractChangeDefinition, kind, contractChangeTypes);
        FactoryInstanceFactory contractChangeFactory = new FactoryInstanceFactory(contractChangeBean);
        module.indexPrimaryType(contractChangeFactory);
        new KoinDefinition(module, contractChangeFactory);

        // ComposeMailViewModel resolves FileTypeDetector through this definition.
        Function2 fileTypeDetectorDefinition = (Function2<Scope, ParametersHolder, FileTypeDetector>) (scope, params) -> createFileTypeDetector(scope, params);
        Qualifier fileTypeDetectorScope = registry.getRootScopeQualifier();
        List fileTypeDetectorTypes = CollectionsKt.emptyList();
        BeanDefinition fileTypeDetectorBean = new BeanDefinition(fileTypeDetectorScope, Reflection.getOrCreateKotlinClass(FileTypeDetector.class), null, fileTypeDetectorDefinition, kind, fileTypeDetectorTypes);
        FactoryInstanceFactory fileTypeDetectorFactory = new FactoryInstanceFactory(fileTypeDetectorBean);
        module.indexPrimaryType(fileTypeDetectorFactory);
        new KoinDefinition(module, fileTypeDetectorFactory);

        // MailboxViewModel2 and SearchViewModel each get a fresh AdsLoader from this definition.
        Function2 adsLoaderDefinition = (Function2<Scope, ParametersHolder, AdsLoader>) (scope, params) -> createAdsLoader(scope, params);
        Qualifier adsLoaderScope = registry.getRootScopeQualifier();
        List adsLoaderTypes = CollectionsKt.emptyList();
        BeanDefinition adsLoaderBean = new BeanDefinition(adsLoaderScope, Reflection.getOrCreateKotlinClass(AdsLoader.class), null, adsLoaderDefinition, kind, adsLoaderTypes);
        FactoryInstanceFactory adsLoaderFactory = new FactoryInstanceFactory(adsLoaderBean);
        module.indexPrimaryType(adsLoaderFactory);
        new KoinDefinition(module, adsLoaderFactory);
        // The module lambda is typed Function1<Module, Unit>, so the Unit singleton must be
        // returned.
        return Unit.INSTANCE;
    }

    /**
     * Ignores params. MailRepository is resolved from the scope, and the second argument is
     * whatever c0_2.a() returns on each creation.
     */
    public static final UnsubscribeService createUnsubscribeService(Scope scope, ParametersHolder params) {
        // Java evaluates constructor arguments left to right, so MailRepository is resolved first.
        // If no MailRepository definition is loaded, the exception is thrown before c0_2.a() runs.
        return new UnsubscribeService((MailRepository) scope.get(Reflection.getOrCreateKotlinClass(MailRepository.class), null, null), c0_2.a());
    }

    /**
     * Ignores params. Both storages point into the app cache directory, and the image directory is
     * nested inside the one passed as cacheStorage. Because this is a factory, every consumer,
     * including each SyneRenViewModel, gets its own SyneRenManager over the same directories.
     */
    public static final SyneRenManager createSyneRenManager(Scope scope, ParametersHolder params) {
        // androidContext requires Koin to have been started with an Android context. Otherwise
        // this line throws before any directory is read.
        AssetManager assets = ModuleExtKt.androidContext(scope).getAssets();
        // Each androidContext(scope) call reads the same Koin-held context, so this cacheDir and
        // imageCacheRoot below are one directory. With /x/cache, cacheStorage covers /x/cache and
        // imageStorage covers /x/cache/syneren/images, one nested inside the other.
        File cacheDir = ModuleExtKt.androidContext(scope).getCacheDir();
        FileRef cacheStorage = new FileRef(cacheDir);
        File imageCacheRoot = ModuleExtKt.androidContext(scope).getCacheDir();
        String separator = File.separator;
        // The leading separator does not make the child path absolute. File(parent, child) still
        // resolves it under the cache root, so a cache directory of /x/cache gives
        // /x/cache/syneren/images. Nothing is created on disk here.
        String imagePath = separator + "syneren" + separator + "images";
        File imageDir = new File(imageCacheRoot, imagePath);
        FileRef imageStorage = new FileRef(imageDir);
        // The arguments go in the order assets, cacheStorage, imageStorage. Both storages are
        // FileRef, so exchanging them still compiles and only changes which directory the manager
        // treats as the image store.
        return new SyneRenManager(assets, cacheStorage, imageStorage);
    }

    /**
     * Takes no runtime parameters. All three dependencies come from the scope.
     */
    public static final ManageAccountsViewModel createManageAccountsViewModel(Scope scope, ParametersHolder params) {
        // Both repositories are unqualified lookups, so each resolves to whatever unnamed
        // AccountRepository and NotificationRepository the loaded modules declare.
        AccountRepository accountRepository = scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        NotificationRepository notificationRepository = scope.get(Reflection.getOrCreateKotlinClass(NotificationRepository.class), null, null);
        // The qualifier string must match the name the dispatcher was declared under exactly. A
        // mismatch is only detected when this ViewModel is first requested, not when the module
        // loads. The same holds for every named dispatcher lookup below.
        Qualifier dispatcherName = QualifierKt.named("DefaultDispatcher");
        CoroutineDispatcher dispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherName, null);
        // The constructor order matches the lookup order here, so the three arguments can be
        // checked against the reads directly.
        return new ManageAccountsViewModel(accountRepository, notificationRepository, dispatcher);
    }

    public static final ComposeMailViewModel createComposeViewModel(Scope scope, ParametersHolder params) {
        // Callers must pass exactly these parameters in this order: AccountId,
        // ComposeMailPrefillData, String, String, Boolean. A missing index or a value of another
        // type makes resolution fail when the ViewModel is requested.
        AccountId accountId = (AccountId) params.elementAt(0, Reflection.getOrCreateKotlinClass(AccountId.class));
        // If the index is beyond the number of values passed, Koin throws. A value of another type
        // fails no later than this Java cast, so a caller that passes the prefill data and the
        // AccountId in swapped order cannot build the ViewModel.
        ComposeMailPrefillData prefillData = (ComposeMailPrefillData) params.elementAt(1, Reflection.getOrCreateKotlinClass(ComposeMailPrefillData.class));
        // parametersOf(id, prefill, "a", "b", true) gives firstText "a" and secondText "b". They
        // reach the constructor fourth and sixth, with accountId between them.
        String firstText = (String) params.elementAt(2, Reflection.getOrCreateKotlinClass(String.class));
        String secondText = (String) params.elementAt(3, Reflection.getOrCreateKotlinClass(String.class));
        // Unboxing into a primitive means a null at index 4 throws NullPointerException here
        // instead of reaching the ViewModel.
        boolean flag = (Boolean) params.elementAt(4, Reflection.getOrCreateKotlinClass(Boolean.class));
        // androidApplication requires Koin to have been started with an Application as its Android
        // context, or resolution throws here.
        Application application = ModuleExtKt.androidApplication(scope);
        // Scope lookups start only after all five parameters have been read, so a bad parameter is
        // reported before any missing dependency.
        ResourceText resourceText = scope.get(Reflection.getOrCreateKotlinClass(ResourceText.class), null, null);
        ContactReader contactReader = scope.get(Reflection.getOrCreateKotlinClass(ContactReader.class), null, null);
        AccountRepository accountRepository = scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        MailRepository mailRepository = scope.get(Reflection.getOrCreateKotlinClass(MailRepository.class), null, null);
        AppSettingRepository appSettingRepository = scope.get(Reflection.getOrCreateKotlinClass(AppSettingRepository.class), null, null);
        TelekomFileProvider fileProvider = scope.get(Reflection.getOrCreateKotlinClass(TelekomFileProvider.class), null, null);
        // FileTypeDetector comes from the definition in this module, so each compose ViewModel
        // builds a new detector, which needs an Android context and the IODispatcher. One
        // ComposeMailViewModel therefore depends on both the DefaultDispatcher and the
        // IODispatcher definitions.
        FileTypeDetector fileTypeDetector = scope.get(Reflection.getOrCreateKotlinClass(FileTypeDetector.class), null, null);
        DateFormatter dateFormatter = scope.get(Reflection.getOrCreateKotlinClass(DateFormatter.class), null, null);
        NetworkStatus networkStatus = scope.get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null);
        QueryValidator queryValidator = scope.get(Reflection.getOrCreateKotlinClass(QueryValidator.class), null, null);
        StatusReporter statusReporter = scope.get(Reflection.getOrCreateKotlinClass(StatusReporter.class), null, null);
        Qualifier dispatcherName = QualifierKt.named("DefaultDispatcher");
        CoroutineDispatcher dispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherName, null);
        // Arguments are positional and do not follow the order in which they were read.
        // prefillData goes third, accountId fifth after firstText, and flag sixteenth. firstText
        // and secondText are both String, so swapping them still compiles and only shows up as
        // wrong behaviour.
        return new ComposeMailViewModel(application, resourceText, prefillData, firstText, accountId, secondText, contactReader, accountRepository, mailRepository, appSettingRepository, fileProvider, fileTypeDetector, dateFormatter, networkStatus, queryValidator, flag, statusReporter, dispatcher);
    }

    public static final HelpViewModel createHelpViewModel(Scope scope, ParametersHolder params) {
        // named("HELP") makes a string qualifier that matches by exact, case-sensitive value, so a
        // definition declared as "help" would not be found.
        Qualifier helpName = QualifierKt.named("HELP");
        // The help and privacy policy ViewModels both resolve HelpProvider and differ only in the
        // qualifier. Dropping the name would look up an unqualified HelpProvider instead of this
        // one.
        HelpProvider assetSource = scope.get(Reflection.getOrCreateKotlinClass(HelpProvider.class), helpName, null);
        NetworkStatus networkStatus = scope.get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null);
        // Unlike most ViewModels in this module, HelpViewModel resolves no dispatcher. It receives
        // only the named provider and network status.
        return new HelpViewModel(assetSource, networkStatus);
    }

    /**
     * Scope and parameters are unused. Countly.sharedInstance() returns the SDK's process-wide
     * instance, so every new CountlyIdProvider wraps the same object. The definition is registered
     * under DeviceIdProvider only, so a lookup by CountlyIdProvider does not match it.
     */
    public static final DeviceIdProvider createDeviceIdProvider(Scope scope, ParametersHolder params) {
        // No Koin lookup happens here, so this definition works even when no other definition in
        // the graph is loaded. Its only requirement is whatever Countly.sharedInstance() itself
        // needs.
        Countly countly = Countly.sharedInstance();
        return new CountlyIdProvider(countly);
    }

    /**
     * Takes no runtime parameters. Each SettingsViewModel gets its own DeviceIdProvider from the
     * factory above, wrapping the shared Countly instance.
     */
    public static final SettingsViewModel createSettingsViewModel(Scope scope, ParametersHolder params) {
        AccountRepository accountRepository = scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        PagedMailRepository pagedMailRepository = scope.get(Reflection.getOrCreateKotlinClass(PagedMailRepository.class), null, null);
        DeviceIdProvider deviceIdProvider = scope.get(Reflection.getOrCreateKotlinClass(DeviceIdProvider.class), null, null);
        AccountState accountState = scope.get(Reflection.getOrCreateKotlinClass(AccountState.class), null, null);
        NotificationRepository notificationRepository = scope.get(Reflection.getOrCreateKotlinClass(NotificationRepository.class), null, null);
        AppSettingRepository appSettingRepository = scope.get(Reflection.getOrCreateKotlinClass(AppSettingRepository.class), null, null);
        Qualifier dispatcherName = QualifierKt.named("DefaultDispatcher");
        CoroutineDispatcher dispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherName, null);
        // The constructor order matches the lookup order, so the seven arguments line up one to
        // one with the reads above.
        return new SettingsViewModel(accountRepository, pagedMailRepository, deviceIdProvider, accountState, notificationRepository, appSettingRepository, dispatcher);
    }

    /**
     * Expects a single AccountId at index 0. The Application comes from the Koin Android context,
     * not from params.
     */
    public static final AccountSettingsViewModel createAccountSettingsViewModel(Scope scope, ParametersHolder params) {
        // The AccountId at index 0 is the only runtime value read. parametersOf(id) is enough, and
        // any extra values are ignored.
        AccountId accountId = (AccountId) params.elementAt(0, Reflection.getOrCreateKotlinClass(AccountId.class));
        Application application = ModuleExtKt.androidApplication(scope);
        AccountRepository accountRepository = scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        NetworkStatus networkStatus = scope.get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null);
        NotificationRepository notificationRepository = scope.get(Reflection.getOrCreateKotlinClass(NotificationRepository.class), null, null);
        ContactRepository contactRepository = scope.get(Reflection.getOrCreateKotlinClass(ContactRepository.class), null, null);
        Qualifier dispatcherName = QualifierKt.named("DefaultDispatcher");
        CoroutineDispatcher dispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherName, null);
        // PackageNameProvider and KeyValueStore are read last and passed last, as the eighth and
        // ninth arguments.
        PackageNameProvider packageInfo = scope.get(Reflection.getOrCreateKotlinClass(PackageNameProvider.class), null, null);
        KeyValueStore keyValueStore = scope.get(Reflection.getOrCreateKotlinClass(KeyValueStore.class), null, null);
        // contactRepository is looked up after networkStatus and notificationRepository but is
        // passed ahead of both, right after accountRepository.
        return new AccountSettingsViewModel(application, accountId, accountRepository, contactRepository, networkStatus, notificationRepository, dispatcher, packageInfo, keyValueStore);
    }

    /**
     * Takes no runtime parameters. DeviceIdProvider is a new instance per FeedbackViewModel.
     */
    public static final FeedbackViewModel createFeedbackViewModel(Scope scope, ParametersHolder params) {
        AccountRepository accountRepository = scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        DeviceIdProvider deviceIdProvider = scope.get(Reflection.getOrCreateKotlinClass(DeviceIdProvider.class), null, null);
        // Like createSettingsViewModel, this resolves AccountState unqualified. AccountState has
        // no definition in this module, so it must come from another loaded module.
        AccountState accountState = scope.get(Reflection.getOrCreateKotlinClass(AccountState.class), null, null);
        Qualifier dispatcherName = QualifierKt.named("DefaultDispatcher");
        CoroutineDispatcher dispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherName, null);
        return new FeedbackViewModel(accountRepository, deviceIdProvider, accountState, dispatcher);
    }

    /**
     * Takes no runtime parameters. HelpProvider is selected by the PRIVACY_POLICY qualifier, not by
     * type alone.
     */
    public static final PrivacyPolicyViewModel createPrivacyPolicyViewModel(Scope scope, ParametersHolder params) {
        // Together with the HELP qualifier in createHelpViewModel, this is one of two named
        // HelpProvider lookups. Koin does not fall back from a named lookup to an unqualified
        // definition, so each name must be declared.
        Qualifier privacyPolicyName = QualifierKt.named("PRIVACY_POLICY");
        HelpProvider assetSource = scope.get(Reflection.getOrCreateKotlinClass(HelpProvider.class), privacyPolicyName, null);
        NetworkStatus networkStatus = scope.get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null);
        AppSettingRepository appSettingRepository = scope.get(Reflection.getOrCreateKotlinClass(AppSettingRepository.class), null, null);
        Qualifier dispatcherName = QualifierKt.named("DefaultDispatcher");
        CoroutineDispatcher dispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherName, null);
        // The constructor order matches the read order. The dispatcher is last, as in most
        // ViewModels here.
        return new PrivacyPolicyViewModel(assetSource, networkStatus, appSettingRepository, dispatcher);
    }

    /**
     * Expects a single AccountId at index 0. The constructor takes resourceText first and
     * accountId second.
     */
    public static final SignatureViewModel createSignatureViewModel(Scope scope, ParametersHolder params) {
        // Only index 0 is read, so a caller may pass the AccountId alone. Later values, if any,
        // are never touched.
        AccountId accountId = (AccountId) params.elementAt(0, Reflection.getOrCreateKotlinClass(AccountId.class));
        ResourceText resourceText = scope.get(Reflection.getOrCreateKotlinClass(ResourceText.class), null, null);
        AccountRepository accountRepository = scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        Qualifier dispatcherName = QualifierKt.named("DefaultDispatcher");
        CoroutineDispatcher dispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherName, null);
        return new SignatureViewModel(resourceText, accountId, accountRepository, dispatcher);
    }

    /**
     * Expects a single AccountId at index 0. The constructor takes resourceText first and
     * accountId second.
     */
    public static final EditDisplayNameViewModel createEditDisplayNameViewModel(Scope scope, ParametersHolder params) {
        AccountId accountId = (AccountId) params.elementAt(0, Reflection.getOrCreateKotlinClass(AccountId.class));
        ResourceText resourceText = scope.get(Reflection.getOrCreateKotlinClass(ResourceText.class), null, null);
        AccountRepository accountRepository = scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        Qualifier dispatcherName = QualifierKt.named("DefaultDispatcher");
        CoroutineDispatcher dispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherName, null);
        return new EditDisplayNameViewModel(resourceText, accountId, accountRepository, dispatcher);
    }

    /**
     * Takes no runtime parameters.
     */
    public static final FirstStartViewModel createFirstStartViewModel(Scope scope, ParametersHolder params) {
        // The two lookups run left to right as constructor arguments, so AppSettingRepository is
        // resolved before KeyValueStore, and a failure on the first one skips the second.
        return new FirstStartViewModel((AppSettingRepository) scope.get(Reflection.getOrCreateKotlinClass(AppSettingRepository.class), null, null),
                (KeyValueStore) scope.get(Reflection.getOrCreateKotlinClass(KeyValueStore.class), null, null));
    }

    /**
     * Expects a single AccountId at index 0, which the constructor takes first.
     */
    public static final EditValtaLorViewModel createEditValtaLorViewModel(Scope scope, ParametersHolder params) {
        // accountId is both the only parameter read and the first constructor argument, followed
        // by the three resolved dependencies in read order.
        AccountId accountId = (AccountId) params.elementAt(0, Reflection.getOrCreateKotlinClass(AccountId.class));
        AccountRepository accountRepository = scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        NetworkStatus networkStatus = scope.get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null);
        Qualifier dispatcherName = QualifierKt.named("DefaultDispatcher");
        CoroutineDispatcher dispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherName, null);
        return new EditValtaLorViewModel(accountId, accountRepository, networkStatus, dispatcher);
    }

    /**
     * Expects a single AccountId at index 0. The constructor takes networkStatus before
     * resourceText and accountId fifth, unlike the order in which they are read.
     */
    public static final StorageSpaceViewModel createStorageSpaceViewModel(Scope scope, ParametersHolder params) {
        // parametersOf(id) supplies the AccountId. The constructor receives it as the fifth
        // argument, after the three resolved services.
        AccountId accountId = (AccountId) params.elementAt(0, Reflection.getOrCreateKotlinClass(AccountId.class));
        AccountRepository accountRepository = scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        // StorageInfoRepository is resolved by no other create method in this module, so this
        // ViewModel is the only one here that needs that definition.
        StorageInfoRepository storageInfoRepository = scope.get(Reflection.getOrCreateKotlinClass(StorageInfoRepository.class), null, null);
        ResourceText resourceText = scope.get(Reflection.getOrCreateKotlinClass(ResourceText.class), null, null);
        NetworkStatus networkStatus = scope.get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null);
        Qualifier dispatcherName = QualifierKt.named("DefaultDispatcher");
        CoroutineDispatcher dispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherName, null);
        return new StorageSpaceViewModel(accountRepository, storageInfoRepository, networkStatus, resourceText, accountId, dispatcher);
    }

    /**
     * Expects a single AccountId at index 0. The Application comes from the Koin Android context.
     */
    public static final ImageResizePreferenceViewModel createImageResizePreferenceViewModel(Scope scope, ParametersHolder params) {
        AccountId accountId = (AccountId) params.elementAt(0, Reflection.getOrCreateKotlinClass(AccountId.class));
        // This reads the AccountId before the Application but passes the Application first and the
        // AccountId second to the constructor.
        Application application = ModuleExtKt.androidApplication(scope);
        AccountRepository accountRepository = scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        Qualifier dispatcherName = QualifierKt.named("DefaultDispatcher");
        CoroutineDispatcher dispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherName, null);
        return new ImageResizePreferenceViewModel(application, accountId, accountRepository, dispatcher);
    }

    /**
     * Expects a single AccountId at index 0.
     */
    public static final BrileZoViewModel createBrileZoViewModel(Scope scope, ParametersHolder params) {
        // Only index 0 is read. The AccountId is passed first, followed by the repository and the
        // dispatcher.
        AccountId accountId = (AccountId) params.elementAt(0, Reflection.getOrCreateKotlinClass(AccountId.class));
        AccountRepository accountRepository = scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        Qualifier dispatcherName = QualifierKt.named("DefaultDispatcher");
        CoroutineDispatcher dispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherName, null);
        return new BrileZoViewModel(accountId, accountRepository, dispatcher);
    }

    /**
     * Takes no runtime parameters. The constructor takes nineteen positional arguments in an order
     * that differs from the order they are resolved. Several are repositories of distinct types,
     * but the two dispatchers share a type.
     */
    public static final MainViewModel createMainViewModel(Scope scope, ParametersHolder params) {
        // The Application is fetched before any repository, so if Koin was started without one,
        // the failure happens before any other dependency is resolved.
        Application application = ModuleExtKt.androidApplication(scope);
        AppSettingRepository appSettingRepository = scope.get(Reflection.getOrCreateKotlinClass(AppSettingRepository.class), null, null);
        AccountRepository accountRepository = scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        MailRepository mailRepository = scope.get(Reflection.getOrCreateKotlinClass(MailRepository.class), null, null);
        NotificationRepository notificationRepository = scope.get(Reflection.getOrCreateKotlinClass(NotificationRepository.class), null, null);
        Analytics analytics = scope.get(Reflection.getOrCreateKotlinClass(Analytics.class), null, null);
        PrintHelper printHelper = scope.get(Reflection.getOrCreateKotlinClass(PrintHelper.class), null, null);
        AppEventInteractionRepository appEventInteractionRepository = scope.get(Reflection.getOrCreateKotlinClass(AppEventInteractionRepository.class), null, null);
        NetworkStatus networkStatus = scope.get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null);
        // workerScheduler is the tenth value read but the sixteenth constructor argument, after
        // extendedCrudRepository and pagedMailRepository.
        WidgetSyncWorkerAction workerScheduler = scope.get(Reflection.getOrCreateKotlinClass(WidgetSyncWorkerAction.class), null, null);
        ExtendedCrudRepository extendedCrudRepository = scope.get(Reflection.getOrCreateKotlinClass(ExtendedCrudRepository.class), null, null);
        Qualifier defaultDispatcherName = QualifierKt.named("DefaultDispatcher");
        CoroutineDispatcher defaultDispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), defaultDispatcherName, null);
        // Both dispatchers have the same type, so only the qualifier tells them apart. Passing
        // defaultDispatcher and mainDispatcher in swapped positions to the constructor would still
        // compile.
        Qualifier mainDispatcherName = QualifierKt.named("MainDispatcher");
        CoroutineDispatcher mainDispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), mainDispatcherName, null);
        // folderRepository and loginRepository are read after the dispatchers but passed seventh
        // and fifth, ahead of notificationRepository and the dispatchers.
        FolderRepository folderRepository = scope.get(Reflection.getOrCreateKotlinClass(FolderRepository.class), null, null);
        LoginRepository loginRepository = scope.get(Reflection.getOrCreateKotlinClass(LoginRepository.class), null, null);
        PagedMailRepository pagedMailRepository = scope.get(Reflection.getOrCreateKotlinClass(PagedMailRepository.class), null, null);
        SdkTracker sdkTracker = scope.get(Reflection.getOrCreateKotlinClass(SdkTracker.class), null, null);
        EventTransformer eventTransformer = scope.get(Reflection.getOrCreateKotlinClass(EventTransformer.class), null, null);
        // backgroundWorkManager is read last but passed seventeenth, ahead of sdkTracker and
        // eventTransformer, which close the argument list.
        BackgroundWorkManager backgroundWorkManager = scope.get(Reflection.getOrCreateKotlinClass(BackgroundWorkManager.class), null, null);
        // defaultDispatcher must stay in twelfth position and mainDispatcher in thirteenth; the
        // compiler cannot tell them apart.
        return new MainViewModel(application, appSettingRepository, appEventInteractionRepository, accountRepository, loginRepository, mailRepository, folderRepository, notificationRepository, analytics, printHelper, networkStatus, defaultDispatcher, mainDispatcher, extendedCrudRepository, pagedMailRepository, workerScheduler, backgroundWorkManager, sdkTracker, eventTransformer);
    }

    /**
     * Takes no runtime parameters. The constructor takes defaultDispatcher second and
     * mainDispatcher third.
     */
    public static final DesignViewModel createAppSettingsViewModel(Scope scope, ParametersHolder params) {
        ResourceText resourceText = scope.get(Reflection.getOrCreateKotlinClass(ResourceText.class), null, null);
        Qualifier defaultDispatcherName = QualifierKt.named("DefaultDispatcher");
        CoroutineDispatcher defaultDispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), defaultDispatcherName, null);
        // Apart from MainViewModel, this is the only definition here that asks for the
        // MainDispatcher, so it needs both named dispatchers to be declared.
        Qualifier mainDispatcherName = QualifierKt.named("MainDispatcher");
        CoroutineDispatcher mainDispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), mainDispatcherName, null);
        AppSettingRepository appSettingRepository = scope.get(Reflection.getOrCreateKotlinClass(AppSettingRepository.class), null, null);
        // appSettingRepository is resolved last and passed last, after the two dispatchers.
        return new DesignViewModel(resourceText, defaultDispatcher, mainDispatcher, appSettingRepository);
    }

    /**
     * Expects AccountId, String and AccountTerminationState at indices 0 to 2. A missing index or
     * wrong type fails resolution.
     */
    public static final ContractChangeViewModel createContractChangeViewModel(Scope scope, ParametersHolder params) {
        // parametersOf(id, "text", state) gives accountId, text and terminationState in that
        // order. All three are passed first to the constructor, in the same order.
        AccountId accountId = (AccountId) params.elementAt(0, Reflection.getOrCreateKotlinClass(AccountId.class));
        String text = (String) params.elementAt(1, Reflection.getOrCreateKotlinClass(String.class));
        AccountTerminationState terminationState = (AccountTerminationState) params.elementAt(2, Reflection.getOrCreateKotlinClass(AccountTerminationState.class));
        Qualifier dispatcherName = QualifierKt.named("DefaultDispatcher");
        CoroutineDispatcher dispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherName, null);
        NetworkStatus networkStatus = scope.get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null);
        KeyValueStore keyValueStore = scope.get(Reflection.getOrCreateKotlinClass(KeyValueStore.class), null, null);
        NotificationRepository notificationRepository = scope.get(Reflection.getOrCreateKotlinClass(NotificationRepository.class), null, null);
        AccountRepository accountRepository = scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        // accountRepository is passed before notificationRepository, the reverse of the order in
        // which they are read.
        return new ContractChangeViewModel(accountId, text, terminationState, dispatcher, networkStatus, keyValueStore, accountRepository, notificationRepository);
    }

    /**
     * Context comes from the Koin Android context, so Koin must have been started with one.
     */
    public static final FileTypeDetector createFileTypeDetector(Scope scope, ParametersHolder params) {
        // androidContext returns the context Koin was started with, not necessarily an
        // Application. The detector receives that context as its first argument.
        Context context = ModuleExtKt.androidContext(scope);
        // This is the only definition here that asks for the IO dispatcher. ComposeMailViewModel also
        // resolves FileTypeDetector through this definition, so it receives one bound to that
        // dispatcher.
        Qualifier dispatcherName = QualifierKt.named("IODispatcher");
        CoroutineDispatcher dispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherName, null);
        // The arguments are context first and dispatcher second, matching the read order.
        return new FileTypeDetector(context, dispatcher);
    }

    /**
     * Takes no runtime parameters.
     */
    public static final AdsLoader createAdsLoader(Scope scope, ParametersHolder params) {
        // AccountRepository is resolved before InteractiveMediaAdRepository. No other create
        // method here resolves InteractiveMediaAdRepository, so an AdsLoader lookup is what
        // requires that definition.
        return new AdsLoader((AccountRepository) scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null),
                (InteractiveMediaAdRepository) scope.get(Reflection.getOrCreateKotlinClass(InteractiveMediaAdRepository.class), null, null));
    }

    /**
     * Expects one Boolean at index 0.
     */
    public static final SyneRenViewModel createSyneRenViewModel(Scope scope, ParametersHolder params) {
        // Unboxing into a primitive means a null at index 0 throws NullPointerException here.
        boolean canShowTour = (Boolean) params.elementAt(0, Reflection.getOrCreateKotlinClass(Boolean.class));
        // The Boolean is unboxed before any scope lookup, so a null flag fails before a
        // SyneRenManager is built for this ViewModel.
        return new SyneRenViewModel(canShowTour, (AppSettingRepository) scope.get(Reflection.getOrCreateKotlinClass(AppSettingRepository.class), null, null),
                (SyneRenManager) scope.get(Reflection.getOrCreateKotlinClass(SyneRenManager.class), null, null));
    }

    /**
     * Takes no runtime parameters.
     */
    public static final DrawerViewModel createDrawerViewModel(Scope scope, ParametersHolder params) {
        AccountRepository accountRepository = scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        AppSettingRepository appSettingRepository = scope.get(Reflection.getOrCreateKotlinClass(AppSettingRepository.class), null, null);
        Qualifier dispatcherName = QualifierKt.named("DefaultDispatcher");
        CoroutineDispatcher dispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherName, null);
        // The constructor order matches the lookup order: two repositories, then the dispatcher.
        return new DrawerViewModel(accountRepository, appSettingRepository, dispatcher);
    }

    /**
     * Takes no runtime parameters.
     */
    public static final OutboxViewModel createOutboxViewModel(Scope scope, ParametersHolder params) {
        AccountRepository accountRepository = scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        MailRepository mailRepository = scope.get(Reflection.getOrCreateKotlinClass(MailRepository.class), null, null);
        AppEventInteractionRepository appEventInteractionRepository = scope.get(Reflection.getOrCreateKotlinClass(AppEventInteractionRepository.class), null, null);
        NotificationHandler notificationHandler = scope.get(Reflection.getOrCreateKotlinClass(NotificationHandler.class), null, null);
        StatusReporter statusReporter = scope.get(Reflection.getOrCreateKotlinClass(StatusReporter.class), null, null);
        KeyValueStore keyValueStore = scope.get(Reflection.getOrCreateKotlinClass(KeyValueStore.class), null, null);
        Qualifier dispatcherName = QualifierKt.named("DefaultDispatcher");
        CoroutineDispatcher dispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherName, null);
        // All seven arguments follow the lookup order, with the DefaultDispatcher last.
        return new OutboxViewModel(accountRepository, mailRepository, appEventInteractionRepository, notificationHandler, statusReporter, keyValueStore, dispatcher);
    }

    /**
     * Expects the account name as a String at index 0, not an AccountId.
     */
    public static final AccountNavigationViewModel createAccountNavigationViewModel(Scope scope, ParametersHolder params) {
        // parametersOf("work") makes accountName "work". An AccountId passed at index 0 fails the
        // String cast instead.
        String accountName = (String) params.elementAt(0, Reflection.getOrCreateKotlinClass(String.class));
        AccountRepository accountRepository = scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        Qualifier dispatcherName = QualifierKt.named("DefaultDispatcher");
        CoroutineDispatcher dispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherName, null);
        return new AccountNavigationViewModel(accountName, accountRepository, dispatcher);
    }

    /**
     * Expects three Strings in the order account name, mail id, folder id. Their shared type
     * cannot catch a swapped order, so callers must keep it.
     */
    public static final NotificationReadMailViewModel createNotificationReadMailViewModel(Scope scope, ParametersHolder params) {
        String accountName = (String) params.elementAt(0, Reflection.getOrCreateKotlinClass(String.class));
        String mailId = (String) params.elementAt(1, Reflection.getOrCreateKotlinClass(String.class));
        String folderId = (String) params.elementAt(2, Reflection.getOrCreateKotlinClass(String.class));
        AccountRepository accountRepository = scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        MailRepository mailRepository = scope.get(Reflection.getOrCreateKotlinClass(MailRepository.class), null, null);
        Qualifier dispatcherName = QualifierKt.named("DefaultDispatcher");
        CoroutineDispatcher dispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherName, null);
        // The three Strings reach the constructor in the order they were read, followed by the two
        // repositories and the dispatcher.
        return new NotificationReadMailViewModel(accountName, mailId, folderId, accountRepository, mailRepository, dispatcher);
    }

    /**
     * Expects AccountId, account name String, folder name String and Boolean at indices 0 to 3.
     */
    public static final MailboxViewModel2 createMailboxViewModel(Scope scope, ParametersHolder params) {
        // parametersOf(id, "me", "Inbox", false) gives accountName "me", folderName "Inbox" and
        // reset false. The same call with the two Strings swapped builds without error and treats
        // "Inbox" as the account name.
        AccountId accountId = (AccountId) params.elementAt(0, Reflection.getOrCreateKotlinClass(AccountId.class));
        String accountName = (String) params.elementAt(1, Reflection.getOrCreateKotlinClass(String.class));
        String folderName = (String) params.elementAt(2, Reflection.getOrCreateKotlinClass(String.class));
        // Unboxing into a primitive means a null at index 3 throws NullPointerException here.
        boolean reset = (Boolean) params.elementAt(3, Reflection.getOrCreateKotlinClass(Boolean.class));
        // This lookup runs createAdsLoader, which resolves its own AccountRepository. Whether that
        // repository is the same object as the one on the next line depends on how
        // AccountRepository is declared in another module.
        AdsLoader adsLoader = scope.get(Reflection.getOrCreateKotlinClass(AdsLoader.class), null, null);
        AccountRepository accountRepository = scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        LoginRepository loginRepository = scope.get(Reflection.getOrCreateKotlinClass(LoginRepository.class), null, null);
        FolderRepository folderRepository = scope.get(Reflection.getOrCreateKotlinClass(FolderRepository.class), null, null);
        MailRepository mailRepository = scope.get(Reflection.getOrCreateKotlinClass(MailRepository.class), null, null);
        PagedMailRepository pagedMailRepository = scope.get(Reflection.getOrCreateKotlinClass(PagedMailRepository.class), null, null);
        AppSettingRepository appSettingRepository = scope.get(Reflection.getOrCreateKotlinClass(AppSettingRepository.class), null, null);
        AppEventInteractionRepository appEventInteractionRepository = scope.get(Reflection.getOrCreateKotlinClass(AppEventInteractionRepository.class), null, null);
        CampaignDialogSource campaignDialogSource = scope.get(Reflection.getOrCreateKotlinClass(CampaignDialogSource.class), null, null);
        NetworkStatus networkStatus = scope.get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null);
        MailSelection mailSelection = scope.get(Reflection.getOrCreateKotlinClass(MailSelection.class), null, null);
        BackgroundWorkManager backgroundWorkManager = scope.get(Reflection.getOrCreateKotlinClass(BackgroundWorkManager.class), null, null);
        DateFormatter dateFormatter = scope.get(Reflection.getOrCreateKotlinClass(DateFormatter.class), null, null);
        // This lookup runs createUnsubscribeService, which resolves MailRepository again and calls
        // c0_2.a() once for each mailbox ViewModel built.
        UnsubscribeService unsubscribeService = scope.get(Reflection.getOrCreateKotlinClass(UnsubscribeService.class), null, null);
        NotificationRepository notificationRepository = scope.get(Reflection.getOrCreateKotlinClass(NotificationRepository.class), null, null);
        Analytics analytics = scope.get(Reflection.getOrCreateKotlinClass(Analytics.class), null, null);
        ResourceText resourceText = scope.get(Reflection.getOrCreateKotlinClass(ResourceText.class), null, null);
        WorkerRegistry workerRegistry = scope.get(Reflection.getOrCreateKotlinClass(WorkerRegistry.class), null, null);
        AttachmentLoadingManager attachmentLoadingManager = scope.get(Reflection.getOrCreateKotlinClass(AttachmentLoadingManager.class), null, null);
        // AppStorage is constructed directly rather than resolved. It cannot be replaced through
        // Koin, and each MailboxViewModel2 gets a new one over the Koin Application.
        AppStorage appStorage = new AppStorage(ModuleExtKt.androidApplication(scope));
        // ISpica is resolved inline, as the last constructor argument, after this value. The two
        // dispatchers come from Dispatchers.getDefault() and getMain() directly, not from the
        // named Koin definitions, so changing those definitions does not change this ViewModel's
        // dispatchers. The fifth argument is a fixed -1, not a parameter.
        KeyValueStore keyValueStore = scope.get(Reflection.getOrCreateKotlinClass(KeyValueStore.class), null, null);
        // reset is read last from params but passed first. accountName and folderName are both
        // String, so only behaviour reveals if they are swapped.
        return new MailboxViewModel2(reset, accountId, accountName, folderName, -1, adsLoader, accountRepository, loginRepository, folderRepository, mailRepository, pagedMailRepository, appEventInteractionRepository, appSettingRepository, campaignDialogSource, networkStatus, dateFormatter, backgroundWorkManager, notificationRepository, mailSelection, unsubscribeService, analytics, resourceText, appStorage, kotlinx.coroutines.Dispatchers.getDefault(), kotlinx.coroutines.Dispatchers.getMain(), workerRegistry, attachmentLoadingManager, keyValueStore, (ISpica) scope.get(Reflection.getOrCreateKotlinClass(ISpica.class), null, null));
    }

    /**
     * Expects AccountId, query String and Boolean at indices 0 to 2.
     */
    public static final SearchViewModel createSearchViewModel(Scope scope, ParametersHolder params) {
        // parametersOf(id, "invoice", true) gives accountId, query "invoice" and reset true. The
        // constructor takes reset first, then resourceText, then accountId and query.
        AccountId accountId = (AccountId) params.elementAt(0, Reflection.getOrCreateKotlinClass(AccountId.class));
        String query = (String) params.elementAt(1, Reflection.getOrCreateKotlinClass(String.class));
        // Unboxing into a primitive means a null at index 2 throws NullPointerException here.
        boolean reset = (Boolean) params.elementAt(2, Reflection.getOrCreateKotlinClass(Boolean.class));
        ResourceText resourceText = scope.get(Reflection.getOrCreateKotlinClass(ResourceText.class), null, null);
        DateFormatter dateFormatter = scope.get(Reflection.getOrCreateKotlinClass(DateFormatter.class), null, null);
        // MailRemoteService is resolved by no other create method in this module, so only a search
        // request needs that definition.
        MailRemoteService mailRemoteService = scope.get(Reflection.getOrCreateKotlinClass(MailRemoteService.class), null, null);
        AccountRepository accountRepository = scope.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        NetworkStatus networkStatus = scope.get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null);
        AdsLoader adsLoader = scope.get(Reflection.getOrCreateKotlinClass(AdsLoader.class), null, null);
        StatusReporter statusReporter = scope.get(Reflection.getOrCreateKotlinClass(StatusReporter.class), null, null);
        // folderRepository and mailRepository are read after statusReporter but passed seventh and
        // eighth, ahead of accountRepository.
        FolderRepository folderRepository = scope.get(Reflection.getOrCreateKotlinClass(FolderRepository.class), null, null);
        MailRepository mailRepository = scope.get(Reflection.getOrCreateKotlinClass(MailRepository.class), null, null);
        UnsubscribeService unsubscribeService = scope.get(Reflection.getOrCreateKotlinClass(UnsubscribeService.class), null, null);
        Qualifier dispatcherName = QualifierKt.named("DefaultDispatcher");
        CoroutineDispatcher dispatcher = scope.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherName, null);
        WorkerRegistry workerRegistry = scope.get(Reflection.getOrCreateKotlinClass(WorkerRegistry.class), null, null);
        // The constructor ends with dispatcher, workerRegistry and attachmentLoadingManager in the
        // order they were read.
        AttachmentLoadingManager attachmentLoadingManager = scope.get(Reflection.getOrCreateKotlinClass(AttachmentLoadingManager.class), null, null);
        // reset goes first and accountId third, after resourceText. This differs from the order in
        // which they are read from params.
        return new SearchViewModel(reset, resourceText, accountId, query, dateFormatter, mailRemoteService, folderRepository, mailRepository, accountRepository, networkStatus, adsLoader, unsubscribeService, statusReporter, dispatcher, workerRegistry, attachmentLoadingManager);
    }
}
