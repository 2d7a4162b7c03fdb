package app.di;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import J1.NotificationManagerCompat;
import Ve.ModuleExtKt;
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
import hf.BeanDefinition;
import hf.Kind;
import hf.KoinDefinition;
import jf.FactoryInstanceFactory;
import jf.SingleInstanceFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import lf.Module;
import mail.notification.NotificationHandler;
import mail.notification.NotificationRepository;
import mail.sync.AccountDataRepository;
import mail.sync.AccountRepository;
import mail.sync.AppSettingRepository;
import mail.sync.ExtendedCrudRepository;
import mail.sync.MailRepository;
import mail.sync.PagedMailRepository;
import mf.ParametersHolder;
import nf.QualifierKt;
import nf.StringQualifier;
import of.ScopeRegistry;
import pc.v_2;
import pf.Scope;
import qf.ModuleDSLKt;

/**
 * Koin definitions for notifications: the hint sender, the mail notifier, and the status bar
 * source with its id generator.
 */
public abstract class AppModule {

    public static final Module appModule = ModuleDSLKt.b(false, new Function1() {
        @Override
        public final Object invoke(Object obj) {
            Unit unit;
            unit = AppModule.declareDefinitions((Module) obj);
            return unit;
        }
    }, 1, null);

    public static final Module getAppModule() {
        return appModule;
    }

    /**
     * Registers one factory and four singletons. The singleton kind matters: MailNotifier receives
     * the same NotificationHandler the rest of the container gets, and the id generator is built
     * from the one NotificationSource.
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
        ScopeRegistry.Companion companion = ScopeRegistry.e;
        StringQualifier rootQualifier = companion.a();
        Kind kind = Kind.Factory;
        // Factory kind, so each consumer gets its own NotificationHelperFactory.
        // HintNotificationSender receives one when it is created.
        FactoryInstanceFactory helperInstanceFactory = new FactoryInstanceFactory(new BeanDefinition(rootQualifier, Reflection.getOrCreateKotlinClass(NotificationHelperFactory.class), null, function2, kind, v_2.m()));
        module.f(helperInstanceFactory);
        new KoinDefinition(module, helperInstanceFactory);
        Function2 function22 = new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                NotificationHandler handler;
                handler = AppModule.createNotificationHandler((Scope) obj, (ParametersHolder) obj2);
                return handler;
            }
        };
        StringQualifier rootQualifier2 = companion.a();
        Kind singletonKind = Kind.Singleton;
        // NotificationHandler is bound to HintNotificationSender. As a singleton it is built once,
        // and that same instance is injected into MailNotifier.
        SingleInstanceFactory handlerFactory = new SingleInstanceFactory(new BeanDefinition(rootQualifier2, Reflection.getOrCreateKotlinClass(NotificationHandler.class), null, function22, singletonKind, v_2.m()));
        module.f(handlerFactory);
        if (module.e()) {
            module.g(handlerFactory);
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
        StringQualifier rootQualifier3 = companion.a();
        SingleInstanceFactory repositoryFactory = new SingleInstanceFactory(new BeanDefinition(rootQualifier3, Reflection.getOrCreateKotlinClass(NotificationRepository.class), null, function23, singletonKind, v_2.m()));
        module.f(repositoryFactory);
        if (module.e()) {
            module.g(repositoryFactory);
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
        StringQualifier rootQualifier4 = companion.a();
        // Singleton: NotificationIdGenerator is constructed with this same instance rather than a
        // fresh one.
        SingleInstanceFactory sourceFactory = new SingleInstanceFactory(new BeanDefinition(rootQualifier4, Reflection.getOrCreateKotlinClass(NotificationSource.class), null, function24, singletonKind, v_2.m()));
        module.f(sourceFactory);
        if (module.e()) {
            module.g(sourceFactory);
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
        StringQualifier rootQualifier5 = companion.a();
        // Singleton, so every consumer shares one generator and the one NotificationSource behind
        // it.
        SingleInstanceFactory idGeneratorFactory = new SingleInstanceFactory(new BeanDefinition(rootQualifier5, Reflection.getOrCreateKotlinClass(NotificationIdGenerator.class), null, function25, singletonKind, v_2.m()));
        module.f(idGeneratorFactory);
        if (module.e()) {
            module.g(idGeneratorFactory);
        }
        new KoinDefinition(module, idGeneratorFactory);
        return Unit.INSTANCE;
    }

    public static final NotificationHelperFactory createNotificationHelperFactory(Scope factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new NotificationHelperFactory();
    }

    /**
     * Builds the HintNotificationSender behind NotificationHandler. Intents it creates through
     * IntentBuilder target MainActivity.
     */
    public static final NotificationHandler createNotificationHandler(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        Context context = ModuleExtKt.b(single);
        NotificationManagerCompat manager = NotificationManagerCompat.g(ModuleExtKt.b(single));
        Intrinsics.checkNotNullExpressionValue(manager, "from(...)");
        AccountDataRepository accountDataRepository = (AccountDataRepository) single.b(Reflection.getOrCreateKotlinClass(AccountDataRepository.class), null, null);
        Context intentContext = ModuleExtKt.b(single);
        return new HintNotificationSender(context, manager, accountDataRepository, new IntentBuilder(intentContext, MainActivity.class), (NotificationHelperFactory) single.b(Reflection.getOrCreateKotlinClass(NotificationHelperFactory.class), null, null));
    }

    /**
     * Builds MailNotifier. If the definition for any of the repositories resolved below is
     * missing, this singleton fails on lookup.
     */
    public static final NotificationRepository createNotificationRepository(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        Context context = ModuleExtKt.b(single);
        // Dependencies are resolved in a different order from the constructor's parameters. Only
        // their positions in the call at the end matter.
        AccountRepository accountRepository = (AccountRepository) single.b(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        NotificationManagerCompat manager = NotificationManagerCompat.g(ModuleExtKt.b(single));
        Intrinsics.checkNotNullExpressionValue(manager, "from(...)");
        ContactReader contactReader = (ContactReader) single.b(Reflection.getOrCreateKotlinClass(ContactReader.class), null, null);
        MailRepository mailRepository = (MailRepository) single.b(Reflection.getOrCreateKotlinClass(MailRepository.class), null, null);
        PagedMailRepository pagedMailRepository = (PagedMailRepository) single.b(Reflection.getOrCreateKotlinClass(PagedMailRepository.class), null, null);
        AppSettingRepository appSettingRepository = (AppSettingRepository) single.b(Reflection.getOrCreateKotlinClass(AppSettingRepository.class), null, null);
        // Resolves the singleton registered above, so MailNotifier shares one
        // HintNotificationSender with every other consumer.
        NotificationHandler notificationHandler = (NotificationHandler) single.b(Reflection.getOrCreateKotlinClass(NotificationHandler.class), null, null);
        ExtendedCrudRepository extendedCrudRepository = (ExtendedCrudRepository) single.b(Reflection.getOrCreateKotlinClass(ExtendedCrudRepository.class), null, null);
        StatusReporter statusReporter = (StatusReporter) single.b(Reflection.getOrCreateKotlinClass(StatusReporter.class), null, null);
        NotificationIdGenerator notificationIdGenerator = (NotificationIdGenerator) single.b(Reflection.getOrCreateKotlinClass(NotificationIdGenerator.class), null, null);
        // Needs a dispatcher declared elsewhere under "IODispatcher", the same qualifier
        // AdvertisementModule looks up. The three activity classes passed below all have type
        // Class, so swapping them would still compile; check their positions against the
        // MailNotifier constructor.
        CoroutineDispatcher dispatcher = (CoroutineDispatcher) single.b(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), QualifierKt.b("IODispatcher"), null);
        // Default-argument constructor: the mask 32768 leaves the sixteenth parameter at its default.
        return new MailNotifier(context, manager, accountRepository, mailRepository, contactReader, pagedMailRepository, appSettingRepository, MainActivity.class, ComposeMailActivity.class, RealmMigrationActivity.class, dispatcher, notificationHandler, extendedCrudRepository, notificationIdGenerator, statusReporter, null, 32768, null);
    }

    /**
     * Singleton source that NotificationIdGenerator is built from.
     */
    public static final NotificationSource createNotificationSource(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        Context context = ModuleExtKt.b(single);
        return new StatusBarNotificationSource(context);
    }

    /**
     * Takes the singleton NotificationSource, so the generator and any other consumer of the
     * source work with the same instance.
     */
    public static final NotificationIdGenerator createNotificationIdGenerator(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        return new NotificationIdGenerator((NotificationSource) single.b(Reflection.getOrCreateKotlinClass(NotificationSource.class), null, null));
    }
}
