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
import hf.BeanDefinition;
import hf.Kind;
import hf.KoinDefinition;
import java.util.concurrent.TimeUnit;
import jf.FactoryInstanceFactory;
import jf.SingleInstanceFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import lf.Module;
import mf.ParametersHolder;
import nf.QualifierKt;
import nf.StringQualifier;
import of.ScopeRegistry;
import pc.u_2;
import pc.v_2;
import pf.Scope;
import qf.ModuleDSLKt;
import xe.ConnectionSpec;
import xe.Interceptor;
import xe.OkHttpClient;
import zf.Retrofit;

/**
 * Koin definitions for the advertisement feature: the IAdvertisement facade, the IAdvertisingApi
 * it calls, and their shared HTTP client.
 */
public abstract class AdvertisementModule {

    /**
     * Public handle for this module; all the registrations are made in declareDefinitions.
     */
    public static final Module advertisementModule = ModuleDSLKt.b(false, new Function1() {
        @Override
        public final Object invoke(Object obj) {
            Unit unit;
            unit = AdvertisementModule.declareDefinitions((Module) obj);
            return unit;
        }
    }, 1, null);

    /**
     * Registers four definitions. Only the OkHttpClient is a singleton. The other three are
     * factories, so every lookup builds a new object.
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
        ScopeRegistry.Companion companion = ScopeRegistry.e;
        StringQualifier rootQualifier = companion.a();
        Kind kind = Kind.Factory;
        FactoryInstanceFactory advertisementFactory = new FactoryInstanceFactory(new BeanDefinition(rootQualifier, Reflection.getOrCreateKotlinClass(IAdvertisement.class), null, function2, kind, v_2.m()));
        module.f(advertisementFactory);
        new KoinDefinition(module, advertisementFactory);
        Function2 function22 = new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                UserAgentInterceptor interceptor;
                interceptor = AdvertisementModule.createUserAgentInterceptor((Scope) obj, (ParametersHolder) obj2);
                return interceptor;
            }
        };
        StringQualifier rootQualifier2 = companion.a();
        FactoryInstanceFactory interceptorFactory = new FactoryInstanceFactory(new BeanDefinition(rootQualifier2, Reflection.getOrCreateKotlinClass(UserAgentInterceptor.class), null, function22, kind, v_2.m()));
        module.f(interceptorFactory);
        new KoinDefinition(module, interceptorFactory);
        // This qualifier string must match the lookups in createAdvertisement and
        // createAdvertisingApi exactly. An unqualified OkHttpClient request would not find this
        // client.
        StringQualifier httpQualifier = QualifierKt.b("advertisement-http");
        Function2 function23 = new Function2() {
            @Override
            public final Object invoke(Object obj, Object obj2) {
                OkHttpClient client;
                client = AdvertisementModule.createHttpClient((Scope) obj, (ParametersHolder) obj2);
                return client;
            }
        };
        StringQualifier rootQualifier3 = companion.a();
        Kind singletonKind = Kind.Singleton;
        // Singleton: the facade and every newly built API instance reuse this one client, with its
        // interceptors and connection pool.
        SingleInstanceFactory clientFactory = new SingleInstanceFactory(new BeanDefinition(rootQualifier3, Reflection.getOrCreateKotlinClass(OkHttpClient.class), httpQualifier, function23, singletonKind, v_2.m()));
        module.f(clientFactory);
        if (module.e()) {
            module.g(clientFactory);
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
        StringQualifier rootQualifier4 = companion.a();
        FactoryInstanceFactory apiFactory = new FactoryInstanceFactory(new BeanDefinition(rootQualifier4, Reflection.getOrCreateKotlinClass(IAdvertisingApi.class), null, function24, kind, v_2.m()));
        module.f(apiFactory);
        new KoinDefinition(module, apiFactory);
        return Unit.INSTANCE;
    }

    /**
     * Needs a CoroutineDispatcher declared elsewhere under the "IODispatcher" qualifier. Without
     * it, every lookup of this factory fails.
     */
    public static final IAdvertisement createAdvertisement(Scope factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        // The client is passed here directly and also reaches the API through Retrofit. Both are
        // the same singleton instance.
        return new AdvertisementImpl((CoroutineDispatcher) factory.b(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), QualifierKt.b("IODispatcher"), null), (IAdvertisingApi) factory.b(Reflection.getOrCreateKotlinClass(IAdvertisingApi.class), null, null), (OkHttpClient) factory.b(Reflection.getOrCreateKotlinClass(OkHttpClient.class), QualifierKt.b("advertisement-http"), null));
    }

    public static final UserAgentInterceptor createUserAgentInterceptor(Scope factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        return new UserAgentInterceptor((UserAgent) factory.b(Reflection.getOrCreateKotlinClass(UserAgent.class), null, null));
    }

    /**
     * Runs once per container because the client is registered as a singleton, so changes here
     * affect every advertisement request.
     */
    public static final OkHttpClient createHttpClient(Scope single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        StringQualifier tlsQualifier = QualifierKt.b("KOIN_TLS_CONNECTION_SPEC");
        // Needs a ConnectionSpec registered under "KOIN_TLS_CONNECTION_SPEC". If none is declared,
        // building the client throws.
        OkHttpClient.Builder withSpecs = builder.i(u_2.e(single.b(Reflection.getOrCreateKotlinClass(ConnectionSpec.class), tlsQualifier, null)));
        // The flagged interceptor goes in ahead of the user agent one.
        if (DefaultFlags.DISABLED_FLAG) {
            withSpecs.b((Interceptor) single.b(Reflection.getOrCreateKotlinClass(Le.a_2.class), null, null));
        }
        // UserAgentInterceptor is a factory, but it is resolved here once per client build, so the
        // client keeps that single instance.
        OkHttpClient.Builder withUserAgent = withSpecs.b((Interceptor) single.b(Reflection.getOrCreateKotlinClass(UserAgentInterceptor.class), null, null));
        TimeUnit unit = TimeUnit.SECONDS;
        return withUserAgent.g(30L, unit).N(30L, unit).c();
    }

    /**
     * Factory: each lookup builds a new Retrofit instance, and all of them are backed by the
     * shared qualified client.
     */
    public static final IAdvertisingApi createAdvertisingApi(Scope factory, ParametersHolder it) {
        Intrinsics.checkNotNullParameter(factory, "$this$factory");
        Intrinsics.checkNotNullParameter(it, "it");
        Object api = new Retrofit.Builder().b("https://ads.example").a(Af.a_2.f()).f((OkHttpClient) factory.b(Reflection.getOrCreateKotlinClass(OkHttpClient.class), QualifierKt.b("advertisement-http"), null)).d().b(IAdvertisingApi.class);
        Intrinsics.checkNotNullExpressionValue(api, "create(...)");
        return (IAdvertisingApi) api;
    }

    public static final Module getAdvertisementModule() {
        return advertisementModule;
    }
}
