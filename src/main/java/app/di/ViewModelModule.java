/*
 * Declares how Koin builds LoginViewModel as a factory definition, so each request gets a new
 * instance, in a module held by a static field. The field's initializer passes b_2.b a lambda that
 * runs declareViewModels. That method indexes the LoginViewModel factory and then passes the same
 * module to FolderViewModelDefinitions.declareFolderViewModels. At resolution time,
 * createViewModel fetches twelve collaborators from the requesting scope and passes them to the
 * LoginViewModel constructor.
 */
package app.di;

import kotlin.jvm.internal.Reflection;

import app.account.AccountSyncer;

import kotlinx.coroutines.CoroutineDispatcher;

import android.app.Application;

import app.attachments.Analytics;
import app.attachments.NetworkStatus;
import app.attachments.QueryValidator;

import app.contacts.repository.ContactRepository;

import mail.sync.AccountRepository;
import mail.sync.AppSettingRepository;
import mail.sync.AppVersionInfo;

import org.koin.core.definition.Kind;
import org.koin.core.definition.KoinDefinition;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.koin.core.module.Module;

import app.login.LoginViewModel;

import org.koin.core.qualifier.QualifierKt;
import org.koin.core.qualifier.StringQualifier;
import org.koin.core.registry.ScopeRegistry;

import mail.notification.NotificationRepository;

import kotlin.collections.CollectionsKt;

import qf.b_2;

import sync.Synchronizer;
import org.koin.android.ext.koin.ModuleExtKt;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.instance.FactoryInstanceFactory;
import kotlin.jvm.internal.Intrinsics;

public abstract class ViewModelModule {
    /**
     * Set once when the class loads, and the lambda hands all definition work to
     * declareViewModels.
     */
    public static final Module module = b_2.b(false, (Function1<Module, Unit>) module -> {
        return declareViewModels(module);
    }, 1, (Object) null);

    public static final Module getModule() {
        return module;
    }

    // Registers LoginViewModel as a factory definition in the module.
    public static final Unit declareViewModels(Module $this$module) {
        Intrinsics.checkNotNullParameter($this$module, "$this$module");
        // The lambda adapts the static createViewModel to the Function2 the BeanDefinition takes,
        // and Koin calls it on every request because the kind is Factory.
        Function2<Scope, ParametersHolder, LoginViewModel> createViewModel = (scope, params) -> {
            return createViewModel(scope, params);
        };
        StringQualifier qualifier = ScopeRegistry.Companion.getRootScopeQualifier();
        // Kind is Factory and the wrapper is FactoryInstanceFactory, with no created-at-start
        // step. SingletonModule differs on all three points.
        Kind kind = Kind.Factory;
        List list = CollectionsKt.emptyList();
        // The null argument leaves the definition unqualified, so a plain lookup by LoginViewModel
        // class finds it. The empty list binds no secondary types.
        BeanDefinition definition = new BeanDefinition(qualifier, Reflection.getOrCreateKotlinClass(LoginViewModel.class), null, createViewModel, kind, list);
        FactoryInstanceFactory factory = new FactoryInstanceFactory(definition);
        // Indexing makes the factory findable by its primary type, and this must happen before the
        // module is loaded for the definition to be visible.
        $this$module.indexPrimaryType(factory);
        new KoinDefinition($this$module, factory);
        // This runs after the LoginViewModel factory is indexed and receives the same module, so
        // its definitions are part of this module too.
        mail.home.FolderViewModelDefinitions.declareFolderViewModels($this$module);
        return Unit.INSTANCE;
    }

    public static final LoginViewModel createViewModel(Scope $this$viewModel, ParametersHolder it) {
        Intrinsics.checkNotNullParameter($this$viewModel, "$this$viewModel");
        Intrinsics.checkNotNullParameter(it, "it");
        // Lookups run in this order, which differs from the constructor's argument order. If any
        // type has no definition, Koin throws here and no ViewModel is built.
        Object accountRepository = $this$viewModel.get(Reflection.getOrCreateKotlinClass(AccountRepository.class), null, null);
        Object notificationRepository = $this$viewModel.get(Reflection.getOrCreateKotlinClass(NotificationRepository.class), null, null);
        Object appSettingRepository = $this$viewModel.get(Reflection.getOrCreateKotlinClass(AppSettingRepository.class), null, null);
        Object contactRepository = $this$viewModel.get(Reflection.getOrCreateKotlinClass(ContactRepository.class), null, null);
        // SingletonModule registers an AccountSyncer singleton, so with that module loaded, every
        // new LoginViewModel receives the same instance.
        Object accountSyncer = $this$viewModel.get(Reflection.getOrCreateKotlinClass(AccountSyncer.class), null, null);
        Object analytics = $this$viewModel.get(Reflection.getOrCreateKotlinClass(Analytics.class), null, null);
        // The Application comes from the Android context bound to the Koin container, not from a
        // lookup by class.
        Application application = ModuleExtKt.androidApplication($this$viewModel);
        Object appVersionInfo = $this$viewModel.get(Reflection.getOrCreateKotlinClass(AppVersionInfo.class), null, null);
        Object networkStatus = $this$viewModel.get(Reflection.getOrCreateKotlinClass(NetworkStatus.class), null, null);
        // This is the only lookup with a named qualifier. A CoroutineDispatcher registered under
        // "DefaultDispatcher" must exist, or this resolution fails.
        Object dispatcher = $this$viewModel.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), QualifierKt.named("DefaultDispatcher"), null);
        Object queryValidator = $this$viewModel.get(Reflection.getOrCreateKotlinClass(QueryValidator.class), null, null);
        Object synchronizer = $this$viewModel.get(Reflection.getOrCreateKotlinClass(Synchronizer.class), null, null);
        // Each value is cast from Object back to its declared type. Application goes first, and
        // the dispatcher and query validator go last.
        return new LoginViewModel(
                application,
                (AccountRepository) accountRepository,
                (AppSettingRepository) appSettingRepository,
                (NotificationRepository) notificationRepository,
                (ContactRepository) contactRepository,
                (Analytics) analytics,
            (AccountSyncer) accountSyncer,
                (Synchronizer) synchronizer,
                (NetworkStatus) networkStatus,
                (AppVersionInfo) appVersionInfo,
                (CoroutineDispatcher) dispatcher,
                (QueryValidator) queryValidator);
    }
}
