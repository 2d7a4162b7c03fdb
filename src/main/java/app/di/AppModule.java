/*
 * Builds a Koin module for mail notifications from singletons that depend on each other. The
 * notification source, which reads the status bar through the Android context, feeds the ID
 * generator. The handler (a HintNotificationSender) and the ID generator both feed the
 * notification repository, a MailNotifier that also pulls in several mail, account and settings
 * repositories plus the I/O dispatcher. Only the helper factory is a per-lookup factory.
 * Everything is built lazily on first lookup, and the Android context must be set when Koin
 * starts, or every builder that reads it fails.
 */
package app.di;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import androidx.core.app.NotificationManagerCompat;
import org.koin.android.ext.koin.ModuleExtKt;
import kotlinx.coroutines.CoroutineDispatcher;
import android.content.Context;
import app.contacts.repository.ContactReader;
import app.mail.inline.StatusReporter;
import app.intent.IntentBuilder;
import app.notification.HintNotificationSender;
import app.notification.MailNotifier;
import app.notification.NotificationHelperFactory;
import app.notification.NotificationIdGenerator;
import app.notification.NotificationSource;
import app.notification.StatusBarNotificationSource;
import de.meldalio.mail.ComposeMailActivity;
import de.meldalio.mail.MainActivity;
import de.meldalio.mail.RealmMigrationActivity;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.KoinDefinition;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import org.koin.core.module.Module;
import mail.notification.NotificationHandler;
import mail.notification.NotificationRepository;
import mail.sync.AccountDataRepository;
import mail.sync.AccountRepository;
import mail.sync.AppSettingRepository;
import mail.sync.ExtendedCrudRepository;
import mail.sync.MailRepository;
import mail.sync.PagedMailRepository;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.registry.ScopeRegistry;
import kotlin.collections.CollectionsKt;
import org.koin.core.scope.Scope;
import org.koin.dsl.ModuleDSLKt;

/**
 * Used only through static members; no instance is ever created.
 */
public abstract class AppModule {

    /**
     * Passing false leaves createdAtStart off, so the prepareForCreationAtStart branches below are
     * skipped and each singleton is built on its first lookup.
     */
    public static final Module appModule = ModuleDSLKt.module(false, new Function1() {
        @Override
        public final Object invoke(Object obj) {
            Unit unit;
            unit = AppModule.declareDefinitions((Module) obj);
            return unit;
        }
    });

    public static final Module getAppModule() {
        return appModule;
    }

    /**
     * Registers one factory and four singletons in the root scope; each registration indexes its
     * definition under its type with no qualifier, so each type here can have only this one
     * unnamed definition per container.
     */
    public static final Unit declareDefinitions(Module module) {
        Intrinsics.checkNotNullParameter(module, "$this$module");
        Function2 function2 = new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                NotificationHelperFactory helperFactory;
                helperFactory = AppModule.createNotificationHelperFactory((Scope) obj, (ParametersHolder) obj2);
                return helperFactory;
            }
        };
        ScopeRegistry.Companion companion = ScopeRegistry.Companion;
        StringQualifier rootQualifier = companion.getRootScopeQualifier();
        // Only the helper factory uses this kind: every lookup builds a new
        // NotificationHelperFactory.
        Kind kind = Kind.Factory;
        FactoryInstanceFactory helperInstanceFactory = new FactoryInstanceFactory(new BeanDefinition(rootQualifier, Reflection.getOrCreateKotlinClass(NotificationHelperFactory.class), null, function2, kind, CollectionsKt.emptyList()));
        module.indexPrimaryType(helperInstanceFactory);
        new KoinDefinition(module, helperInstanceFactory);
        Function2 function22 = new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                NotificationHandler handler;
                handler = AppModule.createNotificationHandler((Scope) obj, (ParametersHolder) obj2);
                return handler;
            }
        };
        StringQualifier rootQualifier2 = companion.getRootScopeQualifier();
        // Shared by the next four definitions, each of which is built once per container and then
        // reused.
        Kind singletonKind = Kind.Singleton;
        SingleInstanceFactory handlerFactory = new SingleInstanceFactory(new BeanDefinition(rootQualifier2, Reflection.getOrCreateKotlinClass(NotificationHandler.class), null, function22, singletonKind, CollectionsKt.emptyList()));
        module.indexPrimaryType(handlerFactory);
        if (module.get_createdAtStart()) {
            module.prepareForCreationAtStart(handlerFactory);
        }
        new KoinDefinition(module, handlerFactory);
        Function2 function23 = new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                NotificationRepository repository;
                repository = AppModule.createNotificationRepository((Scope) obj, (ParametersHolder) obj2);
                return repository;
            }
        };
        StringQualifier rootQualifier3 = companion.getRootScopeQualifier();
        // Registered as a singleton, so the MailNotifier and everything it resolves are created
        // once, on first lookup.
        SingleInstanceFactory repositoryFactory = new SingleInstanceFactory(new BeanDefinition(rootQualifier3, Reflection.getOrCreateKotlinClass(NotificationRepository.class), null, function23, singletonKind, CollectionsKt.emptyList()));
        module.indexPrimaryType(repositoryFactory);
        if (module.get_createdAtStart()) {
            module.prepareForCreationAtStart(repositoryFactory);
        }
        new KoinDefinition(module, repositoryFactory);
        Function2 function24 = new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                NotificationSource source;
                source = AppModule.createNotificationSource((Scope) obj, (ParametersHolder) obj2);
                return source;
            }
        };
        StringQualifier rootQualifier4 = companion.getRootScopeQualifier();
        // The status bar source is a singleton, so the ID generator and any other consumer read
        // through the same instance.
        SingleInstanceFactory sourceFactory = new SingleInstanceFactory(new BeanDefinition(rootQualifier4, Reflection.getOrCreateKotlinClass(NotificationSource.class), null, function24, singletonKind, CollectionsKt.emptyList()));
        module.indexPrimaryType(sourceFactory);
        if (module.get_createdAtStart()) {
            module.prepareForCreationAtStart(sourceFactory);
        }
        new KoinDefinition(module, sourceFactory);
        Function2 function25 = new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                NotificationIdGenerator idGenerator;
                idGenerator = AppModule.createNotificationIdGenerator((Scope) obj, (ParametersHolder) obj2);
                return idGenerator;
            }
        };
        StringQualifier rootQualifier5 = companion.getRootScopeQualifier();
        // A singleton, so there is one generator per container, shared with the MailNotifier built
        // below.
        SingleInstanceFactory idGeneratorFactory = new SingleInstanceFactory(new BeanDefinition(rootQualifier5, Reflection.getOrCreateKotlinClass(NotificationIdGenerator.class), null, function25, singletonKind, CollectionsKt.emptyList()));
        module.indexPrimaryType(idGeneratorFactory);
        if (module.get_createdAtStart()) {
            module.prepareForCreationAtStart(idGeneratorFactory);
        }
        new KoinDefinition(module, idGeneratorFactory);
        return Unit.INSTANCE;
    }

    /**
     * Has no dependencies; callers such as the handler each receive their own instance.
     */
    public static final NotificationHelperFactory createNotificationHelperFactory(Scope factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new NotificationHelperFactory();
    }

    /**
     * Builds the singleton behind NotificationHandler; the object returned is a
     * HintNotificationSender, so anything resolving the interface gets that class.
     */
    public static final NotificationHandler createNotificationHandler(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The Android context set when Koin starts; if none was set, the lookup throws before
        // anything is built.
        Context context = ModuleExtKt.androidContext(single);
        NotificationManagerCompat manager = NotificationManagerCompat.from(ModuleExtKt.androidContext(single));
        // Fails with a NullPointerException if NotificationManagerCompat.from returns null.
        Intrinsics.checkNotNullExpressionValue(manager, "from(...)");
        // AccountDataRepository has no definition in this module; it must be defined in another
        // module loaded into the same container.
        AccountDataRepository accountDataRepository = (AccountDataRepository) single.get(Reflection.getOrCreateKotlinClass(AccountDataRepository.class), null, null);
        Context intentContext = ModuleExtKt.androidContext(single);
        // The IntentBuilder is fixed to MainActivity, and the helper factory is resolved fresh,
        // though only once because this builder runs once.
        return new HintNotificationSender(context, manager, accountDataRepository, new IntentBuilder(intentContext, MainActivity.class), (NotificationHelperFactory) single.get(Reflection.getOrCreateKotlinClass(NotificationHelperFactory.class), null, null));
    }

    /**
     * Builds the MailNotifier behind NotificationRepository; its eleven lookups all happen on the
     * first request, so any missing definition among them makes that first request throw.
     */
    public static final NotificationRepository createNotificationRepository(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        Context context = ModuleExtKt.androidContext(single);
        // Lookups are made in a different order from the constructor arguments; only the argument
        // positions in the constructor call matter.
        AccountRepository accountRepository = (AccountRepository) single.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        NotificationManagerCompat manager = NotificationManagerCompat.from(ModuleExtKt.androidContext(single));
        Intrinsics.checkNotNullExpressionValue(manager, "from(...)");
        ContactReader contactReader = (ContactReader) single.get(Reflection.getOrCreateKotlinClass(ContactReader.class), null, null);
        MailRepository mailRepository = (MailRepository) single.get(Reflection.getOrCreateKotlinClass(MailRepository.class), null, null);
        PagedMailRepository pagedMailRepository = (PagedMailRepository) single.get(Reflection.getOrCreateKotlinClass(PagedMailRepository.class), null, null);
        AppSettingRepository appSettingRepository = (AppSettingRepository) single.get(Reflection.getOrCreateKotlinClass(AppSettingRepository.class), null, null);
        // Resolves the singleton handler, so the MailNotifier and any other consumer share the
        // same HintNotificationSender.
        NotificationHandler notificationHandler = (NotificationHandler) single.get(Reflection.getOrCreateKotlinClass(NotificationHandler.class), null, null);
        ExtendedCrudRepository extendedCrudRepository = (ExtendedCrudRepository) single.get(Reflection.getOrCreateKotlinClass(ExtendedCrudRepository.class), null, null);
        StatusReporter statusReporter = (StatusReporter) single.get(Reflection.getOrCreateKotlinClass(StatusReporter.class), null, null);
        // The singleton ID generator, which in turn resolves the singleton status bar source the
        // first time it is built.
        NotificationIdGenerator notificationIdGenerator = (NotificationIdGenerator) single.get(Reflection.getOrCreateKotlinClass(NotificationIdGenerator.class), null, null);
        // Only the dispatcher registered under the name "IODispatcher" is accepted here; an
        // unqualified CoroutineDispatcher does not match.
        CoroutineDispatcher dispatcher = (CoroutineDispatcher) single.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), QualifierKt.named("IODispatcher"), null);
        // The sixteenth parameter, the scope, is the constructor's default, passed in (javac doesn't see Kotlin's default-argument constructor).
        return new MailNotifier(context, manager, accountRepository, mailRepository, contactReader, pagedMailRepository, appSettingRepository, MainActivity.class, ComposeMailActivity.class, RealmMigrationActivity.class, dispatcher, notificationHandler, extendedCrudRepository, notificationIdGenerator, statusReporter, ae.O_2.a(ae.c0_2.a()));
    }

    /**
     * Needs only the Android context; the source holds it for its whole singleton lifetime.
     */
    public static final NotificationSource createNotificationSource(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        Context context = ModuleExtKt.androidContext(single);
        return new StatusBarNotificationSource(context);
    }

    public static final NotificationIdGenerator createNotificationIdGenerator(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The generator receives the singleton source, so the generator and the rest of the module
        // work from the same status bar view.
        return new NotificationIdGenerator((NotificationSource) single.get(Reflection.getOrCreateKotlinClass(NotificationSource.class), null, null));
    }
}
