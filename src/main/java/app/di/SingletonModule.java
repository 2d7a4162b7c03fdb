/*
 * Registers one shared AccountSyncer, built as an AccountMigration, in a Koin module held by a
 * static field. The field's initializer passes b_2.b a lambda that runs declareServices on the
 * module. declareServices wraps createService in a Singleton BeanDefinition under the root scope
 * qualifier and indexes it. On first resolution, createService pulls four collaborators from the
 * scope.
 */
package app.di;

import kotlin.jvm.internal.Reflection;

import app.account.AccountMigration;
import app.account.AccountSyncer;

import app.account2.AccountManager;

import mail.sync.AccountRepository;
import mail.sync.AppSettingRepository;

import org.koin.core.definition.Kind;
import org.koin.core.definition.KoinDefinition;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.koin.core.module.Module;

import mail.notification.NotificationRepository;

import kotlin.collections.CollectionsKt;

import qf.b_2;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.qualifier.StringQualifier;
import kotlin.jvm.internal.Intrinsics;
import org.koin.core.registry.ScopeRegistry;

public abstract class SingletonModule {
    /**
     * Set once when the class loads, and the lambda hands all definition work to declareServices.
     */
    public static final Module module = b_2.b(false, (Function1<Module, Unit>) module -> {
        return declareServices(module);
    }, 1, (Object) null);

    public static final Module getModule() {
        return module;
    }

    // Registers AccountSyncer as a singleton definition in the module.
    public static final Unit declareServices(Module $this$module) {
        Intrinsics.checkNotNullParameter($this$module, "$this$module");
        // The lambda adapts the static createService to the Function2 the BeanDefinition takes,
        // and Koin calls it with the resolving scope and parameters.
        Function2<Scope, ParametersHolder, AccountSyncer> createService = (scope, params) -> {
            return createService(scope, params);
        };
        StringQualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        // Singleton kind uses the SingleInstanceFactory wrapper, where factories use
        // FactoryInstanceFactory.
        Kind kind = Kind.Singleton;
        List list = CollectionsKt.emptyList();
        // The null argument leaves the definition unqualified, so a plain lookup by AccountSyncer
        // finds it. The empty list binds no secondary types.
        BeanDefinition definition = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(AccountSyncer.class), null, createService, kind, list);
        SingleInstanceFactory instance = new SingleInstanceFactory(definition);
        $this$module.indexPrimaryType(instance);
        // The instance is always indexed, but is prepared for creation at start only when
        // the module is created at start.
        if ($this$module.get_createdAtStart()) {
            $this$module.prepareForCreationAtStart(instance);
        }
        new KoinDefinition($this$module, instance);
        return Unit.INSTANCE;
    }

    public static final AccountSyncer createService(Scope $this$single, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$single, "$this$single");
        Intrinsics.checkNotNullParameter(it, "it");
        // The concrete AccountMigration is returned as an AccountSyncer. Each of its four
        // dependencies is resolved by class from the same scope, with no qualifier or parameters,
        // so each must be defined in a loaded module.
        return new AccountMigration((AccountManager) $this$single.get(Reflection.getOrCreateKotlinClass(AccountManager.class), null, null), (AccountRepository) $this$single.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null), (NotificationRepository) $this$single.get(Reflection.getOrCreateKotlinClass(NotificationRepository.class), null, null), (AppSettingRepository) $this$single.get(Reflection.getOrCreateKotlinClass(AppSettingRepository.class), null, null));
    }
}
