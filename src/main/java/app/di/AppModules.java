/*
 * Declares two Koin modules for the mail storage layer, along with the provider functions Koin
 * calls to build each bound instance. Loading the class runs defineDataModule and
 * defineServiceModule once each. These only record definitions, and no provider runs until a Scope
 * lookup asks for its type. Factory definitions build a fresh object on every lookup, while
 * singleton definitions build once and cache the result. As a result, the many factory-built
 * stores share one RealmConfiguration, one AppDatabase, and the mapper and ResultWrapper
 * singletons beneath them. In serviceModule each Room store is assembled from the AppDatabase plus
 * a mapper and a ResultWrapper that are resolved under the same named qualifier, such as Folder.
 */
package app.di;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import io.realm.kotlin.RealmConfiguration;

import org.koin.android.ext.koin.ModuleExtKt;

import androidx.room.Room;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import android.app.Application;
import android.content.SharedPreferences;

import app.account.storage.AccountHistoryStorage;
import app.account.storage.AppSettingStorage;
import app.account.storage.FolderRepository;
import app.account.storage.InteractionRepository;
import app.account.storage.AccountRepository;
import app.account.storage.RoomMailRepository;
import app.account.storage.StorageInfoRepository;
import app.account.storage.WidgetRepository;

import app.attachments.Analytics;

import app.cache.MailCache;
import app.cache.RealmMailCache;

import app.main.DefaultFlags;

import app.core.result.ResultWrapper;

import app.data.mail.AccountCleanupStore;
import app.data.mail.AccountDataStore;
import app.data.mail.FolderDataStore;
import app.data.mail.FolderMessageStore;
import app.data.mail.MailDataSource;
import app.data.mail.MailDatabase;
import app.data.mail.MailFolderStore;
import app.data.mail.RealmAccountRepository;
import app.data.mail.RealmMailStore;
import app.data.mail.RealmAppSettingsStore;
import app.data.mail.RealmMailFolderStore;

import app.mapper.AccountMapper;
import app.mapper.EntityMapper;
import app.mapper.InteractionMapper;

import app.mapper2.AccountStorage;
import app.mapper2.AppSettingMapper;
import app.mapper2.FolderMapper;
import app.mapper2.InteractionStorage;
import app.mapper2.MailMapper;
import app.mapper2.MailListMapper;
import app.mapper2.StorageDao;
import app.mapper2.StorageDaoImpl;
import app.mapper2.StorageInfoMapper;
import app.mapper2.WidgetMapper;

import sync.NoOpSynchronizer;
import sync.Synchronizer;
import app.realm.migration.RealmToRoomMigrator;

import app.realm.AccountStore;
import app.realm.FolderStore;
import app.realm.InteractionStore;
import app.realm.MailboxStore;
import app.realm.MessageStore;
import app.realm.RealmAccountStore;
import app.realm.RealmFolderStore;
import app.realm.RealmInteractionStore;
import app.realm.RealmMailRepository;
import app.realm.RealmMessageStore;
import app.realm.RealmProvider;
import app.realm.RealmSettingStore;
import app.realm.SettingStore;
import app.realm.StorageInfoDataSource;
import app.realm.StorageInfoStore;
import app.realm.WidgetDataSource;
import app.realm.WidgetStore;

import de.meldalio.mail.localstorage.room.AppDatabase;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.KoinDefinition;

import java.util.List;

import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.koin.core.module.Module;

import org.koin.core.parameter.ParametersHolder;

import org.koin.core.qualifier.Qualifier;
import org.koin.core.qualifier.QualifierKt;

import org.koin.core.registry.ScopeRegistry;

import kotlin.collections.CollectionsKt;

import org.koin.core.scope.Scope;

import org.koin.dsl.ModuleDSLKt;

/**
 * Koin wiring for the mail storage layer, held only in static members. dataModule binds the Realm
 * stores and their mappers. serviceModule binds Room repositories over one AppDatabase, plus a
 * mapper and a result wrapper for each entity. Both modules bind AccountStore, SettingStore,
 * FolderStore, InteractionStore, MailboxStore, MessageStore, StorageInfoDataSource,
 * WidgetDataSource, RealmConfiguration and Synchronizer with no qualifier. With both loaded,
 * each of these types has two competing definitions, and which one a caller receives depends on
 * how the modules are combined.
 */
public abstract class AppModules {
    // Realm-backed stores, data sources and mappers
    public static final Module dataModule = ModuleDSLKt.module(false, (Function1<Module, Unit>) module -> defineDataModule(module));
    // Room-backed repositories, mappers and result wrappers, keyed by entity qualifiers
    public static final Module serviceModule = ModuleDSLKt.module(false, (Function1<Module, Unit>) module -> defineServiceModule(module));

    /**
     * Factory provider for dataModule's MailboxStore. Each lookup builds a new RealmMailRepository
     * over a new FolderMessageStore, which dataModule builds as a RealmMailStore. Both objects are
     * fresh per call, but they share the cached RealmConfiguration and app.mapper.MailMapper
     * singletons.
     */
    public static final MailboxStore provideMailboxStore(Scope $this$factory, ParametersHolder it) {
        // These checks throw if Koin hands over a null scope or parameter holder. The parameter
        // holder is never read afterwards, so callers passing lookup parameters have no effect on
        // what is built.
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // The lookup gives no qualifier and no parameters, so it matches only the unqualified
        // FolderMessageStore definition. A FolderMessageStore registered under a name would not be
        // found here.
        return new RealmMailRepository((FolderMessageStore) $this$factory.get(Reflection.getOrCreateKotlinClass(FolderMessageStore.class), null, null));
    }

    /**
     * Factory provider for dataModule's MessageStore. It wraps a MailDatabase, which is itself a
     * factory that builds app.data.mail.RealmAccountStore, so every MessageStore gets its own
     * freshly built account data store.
     */
    public static final MessageStore provideMessageStore(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // The cast matches the binding's declared type. The MailDatabase definition is registered
        // with MailDatabase as its primary type, so Koin returns that object for this key.
        return new RealmMessageStore((MailDatabase) $this$factory.get(Reflection.getOrCreateKotlinClass(MailDatabase.class), null, null));
    }

    /**
     * Factory provider for dataModule's StorageInfoDataSource. It builds a StorageInfoStore over
     * an AccountDataStore, and that binding produces an app.data.mail.StorageInfoRepository
     * carrying the Realm storage-info mapper.
     */
    public static final StorageInfoDataSource provideStorageInfoDataSource(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new StorageInfoStore((AccountDataStore) $this$factory.get(Reflection.getOrCreateKotlinClass(AccountDataStore.class), null, null));
    }

    /**
     * Factory provider for dataModule's WidgetDataSource. It builds a WidgetStore over a
     * FolderDataStore, and that binding produces an app.data.mail.WidgetRepository with the Realm
     * widget mapper. The chain here is: WidgetDataSource to FolderDataStore to RealmConfiguration
     * plus app.mapper.WidgetMapper.
     */
    public static final WidgetDataSource provideWidgetDataSource(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new WidgetStore((FolderDataStore) $this$factory.get(Reflection.getOrCreateKotlinClass(FolderDataStore.class), null, null));
    }

    /**
     * Singleton provider with no dependencies. The one AccountMapper it builds is handed to both
     * the AccountCleanupStore and MailDatabase factories, so both of those store types map
     * accounts through the same object.
     */
    public static final AccountMapper provideAccountMapper(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new AccountMapper();
    }

    /**
     * Returns app.mapper.FolderMapper under its full name. This is required because the bare name
     * FolderMapper is imported from app.mapper2 for serviceModule, and the two classes are
     * separate Koin keys.
     */
    public static final app.mapper.FolderMapper provideRealmFolderMapper(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new app.mapper.FolderMapper();
    }

    /**
     * Registers the Room-side graph. It adds the RealmConfiguration and AppDatabase singletons
     * first, then for each entity a named mapper singleton, a named ResultWrapper singleton and an
     * unqualified store factory, and ends with the Synchronizer. Every entry repeats the same
     * steps: wrap the provider as a Function2, describe it in a root-scoped BeanDefinition, wrap
     * that in an instance factory, and index it on the module under its type and qualifier.
     */
    public static final Unit defineServiceModule(Module $this$module) {
        Intrinsics.checkNotNullParameter($this$module, "$this$module");
        // The provider is stored as a Function2 that Koin calls later with the requesting Scope
        // and the lookup's ParametersHolder. Registering it here builds nothing and runs none of
        // the provider's lookups.
        Function2 definition = (Function2<Scope, ParametersHolder, RealmConfiguration>) (scope, params) -> provideServiceRealmConfiguration(scope, params);
        ScopeRegistry.Companion scopeRegistry = ScopeRegistry.Companion;
        // Every definition in both modules uses the root scope qualifier. That makes the instances
        // resolvable from the root scope rather than from a narrower declared scope.
        Qualifier rootQualifier = scopeRegistry.getRootScopeQualifier();
        // Singleton kind pairs with the SingleInstanceFactory built below. The first lookup runs
        // the provider and caches the result, and later lookups return that cached instance.
        Kind singleton = Kind.Singleton;
        // An empty secondary-type list means each definition answers only to its primary type. For
        // example, the WidgetRepository built below is reachable as WidgetDataSource but not under
        // its own class.
        List secondaryTypes = CollectionsKt.emptyList();
        // The arguments are scope qualifier, primary type, optional qualifier, provider, kind and
        // secondary types. Passing a null qualifier makes this the unqualified RealmConfiguration,
        // which is the same key that dataModule registers.
        BeanDefinition beanDefinition = new BeanDefinition(rootQualifier, Reflection.getOrCreateKotlinClass(RealmConfiguration.class), null, definition, singleton, secondaryTypes);
        SingleInstanceFactory instanceFactory = new SingleInstanceFactory(beanDefinition);
        // Indexing stores the factory under a key built from the type, the qualifier and the scope
        // qualifier. A later Scope.get with the same type and qualifier finds the factory through
        // that key.
        $this$module.indexPrimaryType(instanceFactory);
        // Both modules in this class are created with false, so this branch never runs for them
        // and each singleton waits for its first lookup. It would matter only if this function
        // were applied to a module created with createdAtStart set.
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory);
        }
        // KoinDefinition only pairs the module with the factory for DSL chaining such as extra
        // bindings. The registration itself has already happened in indexPrimaryType.
        new KoinDefinition($this$module, instanceFactory);
        // Making AppDatabase a singleton means all seven Room store factories in this module
        // receive the same database object, whichever store a caller asks for.
        Function2 definition1 = (Function2<Scope, ParametersHolder, AppDatabase>) (scope, params) -> provideAppDatabase(scope, params);
        Qualifier rootQualifier1 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes1 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition1 = new BeanDefinition(rootQualifier1, Reflection.getOrCreateKotlinClass(AppDatabase.class), null, definition1, singleton, secondaryTypes1);
        SingleInstanceFactory instanceFactory1 = new SingleInstanceFactory(beanDefinition1);
        $this$module.indexPrimaryType(instanceFactory1);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory1);
        }
        new KoinDefinition($this$module, instanceFactory1);
        // The Widget mapper and the Widget ResultWrapper share the name Widget but differ in type,
        // so their keys stay distinct. The widget store factory fetches both under that one name.
        Qualifier qualifier2 = QualifierKt.named("Widget");
        // The mapper is registered as EntityMapper rather than as WidgetMapper. It can therefore
        // be resolved only through EntityMapper plus the Widget name.
        Function2 definition2 = (Function2<Scope, ParametersHolder, EntityMapper>) (scope, params) -> provideWidgetMapper(scope, params);
        Qualifier rootQualifier2 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes2 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition2 = new BeanDefinition(rootQualifier2, Reflection.getOrCreateKotlinClass(EntityMapper.class), qualifier2, definition2, singleton, secondaryTypes2);
        SingleInstanceFactory instanceFactory2 = new SingleInstanceFactory(beanDefinition2);
        $this$module.indexPrimaryType(instanceFactory2);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory2);
        }
        new KoinDefinition($this$module, instanceFactory2);
        Qualifier qualifier3 = QualifierKt.named("Widget");
        // Each entity gets its own ResultWrapper singleton under its own name. Seven wrappers
        // therefore exist once all are resolved, even though their providers share one body and
        // use one dispatcher.
        Function2 definition3 = (Function2<Scope, ParametersHolder, ResultWrapper>) (scope, params) -> provideWidgetResultWrapper(scope, params);
        Qualifier rootQualifier3 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes3 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition3 = new BeanDefinition(rootQualifier3, Reflection.getOrCreateKotlinClass(ResultWrapper.class), qualifier3, definition3, singleton, secondaryTypes3);
        SingleInstanceFactory instanceFactory3 = new SingleInstanceFactory(beanDefinition3);
        $this$module.indexPrimaryType(instanceFactory3);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory3);
        }
        new KoinDefinition($this$module, instanceFactory3);
        // This is an unqualified factory, so each WidgetDataSource lookup builds a new
        // WidgetRepository. The database, wrapper and mapper passed into it are the cached
        // singletons.
        Function2 definition4 = (Function2<Scope, ParametersHolder, WidgetDataSource>) (scope, params) -> provideRoomWidgetDataSource(scope, params);
        Qualifier rootQualifier4 = scopeRegistry.getRootScopeQualifier();
        // Factory kind pairs with FactoryInstanceFactory. These entries skip the created-at-start
        // step because a factory has no single instance to prepare.
        Kind factory = Kind.Factory;
        List secondaryTypes4 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition4 = new BeanDefinition(rootQualifier4, Reflection.getOrCreateKotlinClass(WidgetDataSource.class), null, definition4, factory, secondaryTypes4);
        FactoryInstanceFactory instanceFactory4 = new FactoryInstanceFactory(beanDefinition4);
        $this$module.indexPrimaryType(instanceFactory4);
        new KoinDefinition($this$module, instanceFactory4);
        // The StorageInfo name ties this mapper to the StorageInfo ResultWrapper registered next.
        // provideRoomStorageInfoDataSource reads both under that name.
        Qualifier qualifier5 = QualifierKt.named("StorageInfo");
        Function2 definition5 = (Function2<Scope, ParametersHolder, EntityMapper>) (scope, params) -> provideStorageInfoMapper(scope, params);
        Qualifier rootQualifier5 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes5 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition5 = new BeanDefinition(rootQualifier5, Reflection.getOrCreateKotlinClass(EntityMapper.class), qualifier5, definition5, singleton, secondaryTypes5);
        SingleInstanceFactory instanceFactory5 = new SingleInstanceFactory(beanDefinition5);
        $this$module.indexPrimaryType(instanceFactory5);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory5);
        }
        new KoinDefinition($this$module, instanceFactory5);
        Qualifier qualifier6 = QualifierKt.named("StorageInfo");
        Function2 definition6 = (Function2<Scope, ParametersHolder, ResultWrapper>) (scope, params) -> provideStorageInfoResultWrapper(scope, params);
        Qualifier rootQualifier6 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes6 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition6 = new BeanDefinition(rootQualifier6, Reflection.getOrCreateKotlinClass(ResultWrapper.class), qualifier6, definition6, singleton, secondaryTypes6);
        SingleInstanceFactory instanceFactory6 = new SingleInstanceFactory(beanDefinition6);
        $this$module.indexPrimaryType(instanceFactory6);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory6);
        }
        new KoinDefinition($this$module, instanceFactory6);
        // An unqualified StorageInfoDataSource factory. It occupies the same key that dataModule
        // fills with StorageInfoStore.
        Function2 definition7 = (Function2<Scope, ParametersHolder, StorageInfoDataSource>) (scope, params) -> provideRoomStorageInfoDataSource(scope, params);
        Qualifier rootQualifier7 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes7 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition7 = new BeanDefinition(rootQualifier7, Reflection.getOrCreateKotlinClass(StorageInfoDataSource.class), null, definition7, factory, secondaryTypes7);
        FactoryInstanceFactory instanceFactory7 = new FactoryInstanceFactory(beanDefinition7);
        $this$module.indexPrimaryType(instanceFactory7);
        new KoinDefinition($this$module, instanceFactory7);
        // An unqualified StorageDao singleton. The Folder mapper singleton and the FolderStore
        // factory both resolve it, so they share one StorageDaoImpl.
        Function2 definition8 = (Function2<Scope, ParametersHolder, StorageDao>) (scope, params) -> provideStorageDao(scope, params);
        Qualifier rootQualifier8 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes8 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition8 = new BeanDefinition(rootQualifier8, Reflection.getOrCreateKotlinClass(StorageDao.class), null, definition8, singleton, secondaryTypes8);
        SingleInstanceFactory instanceFactory8 = new SingleInstanceFactory(beanDefinition8);
        $this$module.indexPrimaryType(instanceFactory8);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory8);
        }
        new KoinDefinition($this$module, instanceFactory8);
        // The Folder mapper is the one mapper here with a dependency: it needs StorageDao, so
        // building it also builds the StorageDao singleton the first time.
        Qualifier qualifier9 = QualifierKt.named("Folder");
        Function2 definition9 = (Function2<Scope, ParametersHolder, EntityMapper>) (scope, params) -> provideFolderMapper(scope, params);
        Qualifier rootQualifier9 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes9 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition9 = new BeanDefinition(rootQualifier9, Reflection.getOrCreateKotlinClass(EntityMapper.class), qualifier9, definition9, singleton, secondaryTypes9);
        SingleInstanceFactory instanceFactory9 = new SingleInstanceFactory(beanDefinition9);
        $this$module.indexPrimaryType(instanceFactory9);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory9);
        }
        new KoinDefinition($this$module, instanceFactory9);
        Qualifier qualifier10 = QualifierKt.named("Folder");
        Function2 definition10 = (Function2<Scope, ParametersHolder, ResultWrapper>) (scope, params) -> provideFolderResultWrapper(scope, params);
        Qualifier rootQualifier10 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes10 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition10 = new BeanDefinition(rootQualifier10, Reflection.getOrCreateKotlinClass(ResultWrapper.class), qualifier10, definition10, singleton, secondaryTypes10);
        SingleInstanceFactory instanceFactory10 = new SingleInstanceFactory(beanDefinition10);
        $this$module.indexPrimaryType(instanceFactory10);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory10);
        }
        new KoinDefinition($this$module, instanceFactory10);
        // An unqualified FolderStore factory. Its provider resolves four dependencies, which is
        // one more than the other Room stores because StorageDao is passed in directly as well.
        Function2 definition11 = (Function2<Scope, ParametersHolder, FolderStore>) (scope, params) -> provideRoomFolderStore(scope, params);
        Qualifier rootQualifier11 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes11 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition11 = new BeanDefinition(rootQualifier11, Reflection.getOrCreateKotlinClass(FolderStore.class), null, definition11, factory, secondaryTypes11);
        FactoryInstanceFactory instanceFactory11 = new FactoryInstanceFactory(beanDefinition11);
        $this$module.indexPrimaryType(instanceFactory11);
        new KoinDefinition($this$module, instanceFactory11);
        // The Mail and MailList mappers are two EntityMapper singletons under different names, and
        // the mailbox factory resolves both. Only the Mail name has a matching ResultWrapper; no
        // MailList wrapper is registered.
        Qualifier qualifier12 = QualifierKt.named("Mail");
        Function2 definition12 = (Function2<Scope, ParametersHolder, EntityMapper>) (scope, params) -> provideMailMapper(scope, params);
        Qualifier rootQualifier12 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes12 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition12 = new BeanDefinition(rootQualifier12, Reflection.getOrCreateKotlinClass(EntityMapper.class), qualifier12, definition12, singleton, secondaryTypes12);
        SingleInstanceFactory instanceFactory12 = new SingleInstanceFactory(beanDefinition12);
        $this$module.indexPrimaryType(instanceFactory12);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory12);
        }
        new KoinDefinition($this$module, instanceFactory12);
        Qualifier qualifier13 = QualifierKt.named("MailList");
        Function2 definition13 = (Function2<Scope, ParametersHolder, EntityMapper>) (scope, params) -> provideMailListMapper(scope, params);
        Qualifier rootQualifier13 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes13 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition13 = new BeanDefinition(rootQualifier13, Reflection.getOrCreateKotlinClass(EntityMapper.class), qualifier13, definition13, singleton, secondaryTypes13);
        SingleInstanceFactory instanceFactory13 = new SingleInstanceFactory(beanDefinition13);
        $this$module.indexPrimaryType(instanceFactory13);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory13);
        }
        new KoinDefinition($this$module, instanceFactory13);
        Qualifier qualifier14 = QualifierKt.named("Mail");
        Function2 definition14 = (Function2<Scope, ParametersHolder, ResultWrapper>) (scope, params) -> provideMailResultWrapper(scope, params);
        Qualifier rootQualifier14 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes14 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition14 = new BeanDefinition(rootQualifier14, Reflection.getOrCreateKotlinClass(ResultWrapper.class), qualifier14, definition14, singleton, secondaryTypes14);
        SingleInstanceFactory instanceFactory14 = new SingleInstanceFactory(beanDefinition14);
        $this$module.indexPrimaryType(instanceFactory14);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory14);
        }
        new KoinDefinition($this$module, instanceFactory14);
        // An unqualified MailboxStore factory. It is the only Room store here that takes two
        // mappers, Mail and MailList.
        Function2 definition15 = (Function2<Scope, ParametersHolder, MailboxStore>) (scope, params) -> provideRoomMailboxStore(scope, params);
        Qualifier rootQualifier15 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes15 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition15 = new BeanDefinition(rootQualifier15, Reflection.getOrCreateKotlinClass(MailboxStore.class), null, definition15, factory, secondaryTypes15);
        FactoryInstanceFactory instanceFactory15 = new FactoryInstanceFactory(beanDefinition15);
        $this$module.indexPrimaryType(instanceFactory15);
        new KoinDefinition($this$module, instanceFactory15);
        // The Interaction name maps to InteractionStorage from app.mapper2, which is registered as
        // an EntityMapper.
        Qualifier qualifier16 = QualifierKt.named("Interaction");
        Function2 definition16 = (Function2<Scope, ParametersHolder, EntityMapper>) (scope, params) -> provideInteractionStorage(scope, params);
        Qualifier rootQualifier16 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes16 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition16 = new BeanDefinition(rootQualifier16, Reflection.getOrCreateKotlinClass(EntityMapper.class), qualifier16, definition16, singleton, secondaryTypes16);
        SingleInstanceFactory instanceFactory16 = new SingleInstanceFactory(beanDefinition16);
        $this$module.indexPrimaryType(instanceFactory16);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory16);
        }
        new KoinDefinition($this$module, instanceFactory16);
        Qualifier qualifier17 = QualifierKt.named("Interaction");
        Function2 definition17 = (Function2<Scope, ParametersHolder, ResultWrapper>) (scope, params) -> provideInteractionResultWrapper(scope, params);
        Qualifier rootQualifier17 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes17 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition17 = new BeanDefinition(rootQualifier17, Reflection.getOrCreateKotlinClass(ResultWrapper.class), qualifier17, definition17, singleton, secondaryTypes17);
        SingleInstanceFactory instanceFactory17 = new SingleInstanceFactory(beanDefinition17);
        $this$module.indexPrimaryType(instanceFactory17);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory17);
        }
        new KoinDefinition($this$module, instanceFactory17);
        // An unqualified InteractionStore factory. It builds an InteractionRepository from the
        // database and the Interaction-named wrapper and mapper.
        Function2 definition18 = (Function2<Scope, ParametersHolder, InteractionStore>) (scope, params) -> provideRoomInteractionStore(scope, params);
        Qualifier rootQualifier18 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes18 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition18 = new BeanDefinition(rootQualifier18, Reflection.getOrCreateKotlinClass(InteractionStore.class), null, definition18, factory, secondaryTypes18);
        FactoryInstanceFactory instanceFactory18 = new FactoryInstanceFactory(beanDefinition18);
        $this$module.indexPrimaryType(instanceFactory18);
        new KoinDefinition($this$module, instanceFactory18);
        // The Account name maps to AccountStorage. The MessageStore and AccountStore factories
        // below both resolve this mapper and the Account ResultWrapper.
        Qualifier qualifier19 = QualifierKt.named("Account");
        Function2 definition19 = (Function2<Scope, ParametersHolder, EntityMapper>) (scope, params) -> provideAccountStorage(scope, params);
        Qualifier rootQualifier19 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes19 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition19 = new BeanDefinition(rootQualifier19, Reflection.getOrCreateKotlinClass(EntityMapper.class), qualifier19, definition19, singleton, secondaryTypes19);
        SingleInstanceFactory instanceFactory19 = new SingleInstanceFactory(beanDefinition19);
        $this$module.indexPrimaryType(instanceFactory19);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory19);
        }
        new KoinDefinition($this$module, instanceFactory19);
        Qualifier qualifier20 = QualifierKt.named("Account");
        Function2 definition20 = (Function2<Scope, ParametersHolder, ResultWrapper>) (scope, params) -> provideAccountResultWrapper(scope, params);
        Qualifier rootQualifier20 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes20 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition20 = new BeanDefinition(rootQualifier20, Reflection.getOrCreateKotlinClass(ResultWrapper.class), qualifier20, definition20, singleton, secondaryTypes20);
        SingleInstanceFactory instanceFactory20 = new SingleInstanceFactory(beanDefinition20);
        $this$module.indexPrimaryType(instanceFactory20);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory20);
        }
        new KoinDefinition($this$module, instanceFactory20);
        // The MessageStore factory builds an AccountRepository from the Account-named wrapper and
        // mapper. As a result, MessageStore and AccountStore instances from this module share
        // those two singletons.
        Function2 definition21 = (Function2<Scope, ParametersHolder, MessageStore>) (scope, params) -> provideRoomMessageStore(scope, params);
        Qualifier rootQualifier21 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes21 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition21 = new BeanDefinition(rootQualifier21, Reflection.getOrCreateKotlinClass(MessageStore.class), null, definition21, factory, secondaryTypes21);
        FactoryInstanceFactory instanceFactory21 = new FactoryInstanceFactory(beanDefinition21);
        $this$module.indexPrimaryType(instanceFactory21);
        new KoinDefinition($this$module, instanceFactory21);
        // An unqualified AccountStore factory. Its provider builds an AccountHistoryStorage from
        // the same Account-named singletons that the MessageStore factory uses.
        Function2 definition22 = (Function2<Scope, ParametersHolder, AccountStore>) (scope, params) -> provideRoomAccountStore(scope, params);
        Qualifier rootQualifier22 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes22 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition22 = new BeanDefinition(rootQualifier22, Reflection.getOrCreateKotlinClass(AccountStore.class), null, definition22, factory, secondaryTypes22);
        FactoryInstanceFactory instanceFactory22 = new FactoryInstanceFactory(beanDefinition22);
        $this$module.indexPrimaryType(instanceFactory22);
        new KoinDefinition($this$module, instanceFactory22);
        // The AppSetting name links this mapper with the AppSetting ResultWrapper.
        // provideRoomSettingStore reads both under that name.
        Qualifier qualifier23 = QualifierKt.named("AppSetting");
        Function2 definition23 = (Function2<Scope, ParametersHolder, EntityMapper>) (scope, params) -> provideAppSettingMapper(scope, params);
        Qualifier rootQualifier23 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes23 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition23 = new BeanDefinition(rootQualifier23, Reflection.getOrCreateKotlinClass(EntityMapper.class), qualifier23, definition23, singleton, secondaryTypes23);
        SingleInstanceFactory instanceFactory23 = new SingleInstanceFactory(beanDefinition23);
        $this$module.indexPrimaryType(instanceFactory23);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory23);
        }
        new KoinDefinition($this$module, instanceFactory23);
        Qualifier qualifier24 = QualifierKt.named("AppSetting");
        Function2 definition24 = (Function2<Scope, ParametersHolder, ResultWrapper>) (scope, params) -> provideAppSettingResultWrapper(scope, params);
        Qualifier rootQualifier24 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes24 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition24 = new BeanDefinition(rootQualifier24, Reflection.getOrCreateKotlinClass(ResultWrapper.class), qualifier24, definition24, singleton, secondaryTypes24);
        SingleInstanceFactory instanceFactory24 = new SingleInstanceFactory(beanDefinition24);
        $this$module.indexPrimaryType(instanceFactory24);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory24);
        }
        new KoinDefinition($this$module, instanceFactory24);
        // An unqualified SettingStore factory. It fills the same key that dataModule's
        // RealmSettingStore factory uses.
        Function2 definition25 = (Function2<Scope, ParametersHolder, SettingStore>) (scope, params) -> provideRoomSettingStore(scope, params);
        Qualifier rootQualifier25 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes25 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition25 = new BeanDefinition(rootQualifier25, Reflection.getOrCreateKotlinClass(SettingStore.class), null, definition25, factory, secondaryTypes25);
        FactoryInstanceFactory instanceFactory25 = new FactoryInstanceFactory(beanDefinition25);
        $this$module.indexPrimaryType(instanceFactory25);
        new KoinDefinition($this$module, instanceFactory25);
        // Binds Synchronizer to RealmToRoomMigrator. dataModule binds the same type, also
        // unqualified, to NoOpSynchronizer, so callers get the migrator only when this module
        // supplies the definition.
        Function2 definition26 = (Function2<Scope, ParametersHolder, Synchronizer>) (scope, params) -> provideRealmToRoomMigrator(scope, params);
        Qualifier rootQualifier26 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes26 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition26 = new BeanDefinition(rootQualifier26, Reflection.getOrCreateKotlinClass(Synchronizer.class), null, definition26, singleton, secondaryTypes26);
        SingleInstanceFactory instanceFactory26 = new SingleInstanceFactory(beanDefinition26);
        $this$module.indexPrimaryType(instanceFactory26);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory26);
        }
        new KoinDefinition($this$module, instanceFactory26);
        // Unit.INSTANCE satisfies the Function1<Module, Unit> lambda in the serviceModule field
        // initializer.
        return Unit.INSTANCE;
    }

    /**
     * A singleton provider whose body matches provideRealmConfiguration. RealmProvider.create
     * receives the application, a private preferences file, the encryption flag and the Analytics
     * instance from the container. The result is built once and shared by every Realm store and by
     * the migrator.
     */
    public static final RealmConfiguration provideServiceRealmConfiguration(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        RealmProvider realmProvider = RealmProvider.INSTANCE;
        Application application = ModuleExtKt.androidApplication($this$single);
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the preferences file.
        // androidApplication needs Koin to have been started with an Android context.
        SharedPreferences sharedPreferences = ModuleExtKt.androidApplication($this$single).getSharedPreferences("realm_key", 0);
        // This check throws if the platform call returned null, so create never receives a null
        // preferences object.
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        // The flag is a boxed Boolean. The check after it throws before a null could reach create.
        Boolean encryptDatabase = DefaultFlags.ENCRYPT_DATABASE;
        Intrinsics.checkNotNullExpressionValue(encryptDatabase, "ENCRYPT_DATABASE");
        // Analytics is resolved unqualified from the container only when this singleton is first
        // built. If that lookup fails, no configuration is cached, and a later lookup runs the
        // provider again.
        return realmProvider.create(application, sharedPreferences, encryptDatabase, (Analytics) $this$single.get(Reflection.getOrCreateKotlinClass(Analytics.class), null, null));
    }

    /**
     * A singleton provider, so the graph holds one Room database. Room.databaseBuilder uses the
     * Android context from Koin and a fixed file name, so every build would open the same file.
     */
    public static final AppDatabase provideAppDatabase(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // allowMainThreadQueries disables Room's check that throws when a query runs on the main
        // thread. build() then creates the AppDatabase implementation for the AppDatabase class.
        return (AppDatabase) Room.databaseBuilder(ModuleExtKt.androidContext($this$single), AppDatabase.class, "telekom-database").allowMainThreadQueries().build();
    }

    /**
     * Has no dependencies. It is built once, on the first lookup of EntityMapper under the Widget
     * name.
     */
    public static final EntityMapper provideWidgetMapper(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new WidgetMapper();
    }

    /**
     * Builds a ResultWrapper around the IO dispatcher. It is resolved by type plus name, so the
     * result is the one coroutine dispatcher that the container knows as IODispatcher.
     */
    public static final ResultWrapper provideWidgetResultWrapper(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The name and the type must both match a registered definition. If they do not, the
        // lookup fails when this wrapper is first built, which in practice is the first time a
        // Widget store is created.
        Qualifier dispatcherQualifier = QualifierKt.named("IODispatcher");
        CoroutineDispatcher coroutineDispatcher = (CoroutineDispatcher) $this$single.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherQualifier, null);
        return new ResultWrapper(coroutineDispatcher);
    }

    /**
     * Resolves the database, the wrapper and the mapper, in that order. For example, the first
     * WidgetDataSource lookup builds AppDatabase, the IO-backed Widget ResultWrapper and the
     * WidgetMapper, while a second lookup builds only a new WidgetRepository.
     */
    public static final WidgetDataSource provideRoomWidgetDataSource(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        AppDatabase database = (AppDatabase) $this$factory.get(Reflection.getOrCreateKotlinClass(AppDatabase.class), null, null);
        Qualifier resultWrapperQualifier = QualifierKt.named("Widget");
        // named() builds a string qualifier that compares by value. This string must therefore
        // match the registration exactly, and a mismatch fails at lookup time, not at module load.
        ResultWrapper resultWrapper = (ResultWrapper) $this$factory.get(Reflection.getOrCreateKotlinClass(ResultWrapper.class), resultWrapperQualifier, null);
        Qualifier mapperQualifier = QualifierKt.named("Widget");
        EntityMapper mapper = (EntityMapper) $this$factory.get(Reflection.getOrCreateKotlinClass(EntityMapper.class), mapperQualifier, null);
        return new WidgetRepository(database, resultWrapper, mapper);
    }

    /**
     * Builds an app.mapper2 StorageInfoMapper with no dependencies. It is returned under
     * EntityMapper and reached only through the StorageInfo name.
     */
    public static final EntityMapper provideStorageInfoMapper(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new StorageInfoMapper();
    }

    /**
     * Same body as the other wrapper providers. It is cached separately under the StorageInfo
     * name.
     */
    public static final ResultWrapper provideStorageInfoResultWrapper(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        Qualifier dispatcherQualifier = QualifierKt.named("IODispatcher");
        CoroutineDispatcher coroutineDispatcher = (CoroutineDispatcher) $this$single.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherQualifier, null);
        return new ResultWrapper(coroutineDispatcher);
    }

    /**
     * Builds a StorageInfoRepository from the shared database and the StorageInfo wrapper and
     * mapper. A new repository is created on every lookup.
     */
    public static final StorageInfoDataSource provideRoomStorageInfoDataSource(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        AppDatabase database = (AppDatabase) $this$factory.get(Reflection.getOrCreateKotlinClass(AppDatabase.class), null, null);
        Qualifier resultWrapperQualifier = QualifierKt.named("StorageInfo");
        ResultWrapper resultWrapper = (ResultWrapper) $this$factory.get(Reflection.getOrCreateKotlinClass(ResultWrapper.class), resultWrapperQualifier, null);
        Qualifier mapperQualifier = QualifierKt.named("StorageInfo");
        EntityMapper mapper = (EntityMapper) $this$factory.get(Reflection.getOrCreateKotlinClass(EntityMapper.class), mapperQualifier, null);
        return new StorageInfoRepository(database, resultWrapper, mapper);
    }

    /**
     * Builds a StorageDaoImpl with no dependencies. Because it is a singleton, the Folder mapper
     * and each FolderRepository hold the same object.
     */
    public static final StorageDao provideStorageDao(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new StorageDaoImpl();
    }

    /**
     * Builds the app.mapper2 FolderMapper from the StorageDao singleton. Resolving this mapper
     * first also builds the StorageDao if no one has asked for it yet.
     */
    public static final EntityMapper provideFolderMapper(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new FolderMapper((StorageDao) $this$single.get(Reflection.getOrCreateKotlinClass(StorageDao.class), null, null));
    }

    /**
     * Same body as the other wrapper providers. It is cached separately under the Folder name.
     */
    public static final ResultWrapper provideFolderResultWrapper(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        Qualifier dispatcherQualifier = QualifierKt.named("IODispatcher");
        CoroutineDispatcher coroutineDispatcher = (CoroutineDispatcher) $this$single.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherQualifier, null);
        return new ResultWrapper(coroutineDispatcher);
    }

    /**
     * Resolves the database, the Folder wrapper, the StorageDao and the Folder mapper, then builds
     * a FolderRepository. The StorageDao given here is the same instance held inside the Folder
     * mapper.
     */
    public static final FolderStore provideRoomFolderStore(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        AppDatabase database = (AppDatabase) $this$factory.get(Reflection.getOrCreateKotlinClass(AppDatabase.class), null, null);
        Qualifier resultWrapperQualifier = QualifierKt.named("Folder");
        ResultWrapper resultWrapper = (ResultWrapper) $this$factory.get(Reflection.getOrCreateKotlinClass(ResultWrapper.class), resultWrapperQualifier, null);
        // Resolving StorageDao by type alone works because only one unqualified StorageDao
        // definition exists in either module.
        StorageDao storageDao = (StorageDao) $this$factory.get(Reflection.getOrCreateKotlinClass(StorageDao.class), null, null);
        Qualifier mapperQualifier = QualifierKt.named("Folder");
        EntityMapper mapper = (EntityMapper) $this$factory.get(Reflection.getOrCreateKotlinClass(EntityMapper.class), mapperQualifier, null);
        return new FolderRepository(database, resultWrapper, storageDao, mapper);
    }

    /**
     * Builds the app.mapper2 MailMapper with no dependencies. It is registered as EntityMapper
     * under the Mail name.
     */
    public static final EntityMapper provideMailMapper(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new MailMapper();
    }

    /**
     * Builds MailListMapper with no dependencies. It is kept apart from the Mail mapper by the
     * MailList name.
     */
    public static final EntityMapper provideMailListMapper(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new MailListMapper();
    }

    /**
     * Same body as the other wrapper providers. It is cached under the Mail name and used only by
     * the mailbox factory.
     */
    public static final ResultWrapper provideMailResultWrapper(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        Qualifier dispatcherQualifier = QualifierKt.named("IODispatcher");
        CoroutineDispatcher coroutineDispatcher = (CoroutineDispatcher) $this$single.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherQualifier, null);
        return new ResultWrapper(coroutineDispatcher);
    }

    /**
     * Builds a RoomMailRepository from the database, the Mail wrapper, and then the Mail and
     * MailList mappers, in the order the constructor takes them.
     */
    public static final MailboxStore provideRoomMailboxStore(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        AppDatabase database = (AppDatabase) $this$factory.get(Reflection.getOrCreateKotlinClass(AppDatabase.class), null, null);
        Qualifier resultWrapperQualifier = QualifierKt.named("Mail");
        ResultWrapper resultWrapper = (ResultWrapper) $this$factory.get(Reflection.getOrCreateKotlinClass(ResultWrapper.class), resultWrapperQualifier, null);
        Qualifier mailMapperQualifier = QualifierKt.named("Mail");
        // The Mail name is used for both the wrapper and the first mapper, while the second mapper
        // comes from the separate MailList name.
        EntityMapper mailMapper = (EntityMapper) $this$factory.get(Reflection.getOrCreateKotlinClass(EntityMapper.class), mailMapperQualifier, null);
        Qualifier mailListMapperQualifier = QualifierKt.named("MailList");
        EntityMapper mailListMapper = (EntityMapper) $this$factory.get(Reflection.getOrCreateKotlinClass(EntityMapper.class), mailListMapperQualifier, null);
        return new RoomMailRepository(database, resultWrapper, mailMapper, mailListMapper);
    }

    /**
     * Builds InteractionStorage with no dependencies. It is registered as the Interaction-named
     * EntityMapper.
     */
    public static final EntityMapper provideInteractionStorage(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new InteractionStorage();
    }

    /**
     * Same body as the other wrapper providers. It is cached under the Interaction name.
     */
    public static final ResultWrapper provideInteractionResultWrapper(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        Qualifier dispatcherQualifier = QualifierKt.named("IODispatcher");
        CoroutineDispatcher coroutineDispatcher = (CoroutineDispatcher) $this$single.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherQualifier, null);
        return new ResultWrapper(coroutineDispatcher);
    }

    /**
     * Builds an InteractionRepository from the shared database and the Interaction wrapper and
     * mapper. A new repository is created on each lookup.
     */
    public static final InteractionStore provideRoomInteractionStore(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        AppDatabase database = (AppDatabase) $this$factory.get(Reflection.getOrCreateKotlinClass(AppDatabase.class), null, null);
        Qualifier resultWrapperQualifier = QualifierKt.named("Interaction");
        ResultWrapper resultWrapper = (ResultWrapper) $this$factory.get(Reflection.getOrCreateKotlinClass(ResultWrapper.class), resultWrapperQualifier, null);
        Qualifier mapperQualifier = QualifierKt.named("Interaction");
        EntityMapper mapper = (EntityMapper) $this$factory.get(Reflection.getOrCreateKotlinClass(EntityMapper.class), mapperQualifier, null);
        return new InteractionRepository(database, resultWrapper, mapper);
    }

    /**
     * Builds AccountStorage with no dependencies. It is registered as the Account-named
     * EntityMapper.
     */
    public static final EntityMapper provideAccountStorage(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new AccountStorage();
    }

    /**
     * Same body as the other wrapper providers. The MessageStore and AccountStore factories both
     * use this one Account-named instance.
     */
    public static final ResultWrapper provideAccountResultWrapper(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        Qualifier dispatcherQualifier = QualifierKt.named("IODispatcher");
        CoroutineDispatcher coroutineDispatcher = (CoroutineDispatcher) $this$single.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherQualifier, null);
        return new ResultWrapper(coroutineDispatcher);
    }

    /**
     * Builds an AccountRepository and returns it as MessageStore. It uses the Account-named
     * wrapper and mapper, the same pair that provideRoomAccountStore reads.
     */
    public static final MessageStore provideRoomMessageStore(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        AppDatabase database = (AppDatabase) $this$factory.get(Reflection.getOrCreateKotlinClass(AppDatabase.class), null, null);
        Qualifier resultWrapperQualifier = QualifierKt.named("Account");
        ResultWrapper resultWrapper = (ResultWrapper) $this$factory.get(Reflection.getOrCreateKotlinClass(ResultWrapper.class), resultWrapperQualifier, null);
        Qualifier mapperQualifier = QualifierKt.named("Account");
        EntityMapper mapper = (EntityMapper) $this$factory.get(Reflection.getOrCreateKotlinClass(EntityMapper.class), mapperQualifier, null);
        return new AccountRepository(database, resultWrapper, mapper);
    }

    /**
     * Returns the Module instance built when the class loaded, so repeated calls never rebuild or
     * re-register definitions.
     */
    public static final Module getDataModule() {
        return dataModule;
    }

    /**
     * Builds an AccountHistoryStorage from the shared database and the Account wrapper and mapper.
     * Those are the same singletons that provideRoomMessageStore passes to AccountRepository.
     */
    public static final AccountStore provideRoomAccountStore(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        AppDatabase database = (AppDatabase) $this$factory.get(Reflection.getOrCreateKotlinClass(AppDatabase.class), null, null);
        Qualifier resultWrapperQualifier = QualifierKt.named("Account");
        ResultWrapper resultWrapper = (ResultWrapper) $this$factory.get(Reflection.getOrCreateKotlinClass(ResultWrapper.class), resultWrapperQualifier, null);
        Qualifier mapperQualifier = QualifierKt.named("Account");
        EntityMapper mapper = (EntityMapper) $this$factory.get(Reflection.getOrCreateKotlinClass(EntityMapper.class), mapperQualifier, null);
        return new AccountHistoryStorage(database, resultWrapper, mapper);
    }

    /**
     * Returns the serviceModule instance built once at class load. Callers combining modules
     * receive the same definitions on every call.
     */
    public static final Module getServiceModule() {
        return serviceModule;
    }

    /**
     * Builds the app.mapper2 AppSettingMapper with no dependencies. It is reached through
     * EntityMapper plus the AppSetting name.
     */
    public static final EntityMapper provideAppSettingMapper(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new AppSettingMapper();
    }

    /**
     * Registers 26 definitions: eight store factories, seven mapper singletons, one
     * RealmConfiguration singleton, nine Realm data-layer factories, and NoOpSynchronizer as
     * Synchronizer. A store may depend on a definition registered after it, such as
     * RealmAccountStore on AccountCleanupStore, because lookups run only when an instance is
     * built.
     */
    public static final Unit defineDataModule(Module $this$module) {
        Intrinsics.checkNotNullParameter($this$module, "$this$module");
        Function2 definition = (Function2<Scope, ParametersHolder, AccountStore>) (scope, params) -> provideAccountStore(scope, params);
        ScopeRegistry.Companion scopeRegistry = ScopeRegistry.Companion;
        Qualifier rootQualifier = scopeRegistry.getRootScopeQualifier();
        // Factory kind is shared by the eight store bindings and the nine data-layer bindings
        // below. Singleton kind first appears with the mappers.
        Kind factory = Kind.Factory;
        List secondaryTypes = CollectionsKt.emptyList();
        BeanDefinition beanDefinition = new BeanDefinition(rootQualifier, Reflection.getOrCreateKotlinClass(AccountStore.class), null, definition, factory, secondaryTypes);
        FactoryInstanceFactory instanceFactory = new FactoryInstanceFactory(beanDefinition);
        // Indexing under the unqualified AccountStore key means this definition and
        // serviceModule's share one key whenever both modules are loaded.
        $this$module.indexPrimaryType(instanceFactory);
        new KoinDefinition($this$module, instanceFactory);
        // The Realm SettingStore chain is RealmSettingStore over MailDataSource, and
        // MailDataSource is built as RealmAppSettingsStore with the Realm AppSettingMapper.
        Function2 definition1 = (Function2<Scope, ParametersHolder, SettingStore>) (scope, params) -> provideSettingStore(scope, params);
        Qualifier rootQualifier1 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes1 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition1 = new BeanDefinition(rootQualifier1, Reflection.getOrCreateKotlinClass(SettingStore.class), null, definition1, factory, secondaryTypes1);
        FactoryInstanceFactory instanceFactory1 = new FactoryInstanceFactory(beanDefinition1);
        $this$module.indexPrimaryType(instanceFactory1);
        new KoinDefinition($this$module, instanceFactory1);
        // The Realm FolderStore chain is RealmFolderStore over MailFolderStore, which is built as
        // RealmMailFolderStore with the Realm FolderMapper.
        Function2 definition2 = (Function2<Scope, ParametersHolder, FolderStore>) (scope, params) -> provideFolderStore(scope, params);
        Qualifier rootQualifier2 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes2 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition2 = new BeanDefinition(rootQualifier2, Reflection.getOrCreateKotlinClass(FolderStore.class), null, definition2, factory, secondaryTypes2);
        FactoryInstanceFactory instanceFactory2 = new FactoryInstanceFactory(beanDefinition2);
        $this$module.indexPrimaryType(instanceFactory2);
        new KoinDefinition($this$module, instanceFactory2);
        // The Realm InteractionStore chain is RealmInteractionStore over
        // app.data.mail.MessageStore. That type is built as app.data.mail.RealmInteractionStore
        // with InteractionMapper.
        Function2 definition3 = (Function2<Scope, ParametersHolder, InteractionStore>) (scope, params) -> provideInteractionStore(scope, params);
        Qualifier rootQualifier3 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes3 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition3 = new BeanDefinition(rootQualifier3, Reflection.getOrCreateKotlinClass(InteractionStore.class), null, definition3, factory, secondaryTypes3);
        FactoryInstanceFactory instanceFactory3 = new FactoryInstanceFactory(beanDefinition3);
        $this$module.indexPrimaryType(instanceFactory3);
        new KoinDefinition($this$module, instanceFactory3);
        // MailboxStore here resolves FolderMessageStore, a data-layer binding that is registered
        // further down in this same function.
        Function2 definition4 = (Function2<Scope, ParametersHolder, MailboxStore>) (scope, params) -> provideMailboxStore(scope, params);
        Qualifier rootQualifier4 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes4 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition4 = new BeanDefinition(rootQualifier4, Reflection.getOrCreateKotlinClass(MailboxStore.class), null, definition4, factory, secondaryTypes4);
        FactoryInstanceFactory instanceFactory4 = new FactoryInstanceFactory(beanDefinition4);
        $this$module.indexPrimaryType(instanceFactory4);
        new KoinDefinition($this$module, instanceFactory4);
        Function2 definition5 = (Function2<Scope, ParametersHolder, MessageStore>) (scope, params) -> provideMessageStore(scope, params);
        Qualifier rootQualifier5 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes5 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition5 = new BeanDefinition(rootQualifier5, Reflection.getOrCreateKotlinClass(MessageStore.class), null, definition5, factory, secondaryTypes5);
        FactoryInstanceFactory instanceFactory5 = new FactoryInstanceFactory(beanDefinition5);
        $this$module.indexPrimaryType(instanceFactory5);
        new KoinDefinition($this$module, instanceFactory5);
        Function2 definition6 = (Function2<Scope, ParametersHolder, StorageInfoDataSource>) (scope, params) -> provideStorageInfoDataSource(scope, params);
        Qualifier rootQualifier6 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes6 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition6 = new BeanDefinition(rootQualifier6, Reflection.getOrCreateKotlinClass(StorageInfoDataSource.class), null, definition6, factory, secondaryTypes6);
        FactoryInstanceFactory instanceFactory6 = new FactoryInstanceFactory(beanDefinition6);
        $this$module.indexPrimaryType(instanceFactory6);
        new KoinDefinition($this$module, instanceFactory6);
        // WidgetDataSource here resolves FolderDataStore, whose provider builds the data-layer
        // WidgetRepository.
        Function2 definition7 = (Function2<Scope, ParametersHolder, WidgetDataSource>) (scope, params) -> provideWidgetDataSource(scope, params);
        Qualifier rootQualifier7 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes7 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition7 = new BeanDefinition(rootQualifier7, Reflection.getOrCreateKotlinClass(WidgetDataSource.class), null, definition7, factory, secondaryTypes7);
        FactoryInstanceFactory instanceFactory7 = new FactoryInstanceFactory(beanDefinition7);
        $this$module.indexPrimaryType(instanceFactory7);
        new KoinDefinition($this$module, instanceFactory7);
        // The first singleton in this module. The seven mappers from here on are keyed by their
        // concrete app.mapper classes, with no names.
        Function2 definition8 = (Function2<Scope, ParametersHolder, AccountMapper>) (scope, params) -> provideAccountMapper(scope, params);
        Qualifier rootQualifier8 = scopeRegistry.getRootScopeQualifier();
        Kind singleton = Kind.Singleton;
        List secondaryTypes8 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition8 = new BeanDefinition(rootQualifier8, Reflection.getOrCreateKotlinClass(AccountMapper.class), null, definition8, singleton, secondaryTypes8);
        SingleInstanceFactory instanceFactory8 = new SingleInstanceFactory(beanDefinition8);
        $this$module.indexPrimaryType(instanceFactory8);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory8);
        }
        new KoinDefinition($this$module, instanceFactory8);
        // app.mapper.FolderMapper is spelled out because the import refers to the app.mapper2
        // class. This key is separate from every EntityMapper key in serviceModule.
        Function2 definition9 = (Function2<Scope, ParametersHolder, app.mapper.FolderMapper>) (scope, params) -> provideRealmFolderMapper(scope, params);
        Qualifier rootQualifier9 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes9 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition9 = new BeanDefinition(rootQualifier9, Reflection.getOrCreateKotlinClass(app.mapper.FolderMapper.class), null, definition9, singleton, secondaryTypes9);
        SingleInstanceFactory instanceFactory9 = new SingleInstanceFactory(beanDefinition9);
        $this$module.indexPrimaryType(instanceFactory9);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory9);
        }
        new KoinDefinition($this$module, instanceFactory9);
        // The binding is typed app.mapper.MailMapper and supplied by provideFolderMapper2.
        // provideFolderMessageStore is its reader.
        Function2 definition10 = (Function2<Scope, ParametersHolder, app.mapper.MailMapper>) (scope, params) -> provideFolderMapper2(scope, params);
        Qualifier rootQualifier10 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes10 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition10 = new BeanDefinition(rootQualifier10, Reflection.getOrCreateKotlinClass(app.mapper.MailMapper.class), null, definition10, singleton, secondaryTypes10);
        SingleInstanceFactory instanceFactory10 = new SingleInstanceFactory(beanDefinition10);
        $this$module.indexPrimaryType(instanceFactory10);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory10);
        }
        new KoinDefinition($this$module, instanceFactory10);
        // Keyed as app.mapper.AppSettingMapper, which is distinct from the app.mapper2
        // AppSettingMapper that serviceModule registers as EntityMapper.
        Function2 definition11 = (Function2<Scope, ParametersHolder, app.mapper.AppSettingMapper>) (scope, params) -> provideRealmAppSettingMapper(scope, params);
        Qualifier rootQualifier11 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes11 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition11 = new BeanDefinition(rootQualifier11, Reflection.getOrCreateKotlinClass(app.mapper.AppSettingMapper.class), null, definition11, singleton, secondaryTypes11);
        SingleInstanceFactory instanceFactory11 = new SingleInstanceFactory(beanDefinition11);
        $this$module.indexPrimaryType(instanceFactory11);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory11);
        }
        new KoinDefinition($this$module, instanceFactory11);
        // InteractionMapper from app.mapper is the imported simple name, so no full qualification
        // is needed. Only provideInteractionDataStore reads it.
        Function2 definition12 = (Function2<Scope, ParametersHolder, InteractionMapper>) (scope, params) -> provideInteractionMapper(scope, params);
        Qualifier rootQualifier12 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes12 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition12 = new BeanDefinition(rootQualifier12, Reflection.getOrCreateKotlinClass(InteractionMapper.class), null, definition12, singleton, secondaryTypes12);
        SingleInstanceFactory instanceFactory12 = new SingleInstanceFactory(beanDefinition12);
        $this$module.indexPrimaryType(instanceFactory12);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory12);
        }
        new KoinDefinition($this$module, instanceFactory12);
        // Keyed as app.mapper.WidgetMapper. provideFolderDataStore resolves it to fill the third
        // constructor slot.
        Function2 definition13 = (Function2<Scope, ParametersHolder, app.mapper.WidgetMapper>) (scope, params) -> provideRealmWidgetMapper(scope, params);
        Qualifier rootQualifier13 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes13 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition13 = new BeanDefinition(rootQualifier13, Reflection.getOrCreateKotlinClass(app.mapper.WidgetMapper.class), null, definition13, singleton, secondaryTypes13);
        SingleInstanceFactory instanceFactory13 = new SingleInstanceFactory(beanDefinition13);
        $this$module.indexPrimaryType(instanceFactory13);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory13);
        }
        new KoinDefinition($this$module, instanceFactory13);
        // Keyed as app.mapper.StorageInfoMapper. provideAccountDataStore resolves it to fill the
        // third constructor slot.
        Function2 definition14 = (Function2<Scope, ParametersHolder, app.mapper.StorageInfoMapper>) (scope, params) -> provideRealmStorageInfoMapper(scope, params);
        Qualifier rootQualifier14 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes14 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition14 = new BeanDefinition(rootQualifier14, Reflection.getOrCreateKotlinClass(app.mapper.StorageInfoMapper.class), null, definition14, singleton, secondaryTypes14);
        SingleInstanceFactory instanceFactory14 = new SingleInstanceFactory(beanDefinition14);
        $this$module.indexPrimaryType(instanceFactory14);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory14);
        }
        new KoinDefinition($this$module, instanceFactory14);
        // The unqualified RealmConfiguration singleton. Every Realm data-layer factory below
        // resolves it, so they all open Realm through one configuration object.
        Function2 definition15 = (Function2<Scope, ParametersHolder, RealmConfiguration>) (scope, params) -> provideRealmConfiguration(scope, params);
        Qualifier rootQualifier15 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes15 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition15 = new BeanDefinition(rootQualifier15, Reflection.getOrCreateKotlinClass(RealmConfiguration.class), null, definition15, singleton, secondaryTypes15);
        SingleInstanceFactory instanceFactory15 = new SingleInstanceFactory(beanDefinition15);
        $this$module.indexPrimaryType(instanceFactory15);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory15);
        }
        new KoinDefinition($this$module, instanceFactory15);
        // A MailCache factory with no dependencies. Each lookup gets its own RealmMailCache, and
        // no other provider here reads this binding.
        Function2 definition16 = (Function2<Scope, ParametersHolder, MailCache>) (scope, params) -> provideMailCache(scope, params);
        Qualifier rootQualifier16 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes16 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition16 = new BeanDefinition(rootQualifier16, Reflection.getOrCreateKotlinClass(MailCache.class), null, definition16, factory, secondaryTypes16);
        FactoryInstanceFactory instanceFactory16 = new FactoryInstanceFactory(beanDefinition16);
        $this$module.indexPrimaryType(instanceFactory16);
        new KoinDefinition($this$module, instanceFactory16);
        // FolderMessageStore is a factory, so every MailboxStore built by provideMailboxStore
        // receives its own RealmMailStore.
        Function2 definition17 = (Function2<Scope, ParametersHolder, FolderMessageStore>) (scope, params) -> provideFolderMessageStore(scope, params);
        Qualifier rootQualifier17 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes17 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition17 = new BeanDefinition(rootQualifier17, Reflection.getOrCreateKotlinClass(FolderMessageStore.class), null, definition17, factory, secondaryTypes17);
        FactoryInstanceFactory instanceFactory17 = new FactoryInstanceFactory(beanDefinition17);
        $this$module.indexPrimaryType(instanceFactory17);
        new KoinDefinition($this$module, instanceFactory17);
        // An AccountCleanupStore factory, resolved when a dataModule AccountStore is built.
        Function2 definition18 = (Function2<Scope, ParametersHolder, AccountCleanupStore>) (scope, params) -> provideAccountCleanupStore(scope, params);
        Qualifier rootQualifier18 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes18 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition18 = new BeanDefinition(rootQualifier18, Reflection.getOrCreateKotlinClass(AccountCleanupStore.class), null, definition18, factory, secondaryTypes18);
        FactoryInstanceFactory instanceFactory18 = new FactoryInstanceFactory(beanDefinition18);
        $this$module.indexPrimaryType(instanceFactory18);
        new KoinDefinition($this$module, instanceFactory18);
        // A MailDataSource factory, resolved when a dataModule SettingStore is built.
        Function2 definition19 = (Function2<Scope, ParametersHolder, MailDataSource>) (scope, params) -> provideMailDataSource(scope, params);
        Qualifier rootQualifier19 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes19 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition19 = new BeanDefinition(rootQualifier19, Reflection.getOrCreateKotlinClass(MailDataSource.class), null, definition19, factory, secondaryTypes19);
        FactoryInstanceFactory instanceFactory19 = new FactoryInstanceFactory(beanDefinition19);
        $this$module.indexPrimaryType(instanceFactory19);
        new KoinDefinition($this$module, instanceFactory19);
        // A MailFolderStore factory, resolved when a dataModule FolderStore is built.
        Function2 definition20 = (Function2<Scope, ParametersHolder, MailFolderStore>) (scope, params) -> provideMailFolderStore(scope, params);
        Qualifier rootQualifier20 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes20 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition20 = new BeanDefinition(rootQualifier20, Reflection.getOrCreateKotlinClass(MailFolderStore.class), null, definition20, factory, secondaryTypes20);
        FactoryInstanceFactory instanceFactory20 = new FactoryInstanceFactory(beanDefinition20);
        $this$module.indexPrimaryType(instanceFactory20);
        new KoinDefinition($this$module, instanceFactory20);
        // app.data.mail.MessageStore is written out in full because the bare MessageStore name
        // refers to the app.realm type. The two are separate keys.
        Function2 definition21 = (Function2<Scope, ParametersHolder, app.data.mail.MessageStore>) (scope, params) -> provideInteractionDataStore(scope, params);
        Qualifier rootQualifier21 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes21 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition21 = new BeanDefinition(rootQualifier21, Reflection.getOrCreateKotlinClass(app.data.mail.MessageStore.class), null, definition21, factory, secondaryTypes21);
        FactoryInstanceFactory instanceFactory21 = new FactoryInstanceFactory(beanDefinition21);
        $this$module.indexPrimaryType(instanceFactory21);
        new KoinDefinition($this$module, instanceFactory21);
        // A MailDatabase factory, resolved when a dataModule MessageStore is built.
        Function2 definition22 = (Function2<Scope, ParametersHolder, MailDatabase>) (scope, params) -> provideMailDatabase(scope, params);
        Qualifier rootQualifier22 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes22 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition22 = new BeanDefinition(rootQualifier22, Reflection.getOrCreateKotlinClass(MailDatabase.class), null, definition22, factory, secondaryTypes22);
        FactoryInstanceFactory instanceFactory22 = new FactoryInstanceFactory(beanDefinition22);
        $this$module.indexPrimaryType(instanceFactory22);
        new KoinDefinition($this$module, instanceFactory22);
        // A FolderDataStore factory, resolved when a dataModule WidgetDataSource is built.
        Function2 definition23 = (Function2<Scope, ParametersHolder, FolderDataStore>) (scope, params) -> provideFolderDataStore(scope, params);
        Qualifier rootQualifier23 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes23 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition23 = new BeanDefinition(rootQualifier23, Reflection.getOrCreateKotlinClass(FolderDataStore.class), null, definition23, factory, secondaryTypes23);
        FactoryInstanceFactory instanceFactory23 = new FactoryInstanceFactory(beanDefinition23);
        $this$module.indexPrimaryType(instanceFactory23);
        new KoinDefinition($this$module, instanceFactory23);
        // An AccountDataStore factory, resolved when a dataModule StorageInfoDataSource is built.
        Function2 definition24 = (Function2<Scope, ParametersHolder, AccountDataStore>) (scope, params) -> provideAccountDataStore(scope, params);
        Qualifier rootQualifier24 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes24 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition24 = new BeanDefinition(rootQualifier24, Reflection.getOrCreateKotlinClass(AccountDataStore.class), null, definition24, factory, secondaryTypes24);
        FactoryInstanceFactory instanceFactory24 = new FactoryInstanceFactory(beanDefinition24);
        $this$module.indexPrimaryType(instanceFactory24);
        new KoinDefinition($this$module, instanceFactory24);
        // Binds Synchronizer to NoOpSynchronizer, a singleton with no dependencies.
        // serviceModule binds the same unqualified type to RealmToRoomMigrator.
        Function2 definition25 = (Function2<Scope, ParametersHolder, Synchronizer>) (scope, params) -> provideNoOpSynchronizer(scope, params);
        Qualifier rootQualifier25 = scopeRegistry.getRootScopeQualifier();
        List secondaryTypes25 = CollectionsKt.emptyList();
        BeanDefinition beanDefinition25 = new BeanDefinition(rootQualifier25, Reflection.getOrCreateKotlinClass(Synchronizer.class), null, definition25, singleton, secondaryTypes25);
        SingleInstanceFactory instanceFactory25 = new SingleInstanceFactory(beanDefinition25);
        $this$module.indexPrimaryType(instanceFactory25);
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instanceFactory25);
        }
        new KoinDefinition($this$module, instanceFactory25);
        // Unit.INSTANCE satisfies the Function1<Module, Unit> lambda in the dataModule field
        // initializer.
        return Unit.INSTANCE;
    }

    /**
     * Same body as the other wrapper providers. It is cached under the AppSetting name and read
     * only by provideRoomSettingStore.
     */
    public static final ResultWrapper provideAppSettingResultWrapper(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        Qualifier dispatcherQualifier = QualifierKt.named("IODispatcher");
        CoroutineDispatcher coroutineDispatcher = (CoroutineDispatcher) $this$single.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), dispatcherQualifier, null);
        return new ResultWrapper(coroutineDispatcher);
    }

    /**
     * Builds app.realm.RealmAccountStore, the imported class, which is distinct from
     * app.data.mail.RealmAccountStore built in provideMailDatabase. Each lookup also builds a new
     * RealmAccountRepository to pass in.
     */
    public static final AccountStore provideAccountStore(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new RealmAccountStore((AccountCleanupStore) $this$factory.get(Reflection.getOrCreateKotlinClass(AccountCleanupStore.class), null, null));
    }

    /**
     * Builds AppSettingStorage from the shared database and the AppSetting wrapper and mapper. It
     * is returned as SettingStore.
     */
    public static final SettingStore provideRoomSettingStore(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        AppDatabase database = (AppDatabase) $this$factory.get(Reflection.getOrCreateKotlinClass(AppDatabase.class), null, null);
        Qualifier resultWrapperQualifier = QualifierKt.named("AppSetting");
        ResultWrapper resultWrapper = (ResultWrapper) $this$factory.get(Reflection.getOrCreateKotlinClass(ResultWrapper.class), resultWrapperQualifier, null);
        Qualifier mapperQualifier = QualifierKt.named("AppSetting");
        EntityMapper mapper = (EntityMapper) $this$factory.get(Reflection.getOrCreateKotlinClass(EntityMapper.class), mapperQualifier, null);
        return new AppSettingStorage(database, resultWrapper, mapper);
    }

    /**
     * Builds RealmSettingStore over a newly built RealmAppSettingsStore, which shares the
     * RealmConfiguration and the Realm AppSettingMapper singletons.
     */
    public static final SettingStore provideSettingStore(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new RealmSettingStore((MailDataSource) $this$factory.get(Reflection.getOrCreateKotlinClass(MailDataSource.class), null, null));
    }

    /**
     * A singleton provider, so the choice between migrator and no-op is made once, on the first
     * Synchronizer lookup, and then cached for the life of the container.
     */
    public static final Synchronizer provideRealmToRoomMigrator(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // With no Realm file of an older install there is nothing to migrate (nor Realm to load)
        if (!RealmProvider.INSTANCE.exists(ModuleExtKt.androidApplication($this$single))) {
            // This fallback is a fresh NoOpSynchronizer, cached as this singleton. If a Realm file
            // appears later in the process, the cached no-op is still returned.
            return new NoOpSynchronizer();
        }
        // RealmConfiguration and AppDatabase are resolved only on this branch, so building the
        // no-op touches neither. The migrator receives the same singleton database that the Room
        // stores use.
        return new RealmToRoomMigrator((RealmConfiguration) $this$single.get(Reflection.getOrCreateKotlinClass(RealmConfiguration.class), null, null),
                (AppDatabase) $this$single.get(Reflection.getOrCreateKotlinClass(AppDatabase.class), null, null));
    }

    /**
     * Builds a new app.mapper.MailMapper with no dependencies. It is registered under the
     * app.mapper.MailMapper key and consumed by provideFolderMessageStore.
     */
    public static final app.mapper.MailMapper provideFolderMapper2(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new app.mapper.MailMapper();
    }

    /**
     * Builds the Realm-side AppSettingMapper. Because it is a singleton, every
     * RealmAppSettingsStore built by provideMailDataSource shares this one object.
     */
    public static final app.mapper.AppSettingMapper provideRealmAppSettingMapper(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new app.mapper.AppSettingMapper();
    }

    /**
     * Builds InteractionMapper with no dependencies. It is shared by every
     * app.data.mail.RealmInteractionStore built by provideInteractionDataStore.
     */
    public static final InteractionMapper provideInteractionMapper(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new InteractionMapper();
    }

    /**
     * Builds the Realm-side WidgetMapper. It is shared by every data-layer WidgetRepository built
     * by provideFolderDataStore.
     */
    public static final app.mapper.WidgetMapper provideRealmWidgetMapper(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new app.mapper.WidgetMapper();
    }

    /**
     * Builds the Realm-side StorageInfoMapper. It is shared by every data-layer
     * StorageInfoRepository built by provideAccountDataStore.
     */
    public static final app.mapper.StorageInfoMapper provideRealmStorageInfoMapper(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new app.mapper.StorageInfoMapper();
    }

    /**
     * Reached through dataModule's RealmConfiguration binding. It gathers the same four inputs as
     * provideServiceRealmConfiguration and builds the configuration once, on first lookup.
     */
    public static final RealmConfiguration provideRealmConfiguration(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        RealmProvider realmProvider = RealmProvider.INSTANCE;
        Application application = ModuleExtKt.androidApplication($this$single);
        SharedPreferences sharedPreferences = ModuleExtKt.androidApplication($this$single).getSharedPreferences("realm_key", 0);
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
        Boolean encryptDatabase = DefaultFlags.ENCRYPT_DATABASE;
        Intrinsics.checkNotNullExpressionValue(encryptDatabase, "ENCRYPT_DATABASE");
        return realmProvider.create(application, sharedPreferences, encryptDatabase, (Analytics) $this$single.get(Reflection.getOrCreateKotlinClass(Analytics.class), null, null));
    }

    /**
     * Builds a RealmMailCache with no dependencies. It is a factory, so each caller gets its own
     * cache object.
     */
    public static final MailCache provideMailCache(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new RealmMailCache();
    }

    /**
     * Builds RealmMailStore from the MailMapper singleton, the RealmConfiguration singleton and
     * the IO dispatcher. Because this is a factory, each lookup yields a new store over those
     * shared pieces.
     */
    public static final FolderMessageStore provideFolderMessageStore(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // The dispatcher is the store's declared default, Dispatchers.IO.
        return new RealmMailStore((app.mapper.MailMapper) $this$factory.get(Reflection.getOrCreateKotlinClass(app.mapper.MailMapper.class), null, null),
                (RealmConfiguration) $this$factory.get(Reflection.getOrCreateKotlinClass(RealmConfiguration.class), null, null), Dispatchers.getIO());
    }

    /**
     * Builds RealmAccountRepository with the configuration first and the account mapper second. It
     * is returned as AccountCleanupStore and consumed by provideAccountStore.
     */
    public static final AccountCleanupStore provideAccountCleanupStore(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new RealmAccountRepository((RealmConfiguration) $this$factory.get(Reflection.getOrCreateKotlinClass(RealmConfiguration.class), null, null),
                (AccountMapper) $this$factory.get(Reflection.getOrCreateKotlinClass(AccountMapper.class), null, null));
    }

    /**
     * Builds RealmAppSettingsStore from the configuration and the Realm AppSettingMapper. It is
     * returned as MailDataSource and consumed by provideSettingStore.
     */
    public static final MailDataSource provideMailDataSource(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new RealmAppSettingsStore((RealmConfiguration) $this$factory.get(Reflection.getOrCreateKotlinClass(RealmConfiguration.class), null, null),
                (app.mapper.AppSettingMapper) $this$factory.get(Reflection.getOrCreateKotlinClass(app.mapper.AppSettingMapper.class), null, null));
    }

    /**
     * Builds RealmFolderStore over a new MailFolderStore. Because that inner binding is also a
     * factory, each FolderStore gets its own RealmMailFolderStore.
     */
    public static final FolderStore provideFolderStore(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new RealmFolderStore((MailFolderStore) $this$factory.get(Reflection.getOrCreateKotlinClass(MailFolderStore.class), null, null));
    }

    /**
     * Builds RealmMailFolderStore from the configuration, the Realm FolderMapper and the IO
     * dispatcher, in that order. It is consumed by provideFolderStore.
     */
    public static final MailFolderStore provideMailFolderStore(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // The dispatcher is the store's declared default, as in provideFolderMessageStore.
        return new RealmMailFolderStore((RealmConfiguration) $this$factory.get(Reflection.getOrCreateKotlinClass(RealmConfiguration.class), null, null),
                (app.mapper.FolderMapper) $this$factory.get(Reflection.getOrCreateKotlinClass(app.mapper.FolderMapper.class), null, null), Dispatchers.getIO());
    }

    /**
     * Builds app.data.mail.RealmInteractionStore, named in full because RealmInteractionStore
     * alone is the imported app.realm class. It is returned as app.data.mail.MessageStore.
     */
    public static final app.data.mail.MessageStore provideInteractionDataStore(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // The dispatcher is the store's declared default.
        return new app.data.mail.RealmInteractionStore((RealmConfiguration) $this$factory.get(Reflection.getOrCreateKotlinClass(RealmConfiguration.class), null, null),
                (InteractionMapper) $this$factory.get(Reflection.getOrCreateKotlinClass(InteractionMapper.class), null, null), Dispatchers.getIO());
    }

    /**
     * Builds app.data.mail.RealmAccountStore from the configuration, the AccountMapper and the IO
     * dispatcher. It is returned as MailDatabase and consumed by provideMessageStore.
     */
    public static final MailDatabase provideMailDatabase(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // The dispatcher is the store's declared default. The AccountMapper is the same singleton
        // that RealmAccountCleanupStore receives.
        return new app.data.mail.RealmAccountStore((RealmConfiguration) $this$factory.get(Reflection.getOrCreateKotlinClass(RealmConfiguration.class), null, null),
                (AccountMapper) $this$factory.get(Reflection.getOrCreateKotlinClass(AccountMapper.class), null, null), Dispatchers.getIO());
    }

    /**
     * Builds the data-layer WidgetRepository, named in full because the imported WidgetRepository
     * is the app.account.storage class used by serviceModule.
     */
    public static final FolderDataStore provideFolderDataStore(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // The dispatcher, second here, is the store's declared default, and the mapper fills the
        // third slot.
        return new app.data.mail.WidgetRepository((RealmConfiguration) $this$factory.get(Reflection.getOrCreateKotlinClass(RealmConfiguration.class), null, null), Dispatchers.getIO(),
                (app.mapper.WidgetMapper) $this$factory.get(Reflection.getOrCreateKotlinClass(app.mapper.WidgetMapper.class), null, null));
    }

    /**
     * Builds the data-layer StorageInfoRepository, named in full because the bare name refers to
     * the app.account.storage class. It is returned as AccountDataStore.
     */
    public static final AccountDataStore provideAccountDataStore(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // As in provideFolderDataStore: the dispatcher is the declared default, and
        // RealmStorageInfoMapper goes in the third slot.
        return new app.data.mail.StorageInfoRepository((RealmConfiguration) $this$factory.get(Reflection.getOrCreateKotlinClass(RealmConfiguration.class), null, null), Dispatchers.getIO(),
                (app.mapper.StorageInfoMapper) $this$factory.get(Reflection.getOrCreateKotlinClass(app.mapper.StorageInfoMapper.class), null, null));
    }

    /**
     * Builds a NoOpSynchronizer with no lookups. It is cached as dataModule's Synchronizer
     * singleton.
     */
    public static final Synchronizer provideNoOpSynchronizer(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new NoOpSynchronizer();
    }

    /**
     * Builds app.realm.RealmInteractionStore over a new app.data.mail.RealmInteractionStore. Only
     * the RealmConfiguration and the InteractionMapper underneath are shared between lookups.
     */
    public static final InteractionStore provideInteractionStore(Scope $this$factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // The cast and the key use app.data.mail.MessageStore, not the imported app.realm
        // MessageStore. Resolving the app.realm type here would instead build a RealmMessageStore.
        return new RealmInteractionStore((app.data.mail.MessageStore) $this$factory.get(Reflection.getOrCreateKotlinClass(app.data.mail.MessageStore.class), null, null));
    }
}
