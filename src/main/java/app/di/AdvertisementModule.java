/*
 * Builds a Koin module that wires the advertisement feature: an IAdvertisement built from an I/O
 * dispatcher, the IAdvertisingApi Retrofit service and a dedicated HTTP client. The client is a
 * singleton registered under the "advertisement-http" qualifier, and both the API factory and the
 * advertisement factory look it up by that exact name, so they share one connection pool. Its
 * header interceptor comes from a factory that needs a UserAgent defined elsewhere. Definitions
 * are only registered when the module is built; each object is created lazily on its first lookup,
 * so registration order does not matter.
 */
package app.di;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlinx.coroutines.CoroutineDispatcher;
import app.attachments.UserAgent;
import app.auth.UserAgentInterceptor;
import app.main.DefaultFlags;
import de.meldalio.mail.advertisement.api.AdvertisementImpl;
import de.meldalio.mail.advertisement.api.IAdvertisement;
import de.meldalio.mail.advertisement.service.IAdvertisingApi;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.KoinDefinition;
import java.util.concurrent.TimeUnit;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import org.koin.core.module.Module;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.registry.ScopeRegistry;
import kotlin.collections.CollectionsKt;
import org.koin.core.scope.Scope;
import org.koin.dsl.ModuleDSLKt;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Used only through static members; the module value and its per-definition builders live here and
 * no instance is ever created.
 */
public abstract class AdvertisementModule {

    /**
     * The false argument sets createdAtStart for the whole module, and the lambda runs
     * declareDefinitions on the new module as soon as it is built, during class initialisation.
     */
    public static final Module advertisementModule = ModuleDSLKt.module(false, new Function1() {
        @Override
        public final Object invoke(Object obj) {
            Unit unit;
            unit = AdvertisementModule.declareDefinitions((Module) obj);
            return unit;
        }
    });

    /**
     * Registers four definitions in the root scope: three factories (advertisement, interceptor,
     * API) and one singleton (the HTTP client); each registration wraps a builder in an instance
     * factory and indexes it under its type and qualifier.
     */
    public static final Unit declareDefinitions(Module module) {
        Intrinsics.checkNotNullParameter(module, "$this$module");
        Function2 function2 = new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                IAdvertisement advertisement;
                advertisement = AdvertisementModule.createAdvertisement((Scope) obj, (ParametersHolder) obj2);
                return advertisement;
            }
        };
        ScopeRegistry.Companion companion = ScopeRegistry.Companion;
        // Every definition here uses the root scope qualifier, so any Koin scope can resolve them.
        StringQualifier rootQualifier = companion.getRootScopeQualifier();
        // Factory kind makes each lookup run the builder again, so callers get a fresh
        // IAdvertisement every time.
        Kind kind = Kind.Factory;
        FactoryInstanceFactory advertisementFactory = new FactoryInstanceFactory(new BeanDefinition(rootQualifier, Reflection.getOrCreateKotlinClass(IAdvertisement.class), null, function2, kind, CollectionsKt.emptyList()));
        module.indexPrimaryType(advertisementFactory);
        new KoinDefinition(module, advertisementFactory);
        Function2 function22 = new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                UserAgentInterceptor interceptor;
                interceptor = AdvertisementModule.createUserAgentInterceptor((Scope) obj, (ParametersHolder) obj2);
                return interceptor;
            }
        };
        StringQualifier rootQualifier2 = companion.getRootScopeQualifier();
        FactoryInstanceFactory interceptorFactory = new FactoryInstanceFactory(new BeanDefinition(rootQualifier2, Reflection.getOrCreateKotlinClass(UserAgentInterceptor.class), null, function22, kind, CollectionsKt.emptyList()));
        module.indexPrimaryType(interceptorFactory);
        new KoinDefinition(module, interceptorFactory);
        // This name is the only thing that separates this client from any other OkHttpClient in
        // the container; the two lookups below use the same string and fail to resolve if it
        // changes here alone.
        StringQualifier httpQualifier = QualifierKt.named("advertisement-http");
        Function2 function23 = new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                OkHttpClient client;
                client = AdvertisementModule.createHttpClient((Scope) obj, (ParametersHolder) obj2);
                return client;
            }
        };
        StringQualifier rootQualifier3 = companion.getRootScopeQualifier();
        // Singleton kind builds the client once per Koin container and hands the same instance to
        // every later lookup.
        Kind singletonKind = Kind.Singleton;
        SingleInstanceFactory clientFactory = new SingleInstanceFactory(new BeanDefinition(rootQualifier3, Reflection.getOrCreateKotlinClass(OkHttpClient.class), httpQualifier, function23, singletonKind, CollectionsKt.emptyList()));
        module.indexPrimaryType(clientFactory);
        // Because the module was created with createdAtStart false, this branch is skipped and the
        // client is built on first use.
        if (module.get_createdAtStart()) {
            module.prepareForCreationAtStart(clientFactory);
        }
        new KoinDefinition(module, clientFactory);
        Function2 function24 = new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                IAdvertisingApi api;
                api = AdvertisementModule.createAdvertisingApi((Scope) obj, (ParametersHolder) obj2);
                return api;
            }
        };
        StringQualifier rootQualifier4 = companion.getRootScopeQualifier();
        // The API is a factory, so every lookup builds a new Retrofit service, though all of them
        // run on the single shared client.
        FactoryInstanceFactory apiFactory = new FactoryInstanceFactory(new BeanDefinition(rootQualifier4, Reflection.getOrCreateKotlinClass(IAdvertisingApi.class), null, function24, kind, CollectionsKt.emptyList()));
        module.indexPrimaryType(apiFactory);
        new KoinDefinition(module, apiFactory);
        return Unit.INSTANCE;
    }

    /**
     * Resolves three dependencies at call time: the dispatcher named "IODispatcher", the
     * unqualified IAdvertisingApi (a new instance each time) and the qualified singleton client;
     * any missing definition makes the lookup throw here.
     */
    public static final IAdvertisement createAdvertisement(Scope factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new AdvertisementImpl((CoroutineDispatcher) factory.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), QualifierKt.named("IODispatcher"), null), (IAdvertisingApi) factory.get(Reflection.getOrCreateKotlinClass(IAdvertisingApi.class), null, null), (OkHttpClient) factory.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), QualifierKt.named("advertisement-http"), null));
    }

    public static final UserAgentInterceptor createUserAgentInterceptor(Scope factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // The UserAgent has no definition in this module and must come from another module loaded
        // into the same container.
        return new UserAgentInterceptor((UserAgent) factory.get(Reflection.getOrCreateKotlinClass(UserAgent.class), null, null));
    }

    /**
     * Runs once per container, as the singleton builder, so the interceptors and timeouts chosen
     * here apply to every request made by the advertisement code.
     */
    public static final OkHttpClient createHttpClient(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        StringQualifier tlsQualifier = QualifierKt.named("KOIN_TLS_CONNECTION_SPEC");
        // The TLS spec registered under "KOIN_TLS_CONNECTION_SPEC" and a key string are passed to
        // a helper in this package, and its result becomes the client's allowed connection specs.
        OkHttpClient.Builder withSpecs = builder.connectionSpecs(SpicaModules.connectionSpecs((ConnectionSpec) single.get(Reflection.getOrCreateKotlinClass(ConnectionSpec.class), tlsQualifier, null), "meldalio.interactivead.url"));
        // The flagged interceptor goes in ahead of the user agent one.
        if (DefaultFlags.DISABLED_FLAG) {
            withSpecs.addInterceptor((Interceptor) single.get(Reflection.getOrCreateKotlinClass(okhttp3.logging.HttpLoggingInterceptor.class), null, null));
        }
        // The user-agent interceptor is itself a factory, but since this builder runs only once,
        // the client keeps a single instance of it.
        OkHttpClient.Builder withUserAgent = withSpecs.addInterceptor((Interceptor) single.get(Reflection.getOrCreateKotlinClass(UserAgentInterceptor.class), null, null));
        TimeUnit unit = TimeUnit.SECONDS;
        // Both limits are 30 seconds: a connection that takes longer to open, or a response that
        // stalls longer between reads, fails the call.
        return withUserAgent.connectTimeout(30L, unit).readTimeout(30L, unit).build();
    }

    public static final IAdvertisingApi createAdvertisingApi(Scope factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // Gson handles JSON conversion, and the qualified singleton client is looked up again, so
        // the interceptors and timeouts set above apply to every API call.
        Object api = new Retrofit.Builder().baseUrl("https://ads.example").addConverterFactory(GsonConverterFactory.create()).client((OkHttpClient) factory.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), QualifierKt.named("advertisement-http"), null)).build().create(IAdvertisingApi.class);
        // Throws a NullPointerException if Retrofit's create returns null, rather than letting
        // null reach callers.
        Intrinsics.checkNotNullExpressionValue(api, "create(...)");
        return (IAdvertisingApi) api;
    }

    /**
     * Plain accessor so that code loading modules into Koin can reach the module value.
     */
    public static final Module getAdvertisementModule() {
        return advertisementModule;
    }
}
