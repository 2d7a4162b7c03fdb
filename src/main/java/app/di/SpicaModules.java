/*
 * Wires the Spica mail API into a Koin module: it registers three named OkHttpClient singletons,
 * the interceptors some of them use, four Retrofit API factories and the component factories that
 * sit on top of them. A lookup of ISpica runs createSpicaImpl, which resolves ten components. Each
 * component resolves the IO dispatcher and one or two Retrofit APIs. Each API builder resolves a
 * qualified OkHttpClient, and building that client in turn resolves the TLS ConnectionSpec and the
 * interceptors. The singletons (clients, Gson, rate-limit and token-auth interceptors) are shared
 * state; every other type is rebuilt on each lookup. System properties can override the base URLs,
 * and the same properties decide whether a client also allows cleartext.
 */
package app.di;

import app.attachments.Analytics;
import app.attachments.KeyValueStore;
import app.attachments.QueryValidator;
import app.attachments.UserAgent;

import app.auth.DeviceHeaderInterceptor;
import app.auth.RateLimitInterceptor;
import app.auth.RetryInterceptor;
import app.auth.TokenAuthInterceptor;

import app.loadstate.AccountState;
import app.loadstate.DeviceIdProvider;

import app.main.DefaultFlags;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.meldalio.mail.spica.api.CampaignDialog;
import de.meldalio.mail.spica.api.ISpica;
import de.meldalio.mail.spica.api.SpicaContacts;
import de.meldalio.mail.spica.api.SpicaEmailConfig;
import de.meldalio.mail.spica.api.SpicaEmails;
import de.meldalio.mail.spica.api.SpicaFolders;
import de.meldalio.mail.spica.api.SpicaImpl;
import de.meldalio.mail.spica.api.SpicaNotifications;
import de.meldalio.mail.spica.api.SpicaPreferences;
import de.meldalio.mail.spica.api.SpicaSearch;
import de.meldalio.mail.spica.api.SpicaStorageInfo;
import de.meldalio.mail.spica.api.SpicaUtils;
import de.meldalio.mail.spica.mapper.APICampaignDialogMapper;
import de.meldalio.mail.spica.service.ICampaignDialogApi;
import de.meldalio.mail.spica.service.IConfigurationApi;
import de.meldalio.mail.spica.service.ISpicaRetrofitApi;
import de.meldalio.mail.spica.service.ITpnsRetrofitApi;

import java.time.Duration;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Reflection;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import kotlinx.coroutines.CoroutineDispatcher;

import mail.sync.LoginRepository;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.KoinDefinition;
import org.koin.core.instance.FactoryInstanceFactory;
import org.koin.core.instance.SingleInstanceFactory;
import org.koin.core.module.Module;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.qualifier.QualifierKt;
import org.koin.core.registry.ScopeRegistry;
import org.koin.core.scope.Scope;
import org.koin.dsl.ModuleDSLKt;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;
import timber.log.Timber;

/**
 * Holds only static members. Each create method has the (Scope, ParametersHolder) shape of a Koin
 * definition lambda, and none of them reads the parameters, so values passed with parametersOf are
 * ignored.
 */
public abstract class SpicaModules {
  /**
   * Built once at class initialisation with createdAtStart set to false. The get_createdAtStart()
   * checks in defineSpicaModule are therefore false for this module, and each singleton is built
   * lazily on its first lookup. The module must be loaded into Koin before any of its types can be
   * resolved.
   */
  public static final Module spicaModule = ModuleDSLKt.module(false, SpicaModules::defineSpicaModule);

  /**
   * Returns the same Module instance held in the field, not a fresh module, so every caller loads
   * identical definition objects.
   */
  public static final Module getSpicaModule() {
    return spicaModule;
  }

  /**
   * Registers each definition by hand. For every type it wraps a creator method in a
   * BeanDefinition keyed by root scope, Kotlin class and an optional qualifier. It then picks
   * SingleInstanceFactory (one cached instance) or FactoryInstanceFactory (new instance per
   * lookup) and indexes the result on the module. Dependencies are only looked up when an instance
   * is requested, so a definition may refer to types registered further down, and the registration
   * order does not matter.
   */
  public static final Unit defineSpicaModule(Module $this$module) {
    // All definitions use the root scope qualifier, so they resolve from Koin's global scope and
    // live as long as that scope, not in any narrower scope.
    ScopeRegistry.Companion scopeRegistry = ScopeRegistry.Companion;
    // The Singleton kind is always paired with SingleInstanceFactory and the Factory kind with
    // FactoryInstanceFactory below, so the declared kind matches how instances are cached.
    Kind singleton = Kind.Singleton;
    Kind factory = Kind.Factory;

    // One RateLimitInterceptor instance serves every request of the spica-http client, the only
    // client that adds it.
    Function2<Scope, ParametersHolder, RateLimitInterceptor> rateLimitDefinition = SpicaModules::createSimpleService;
    // The arguments are scope qualifier, primary type, type qualifier, creator, kind and secondary
    // types. The qualifier is null, so lookups use the plain type. The secondary-type list is
    // empty, so this bean is found only as RateLimitInterceptor and never as a plain Interceptor.
    BeanDefinition rateLimitBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(RateLimitInterceptor.class), null, rateLimitDefinition, singleton, CollectionsKt.emptyList());
    SingleInstanceFactory rateLimitFactory = new SingleInstanceFactory(rateLimitBean);
    // indexPrimaryType stores the factory under a key built from type, qualifier and scope. A
    // second definition with the same key would collide with this one, subject to Koin's override
    // setting.
    $this$module.indexPrimaryType(rateLimitFactory);
    // Only the singleton definitions carry this check; factory definitions have no cached instance
    // to prepare at start.
    if ($this$module.get_createdAtStart()) {
      $this$module.prepareForCreationAtStart(rateLimitFactory);
    }
    // This wrapper is what the DSL would return for chaining options such as bind. It is
    // discarded, so no secondary types or callbacks are attached.
    new KoinDefinition($this$module, rateLimitFactory);

    // The TokenAuthInterceptor singleton is built by createEmailAdapter, despite that method's
    // name.
    Function2<Scope, ParametersHolder, TokenAuthInterceptor> tokenAuthDefinition = SpicaModules::createEmailAdapter;
    BeanDefinition tokenAuthBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(TokenAuthInterceptor.class), null, tokenAuthDefinition, singleton, CollectionsKt.emptyList());
    SingleInstanceFactory tokenAuthFactory = new SingleInstanceFactory(tokenAuthBean);
    $this$module.indexPrimaryType(tokenAuthFactory);
    if ($this$module.get_createdAtStart()) {
      $this$module.prepareForCreationAtStart(tokenAuthFactory);
    }
    new KoinDefinition($this$module, tokenAuthFactory);

    // DeviceHeaderInterceptor is a factory, but within this module it is fetched only while the
    // spica-http singleton is built, so that client keeps the one instance it got at that moment.
    Function2<Scope, ParametersHolder, DeviceHeaderInterceptor> deviceHeaderDefinition = SpicaModules::createFactoryService;
    BeanDefinition deviceHeaderBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(DeviceHeaderInterceptor.class), null, deviceHeaderDefinition, factory, CollectionsKt.emptyList());
    FactoryInstanceFactory deviceHeaderFactory = new FactoryInstanceFactory(deviceHeaderBean);
    $this$module.indexPrimaryType(deviceHeaderFactory);
    new KoinDefinition($this$module, deviceHeaderFactory);

    // RetryInterceptor is built by createDefaultService. As with the device-header interceptor,
    // the spica-http client holds the single instance it resolved at build time.
    Function2<Scope, ParametersHolder, RetryInterceptor> retryDefinition = SpicaModules::createDefaultService;
    BeanDefinition retryBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(RetryInterceptor.class), null, retryDefinition, factory, CollectionsKt.emptyList());
    FactoryInstanceFactory retryFactory = new FactoryInstanceFactory(retryBean);
    $this$module.indexPrimaryType(retryFactory);
    new KoinDefinition($this$module, retryFactory);

    // Logging is a factory, so each client that adds it under DefaultFlags.DISABLED_FLAG gets its
    // own HttpLoggingInterceptor. All of them write through logSpicaMessage.
    Function2<Scope, ParametersHolder, HttpLoggingInterceptor> loggingDefinition = SpicaModules::createLoggingInterceptor;
    BeanDefinition loggingBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(HttpLoggingInterceptor.class), null, loggingDefinition, factory, CollectionsKt.emptyList());
    FactoryInstanceFactory loggingFactory = new FactoryInstanceFactory(loggingBean);
    $this$module.indexPrimaryType(loggingFactory);
    new KoinDefinition($this$module, loggingFactory);

    // The three OkHttpClient singletons share one type and differ only by qualifier. Lookups must
    // pass the exact same named string; an unqualified get of OkHttpClient matches none of them.
    Qualifier spicaHttpQualifier = QualifierKt.named("spica-http");
    Function2<Scope, ParametersHolder, OkHttpClient> spicaHttpDefinition = SpicaModules::createSpicaHttpClient;
    BeanDefinition spicaHttpBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(OkHttpClient.class), spicaHttpQualifier, spicaHttpDefinition, singleton, CollectionsKt.emptyList());
    SingleInstanceFactory spicaHttpFactory = new SingleInstanceFactory(spicaHttpBean);
    $this$module.indexPrimaryType(spicaHttpFactory);
    if ($this$module.get_createdAtStart()) {
      $this$module.prepareForCreationAtStart(spicaHttpFactory);
    }
    new KoinDefinition($this$module, spicaHttpFactory);

    // This client serves IConfigurationApi. It has the same TLS handling and timeouts as
    // spica-http but none of the rate-limit, token-auth, retry or device-header interceptors.
    Qualifier configurationHttpQualifier = QualifierKt.named("configuration-http");
    Function2<Scope, ParametersHolder, OkHttpClient> configurationHttpDefinition = SpicaModules::createConfigurationHttpClient;
    BeanDefinition configurationHttpBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(OkHttpClient.class), configurationHttpQualifier, configurationHttpDefinition, singleton, CollectionsKt.emptyList());
    SingleInstanceFactory configurationHttpFactory = new SingleInstanceFactory(configurationHttpBean);
    $this$module.indexPrimaryType(configurationHttpFactory);
    if ($this$module.get_createdAtStart()) {
      $this$module.prepareForCreationAtStart(configurationHttpFactory);
    }
    new KoinDefinition($this$module, configurationHttpFactory);

    // Separate from the configuration client, so its connection specs follow its own URL property.
    Qualifier campaignDialogHttpQualifier = QualifierKt.named("campaign-dialog-http");
    Function2<Scope, ParametersHolder, OkHttpClient> campaignDialogHttpDefinition = SpicaModules::createCampaignDialogHttpClient;
    BeanDefinition campaignDialogHttpBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(OkHttpClient.class), campaignDialogHttpQualifier, campaignDialogHttpDefinition, singleton, CollectionsKt.emptyList());
    SingleInstanceFactory campaignDialogHttpFactory = new SingleInstanceFactory(campaignDialogHttpBean);
    $this$module.indexPrimaryType(campaignDialogHttpFactory);
    if ($this$module.get_createdAtStart()) {
      $this$module.prepareForCreationAtStart(campaignDialogHttpFactory);
    }
    new KoinDefinition($this$module, campaignDialogHttpFactory);

    // This one shared Gson is injected only into SpicaEmails. The Retrofit converters below each
    // build their own instance through GsonConverterFactory.create(), so changing this builder
    // does not change how API responses are parsed.
    Function2<Scope, ParametersHolder, Gson> gsonDefinition = SpicaModules::createGson;
    BeanDefinition gsonBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(Gson.class), null, gsonDefinition, singleton, CollectionsKt.emptyList());
    SingleInstanceFactory gsonFactory = new SingleInstanceFactory(gsonBean);
    $this$module.indexPrimaryType(gsonFactory);
    if ($this$module.get_createdAtStart()) {
      $this$module.prepareForCreationAtStart(gsonFactory);
    }
    new KoinDefinition($this$module, gsonFactory);

    // Each Spica component is a factory. Every lookup builds a fresh object with a fresh Retrofit
    // proxy, while the proxies still share the singleton OkHttpClients and their connection pools.
    Function2<Scope, ParametersHolder, SpicaContacts> contactsDefinition = SpicaModules::createSpicaContacts;
    BeanDefinition contactsBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SpicaContacts.class), null, contactsDefinition, factory, CollectionsKt.emptyList());
    FactoryInstanceFactory contactsFactory = new FactoryInstanceFactory(contactsBean);
    $this$module.indexPrimaryType(contactsFactory);
    new KoinDefinition($this$module, contactsFactory);

    Function2<Scope, ParametersHolder, SpicaEmailConfig> emailConfigDefinition = SpicaModules::createSpicaEmailConfig;
    BeanDefinition emailConfigBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SpicaEmailConfig.class), null, emailConfigDefinition, factory, CollectionsKt.emptyList());
    FactoryInstanceFactory emailConfigFactory = new FactoryInstanceFactory(emailConfigBean);
    $this$module.indexPrimaryType(emailConfigFactory);
    new KoinDefinition($this$module, emailConfigFactory);

    Function2<Scope, ParametersHolder, SpicaNotifications> notificationsDefinition = SpicaModules::createSpicaNotifications;
    BeanDefinition notificationsBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SpicaNotifications.class), null, notificationsDefinition, factory, CollectionsKt.emptyList());
    FactoryInstanceFactory notificationsFactory = new FactoryInstanceFactory(notificationsBean);
    $this$module.indexPrimaryType(notificationsFactory);
    new KoinDefinition($this$module, notificationsFactory);

    Function2<Scope, ParametersHolder, SpicaSearch> searchDefinition = SpicaModules::createSpicaSearch;
    BeanDefinition searchBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SpicaSearch.class), null, searchDefinition, factory, CollectionsKt.emptyList());
    FactoryInstanceFactory searchFactory = new FactoryInstanceFactory(searchBean);
    $this$module.indexPrimaryType(searchFactory);
    new KoinDefinition($this$module, searchFactory);

    Function2<Scope, ParametersHolder, SpicaUtils> utilsDefinition = SpicaModules::createSpicaUtils;
    BeanDefinition utilsBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SpicaUtils.class), null, utilsDefinition, factory, CollectionsKt.emptyList());
    FactoryInstanceFactory utilsFactory = new FactoryInstanceFactory(utilsBean);
    $this$module.indexPrimaryType(utilsFactory);
    new KoinDefinition($this$module, utilsFactory);

    // SpicaEmails is the only component that resolves the Gson singleton.
    Function2<Scope, ParametersHolder, SpicaEmails> emailsDefinition = SpicaModules::createSpicaEmails;
    BeanDefinition emailsBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SpicaEmails.class), null, emailsDefinition, factory, CollectionsKt.emptyList());
    FactoryInstanceFactory emailsFactory = new FactoryInstanceFactory(emailsBean);
    $this$module.indexPrimaryType(emailsFactory);
    new KoinDefinition($this$module, emailsFactory);

    Function2<Scope, ParametersHolder, SpicaFolders> foldersDefinition = SpicaModules::createSpicaFolders;
    BeanDefinition foldersBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SpicaFolders.class), null, foldersDefinition, factory, CollectionsKt.emptyList());
    FactoryInstanceFactory foldersFactory = new FactoryInstanceFactory(foldersBean);
    $this$module.indexPrimaryType(foldersFactory);
    new KoinDefinition($this$module, foldersFactory);

    // SpicaPreferences takes both the main API and the configuration API, so its calls go out
    // through two different OkHttpClients.
    Function2<Scope, ParametersHolder, SpicaPreferences> preferencesDefinition = SpicaModules::createSpicaPreferences;
    BeanDefinition preferencesBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SpicaPreferences.class), null, preferencesDefinition, factory, CollectionsKt.emptyList());
    FactoryInstanceFactory preferencesFactory = new FactoryInstanceFactory(preferencesBean);
    $this$module.indexPrimaryType(preferencesFactory);
    new KoinDefinition($this$module, preferencesFactory);

    Function2<Scope, ParametersHolder, SpicaStorageInfo> storageInfoDefinition = SpicaModules::createSpicaStorageInfo;
    BeanDefinition storageInfoBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(SpicaStorageInfo.class), null, storageInfoDefinition, factory, CollectionsKt.emptyList());
    FactoryInstanceFactory storageInfoFactory = new FactoryInstanceFactory(storageInfoBean);
    $this$module.indexPrimaryType(storageInfoFactory);
    new KoinDefinition($this$module, storageInfoFactory);

    // CampaignDialog depends on the campaign-dialog API and its mapper rather than on
    // ISpicaRetrofitApi.
    Function2<Scope, ParametersHolder, CampaignDialog> campaignDialogDefinition = SpicaModules::createCampaignDialog;
    BeanDefinition campaignDialogBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(CampaignDialog.class), null, campaignDialogDefinition, factory, CollectionsKt.emptyList());
    FactoryInstanceFactory campaignDialogFactory = new FactoryInstanceFactory(campaignDialogBean);
    $this$module.indexPrimaryType(campaignDialogFactory);
    new KoinDefinition($this$module, campaignDialogFactory);

    Function2<Scope, ParametersHolder, APICampaignDialogMapper> mapperDefinition = SpicaModules::createCampaignDialogMapper;
    BeanDefinition mapperBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(APICampaignDialogMapper.class), null, mapperDefinition, factory, CollectionsKt.emptyList());
    FactoryInstanceFactory mapperFactory = new FactoryInstanceFactory(mapperBean);
    $this$module.indexPrimaryType(mapperFactory);
    new KoinDefinition($this$module, mapperFactory);

    // Registered under the ISpica interface. Callers must ask for ISpica, because SpicaImpl itself
    // is not a lookup key.
    Function2<Scope, ParametersHolder, ISpica> spicaDefinition = SpicaModules::createSpicaImpl;
    BeanDefinition spicaBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ISpica.class), null, spicaDefinition, factory, CollectionsKt.emptyList());
    FactoryInstanceFactory spicaFactory = new FactoryInstanceFactory(spicaBean);
    $this$module.indexPrimaryType(spicaFactory);
    new KoinDefinition($this$module, spicaFactory);

    // The four Retrofit API types are factories. Each lookup runs the Retrofit builder again and
    // re-reads its base-URL property, so a property changed at runtime affects APIs created
    // afterwards. The connection specs of clients that are already built stay unchanged.
    Function2<Scope, ParametersHolder, ISpicaRetrofitApi> spicaApiDefinition = SpicaModules::createSpicaRetrofitApi;
    BeanDefinition spicaApiBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ISpicaRetrofitApi.class), null, spicaApiDefinition, factory, CollectionsKt.emptyList());
    FactoryInstanceFactory spicaApiFactory = new FactoryInstanceFactory(spicaApiBean);
    $this$module.indexPrimaryType(spicaApiFactory);
    new KoinDefinition($this$module, spicaApiFactory);

    Function2<Scope, ParametersHolder, IConfigurationApi> configurationApiDefinition = SpicaModules::createConfigurationApi;
    BeanDefinition configurationApiBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(IConfigurationApi.class), null, configurationApiDefinition, factory, CollectionsKt.emptyList());
    FactoryInstanceFactory configurationApiFactory = new FactoryInstanceFactory(configurationApiBean);
    $this$module.indexPrimaryType(configurationApiFactory);
    new KoinDefinition($this$module, configurationApiFactory);

    // The TPNS API is a separate Retrofit proxy that reuses the spica-http client, as
    // createTpnsRetrofitApi shows.
    Function2<Scope, ParametersHolder, ITpnsRetrofitApi> tpnsApiDefinition = SpicaModules::createTpnsRetrofitApi;
    BeanDefinition tpnsApiBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ITpnsRetrofitApi.class), null, tpnsApiDefinition, factory, CollectionsKt.emptyList());
    FactoryInstanceFactory tpnsApiFactory = new FactoryInstanceFactory(tpnsApiBean);
    $this$module.indexPrimaryType(tpnsApiFactory);
    new KoinDefinition($this$module, tpnsApiFactory);

    Function2<Scope, ParametersHolder, ICampaignDialogApi> campaignDialogApiDefinition = SpicaModules::createCampaignDialogApi;
    BeanDefinition campaignDialogApiBean = new BeanDefinition(scopeRegistry.getRootScopeQualifier(), Reflection.getOrCreateKotlinClass(ICampaignDialogApi.class), null, campaignDialogApiDefinition, factory, CollectionsKt.emptyList());
    FactoryInstanceFactory campaignDialogApiFactory = new FactoryInstanceFactory(campaignDialogApiBean);
    $this$module.indexPrimaryType(campaignDialogApiFactory);
    new KoinDefinition($this$module, campaignDialogApiFactory);
    // Returning Unit satisfies the Kotlin function type that ModuleDSLKt.module expects for the
    // definition block.
    return Unit.INSTANCE;
  }

  /**
   * Creator for the RateLimitInterceptor singleton; it needs nothing from the scope.
   */
  public static final RateLimitInterceptor createSimpleService(Scope $this$single, ParametersHolder it) {
    return new RateLimitInterceptor();
  }

  public static final TokenAuthInterceptor createEmailAdapter(Scope $this$single, ParametersHolder it) {
    // Resolves four unqualified dependencies in constructor-argument order. None of them is
    // defined in this module, so LoginRepository, Analytics, QueryValidator and KeyValueStore must
    // come from another loaded module. Otherwise get throws the first time the spica-http client
    // is built.
    return new TokenAuthInterceptor((LoginRepository) $this$single.get(Reflection.getOrCreateKotlinClass(LoginRepository.class), null, null), (Analytics) $this$single.get(Reflection.getOrCreateKotlinClass(Analytics.class), null, null), (QueryValidator) $this$single.get(Reflection.getOrCreateKotlinClass(QueryValidator.class), null, null), (KeyValueStore) $this$single.get(Reflection.getOrCreateKotlinClass(KeyValueStore.class), null, null));
  }

  public static final Gson createGson(Scope $this$single, ParametersHolder it) {
    // Uses the default GsonBuilder settings: no custom type adapters, null fields left out when
    // serialising, and field names used unchanged.
    Gson gson = new GsonBuilder().create();
    return gson;
  }

  public static final SpicaContacts createSpicaContacts(Scope $this$factory, ParametersHolder it) {
    // The qualifier string must match, case included, the name under which the IO
    // CoroutineDispatcher is declared. An unqualified lookup would not find it.
    Qualifier ioQualifier = QualifierKt.named("IODispatcher");
    CoroutineDispatcher dispatcher = (CoroutineDispatcher) $this$factory.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), ioQualifier, null);
    // A fresh ISpicaRetrofitApi proxy per component, because the API is a factory definition.
    ISpicaRetrofitApi api = (ISpicaRetrofitApi) $this$factory.get(Reflection.getOrCreateKotlinClass(ISpicaRetrofitApi.class), null, null);
    return new SpicaContacts(dispatcher, api);
  }

  public static final SpicaEmailConfig createSpicaEmailConfig(Scope $this$factory, ParametersHolder it) {
    Qualifier ioQualifier = QualifierKt.named("IODispatcher");
    CoroutineDispatcher dispatcher = (CoroutineDispatcher) $this$factory.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), ioQualifier, null);
    ISpicaRetrofitApi api = (ISpicaRetrofitApi) $this$factory.get(Reflection.getOrCreateKotlinClass(ISpicaRetrofitApi.class), null, null);
    return new SpicaEmailConfig(dispatcher, api);
  }

  public static final SpicaNotifications createSpicaNotifications(Scope $this$factory, ParametersHolder it) {
    Qualifier ioQualifier = QualifierKt.named("IODispatcher");
    CoroutineDispatcher dispatcher = (CoroutineDispatcher) $this$factory.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), ioQualifier, null);
    ISpicaRetrofitApi api = (ISpicaRetrofitApi) $this$factory.get(Reflection.getOrCreateKotlinClass(ISpicaRetrofitApi.class), null, null);
    // Notifications use two endpoints, the Spica API and TPNS, and both go through the spica-http
    // client.
    ITpnsRetrofitApi tpnsApi = (ITpnsRetrofitApi) $this$factory.get(Reflection.getOrCreateKotlinClass(ITpnsRetrofitApi.class), null, null);
    return new SpicaNotifications(dispatcher, api, tpnsApi);
  }

  public static final SpicaSearch createSpicaSearch(Scope $this$factory, ParametersHolder it) {
    Qualifier ioQualifier = QualifierKt.named("IODispatcher");
    CoroutineDispatcher dispatcher = (CoroutineDispatcher) $this$factory.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), ioQualifier, null);
    ISpicaRetrofitApi api = (ISpicaRetrofitApi) $this$factory.get(Reflection.getOrCreateKotlinClass(ISpicaRetrofitApi.class), null, null);
    return new SpicaSearch(dispatcher, api);
  }

  public static final SpicaUtils createSpicaUtils(Scope $this$factory, ParametersHolder it) {
    Qualifier ioQualifier = QualifierKt.named("IODispatcher");
    CoroutineDispatcher dispatcher = (CoroutineDispatcher) $this$factory.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), ioQualifier, null);
    ISpicaRetrofitApi api = (ISpicaRetrofitApi) $this$factory.get(Reflection.getOrCreateKotlinClass(ISpicaRetrofitApi.class), null, null);
    return new SpicaUtils(dispatcher, api);
  }

  public static final SpicaEmails createSpicaEmails(Scope $this$factory, ParametersHolder it) {
    Qualifier ioQualifier = QualifierKt.named("IODispatcher");
    CoroutineDispatcher dispatcher = (CoroutineDispatcher) $this$factory.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), ioQualifier, null);
    ISpicaRetrofitApi api = (ISpicaRetrofitApi) $this$factory.get(Reflection.getOrCreateKotlinClass(ISpicaRetrofitApi.class), null, null);
    // The only place the Gson singleton is resolved. On the first call this builds it; later calls
    // reuse the same instance.
    Gson gson = (Gson) $this$factory.get(Reflection.getOrCreateKotlinClass(Gson.class), null, null);
    return new SpicaEmails(dispatcher, api, gson);
  }

  public static final SpicaFolders createSpicaFolders(Scope $this$factory, ParametersHolder it) {
    Qualifier ioQualifier = QualifierKt.named("IODispatcher");
    CoroutineDispatcher dispatcher = (CoroutineDispatcher) $this$factory.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), ioQualifier, null);
    ISpicaRetrofitApi api = (ISpicaRetrofitApi) $this$factory.get(Reflection.getOrCreateKotlinClass(ISpicaRetrofitApi.class), null, null);
    // Analytics is resolved unqualified, the same way TokenAuthInterceptor gets it, so both see
    // whatever single Analytics definition is loaded.
    Analytics analytics = (Analytics) $this$factory.get(Reflection.getOrCreateKotlinClass(Analytics.class), null, null);
    return new SpicaFolders(dispatcher, api, analytics);
  }

  public static final SpicaPreferences createSpicaPreferences(Scope $this$factory, ParametersHolder it) {
    Qualifier ioQualifier = QualifierKt.named("IODispatcher");
    CoroutineDispatcher dispatcher = (CoroutineDispatcher) $this$factory.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), ioQualifier, null);
    ISpicaRetrofitApi api = (ISpicaRetrofitApi) $this$factory.get(Reflection.getOrCreateKotlinClass(ISpicaRetrofitApi.class), null, null);
    // Resolving IConfigurationApi here builds the configuration-http singleton on first use.
    IConfigurationApi configurationApi = (IConfigurationApi) $this$factory.get(Reflection.getOrCreateKotlinClass(IConfigurationApi.class), null, null);
    return new SpicaPreferences(dispatcher, api, configurationApi);
  }

  public static final SpicaStorageInfo createSpicaStorageInfo(Scope $this$factory, ParametersHolder it) {
    Qualifier ioQualifier = QualifierKt.named("IODispatcher");
    CoroutineDispatcher dispatcher = (CoroutineDispatcher) $this$factory.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), ioQualifier, null);
    ISpicaRetrofitApi api = (ISpicaRetrofitApi) $this$factory.get(Reflection.getOrCreateKotlinClass(ISpicaRetrofitApi.class), null, null);
    return new SpicaStorageInfo(dispatcher, api);
  }

  public static final DeviceHeaderInterceptor createFactoryService(Scope $this$factory, ParametersHolder it) {
    // Built by createFactoryService. UserAgent, DeviceIdProvider and AccountState are resolved
    // from the scope and must be defined in another loaded module. The result is cast to
    // Interceptor where the spica-http client adds it.
    return new DeviceHeaderInterceptor((UserAgent) $this$factory.get(Reflection.getOrCreateKotlinClass(UserAgent.class), null, null), (DeviceIdProvider) $this$factory.get(Reflection.getOrCreateKotlinClass(DeviceIdProvider.class), null, null), (AccountState) $this$factory.get(Reflection.getOrCreateKotlinClass(AccountState.class), null, null));
  }

  public static final CampaignDialog createCampaignDialog(Scope $this$factory, ParametersHolder it) {
    Qualifier ioQualifier = QualifierKt.named("IODispatcher");
    CoroutineDispatcher dispatcher = (CoroutineDispatcher) $this$factory.get(Reflection.getOrCreateKotlinClass(CoroutineDispatcher.class), ioQualifier, null);
    ICampaignDialogApi api = (ICampaignDialogApi) $this$factory.get(Reflection.getOrCreateKotlinClass(ICampaignDialogApi.class), null, null);
    // A fresh mapper on each lookup; APICampaignDialogMapper is built with its no-argument
    // constructor.
    APICampaignDialogMapper mapper = (APICampaignDialogMapper) $this$factory.get(Reflection.getOrCreateKotlinClass(APICampaignDialogMapper.class), null, null);
    return new CampaignDialog(dispatcher, api, mapper);
  }

  public static final APICampaignDialogMapper createCampaignDialogMapper(Scope $this$factory, ParametersHolder it) {
    return new APICampaignDialogMapper();
  }

  public static final ISpica createSpicaImpl(Scope $this$factory, ParametersHolder it) {
    // Resolves ten factory components in constructor order, so a single ISpica lookup creates
    // twelve Retrofit instances and proxies. Nine are ISpicaRetrofitApi (one per component except
    // CampaignDialog), plus one each for configuration, TPNS and campaign dialog. All of them ride
    // on the three singleton clients.
    return new SpicaImpl((SpicaEmailConfig) $this$factory.get(Reflection.getOrCreateKotlinClass(SpicaEmailConfig.class), null, null), (SpicaPreferences) $this$factory.get(Reflection.getOrCreateKotlinClass(SpicaPreferences.class), null, null), (SpicaFolders) $this$factory.get(Reflection.getOrCreateKotlinClass(SpicaFolders.class), null, null), (SpicaEmails) $this$factory.get(Reflection.getOrCreateKotlinClass(SpicaEmails.class), null, null), (SpicaUtils) $this$factory.get(Reflection.getOrCreateKotlinClass(SpicaUtils.class), null, null), (SpicaSearch) $this$factory.get(Reflection.getOrCreateKotlinClass(SpicaSearch.class), null, null), (SpicaNotifications) $this$factory.get(Reflection.getOrCreateKotlinClass(SpicaNotifications.class), null, null), (SpicaContacts) $this$factory.get(Reflection.getOrCreateKotlinClass(SpicaContacts.class), null, null), (SpicaStorageInfo) $this$factory.get(Reflection.getOrCreateKotlinClass(SpicaStorageInfo.class), null, null), (CampaignDialog) $this$factory.get(Reflection.getOrCreateKotlinClass(CampaignDialog.class), null, null));
  }

  public static final ISpicaRetrofitApi createSpicaRetrofitApi(Scope $this$factory, ParametersHolder it) {
    // The base URL comes from a system property with a built-in default. Retrofit rejects a base
    // URL whose path does not end in '/', so an override must keep the trailing slash. Only the
    // Gson converter is added, so bodies other than Retrofit's built-in types are read as JSON.
    Retrofit.Builder builder = new Retrofit.Builder().baseUrl(System.getProperty("meldalio.spica.url", "https://api.mail.example/spica/")).addConverterFactory(GsonConverterFactory.create());
    Qualifier httpQualifier = QualifierKt.named("spica-http");
    // It must be the spica-http singleton, so that these requests pass through the rate-limit,
    // token-auth, retry and device-header interceptors. create returns a dynamic proxy
    // implementing the interface.
    ISpicaRetrofitApi api = builder.client((OkHttpClient) $this$factory.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), httpQualifier, null)).build().create(ISpicaRetrofitApi.class);
    return api;
  }

  public static final IConfigurationApi createConfigurationApi(Scope $this$factory, ParametersHolder it) {
    // Retrofit asks converter factories in the order they were added and uses the first one that
    // accepts a type, so the scalars converter gets first claim here before the Gson one.
    Retrofit.Builder builder = new Retrofit.Builder().baseUrl(System.getProperty("meldalio.configuration.url", "https://services.mail.example/redirects/mailapp-android/")).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create());
    Qualifier httpQualifier = QualifierKt.named("configuration-http");
    // The configuration-http client carries no token-auth interceptor, so calls through
    // IConfigurationApi go out without the main client's token handling.
    IConfigurationApi api = builder.client((OkHttpClient) $this$factory.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), httpQualifier, null)).build().create(IConfigurationApi.class);
    return api;
  }

  public static final ITpnsRetrofitApi createTpnsRetrofitApi(Scope $this$factory, ParametersHolder it) {
    // The same trailing-slash rule applies to the TPNS base URL property. The Gson converter is
    // the only one, so responses are parsed as JSON.
    Retrofit.Builder builder = new Retrofit.Builder().baseUrl(System.getProperty("meldalio.tpns.url", "https://push.mail.example/TPNS/")).addConverterFactory(GsonConverterFactory.create());
    // Reuses the "spica-http" client, so TPNS calls pass through the same interceptor chain and
    // timeouts as ISpicaRetrofitApi.
    Qualifier httpQualifier = QualifierKt.named("spica-http");
    ITpnsRetrofitApi api = builder.client((OkHttpClient) $this$factory.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), httpQualifier, null)).build().create(ITpnsRetrofitApi.class);
    return api;
  }

  public static final ICampaignDialogApi createCampaignDialogApi(Scope $this$factory, ParametersHolder it) {
    // The default campaign-dialog base URL has only the root path. Endpoint paths in
    // ICampaignDialogApi are therefore resolved against the host root unless the property sets a
    // deeper path.
    Retrofit.Builder builder = new Retrofit.Builder().baseUrl(System.getProperty("meldalio.campaigndialog.url", "https://services.mail.example/")).addConverterFactory(GsonConverterFactory.create());
    Qualifier httpQualifier = QualifierKt.named("campaign-dialog-http");
    ICampaignDialogApi api = builder.client((OkHttpClient) $this$factory.get(Reflection.getOrCreateKotlinClass(OkHttpClient.class), httpQualifier, null)).build().create(ICampaignDialogApi.class);
    return api;
  }

  public static final RetryInterceptor createDefaultService(Scope $this$factory, ParametersHolder it) {
    // Creator for RetryInterceptor; it needs nothing from the scope.
    return new RetryInterceptor();
  }

  public static final HttpLoggingInterceptor createLoggingInterceptor(Scope $this$factory, ParametersHolder it) {
    // Each log line is sent to logSpicaMessage, so HTTP logging ends up in Timber and not in
    // OkHttp's default platform logger.
    HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> logSpicaMessage(message));
    // Without this flag the interceptor keeps HttpLoggingInterceptor's default level NONE and logs
    // nothing, even when a client adds it. With the flag, BODY logs request and response lines,
    // headers and bodies.
    if (DefaultFlags.DISABLED_FLAG) {
      logging.setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    return logging;
  }

  public static final void logSpicaMessage(String message) {
    // Timber.tag applies only to the next log call on the current thread, so tag and d must stay
    // together in one chain.
    Timber.tag("Spica").d(message);
  }

  /**
   * OkHttp runs application interceptors in the order they are added: RateLimitInterceptor, then
   * TokenAuthInterceptor, then RetryInterceptor. Network interceptors run after them, and
   * responses pass back through all of them in reverse.
   */
  public static final OkHttpClient createSpicaHttpClient(Scope $this$single, ParametersHolder it) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    Qualifier tlsQualifier = QualifierKt.named("KOIN_TLS_CONNECTION_SPEC");
    // Network interceptors run once for each network attempt, after a connection is chosen.
    // DeviceHeaderInterceptor is added first, so the headers it sets are already in place when the
    // logging interceptor added after it sees the request.
    OkHttpClient.Builder secured = builder.connectionSpecs(connectionSpecs((ConnectionSpec) $this$single.get(Reflection.getOrCreateKotlinClass(ConnectionSpec.class), tlsQualifier, null), "meldalio.spica.url")).addNetworkInterceptor((Interceptor) $this$single.get(Reflection.getOrCreateKotlinClass(DeviceHeaderInterceptor.class), null, null));
    if (DefaultFlags.DISABLED_FLAG) {
      // Because application interceptors run earlier, the logged request also shows any headers
      // TokenAuthInterceptor added.
      secured.addNetworkInterceptor((Interceptor) $this$single.get(Reflection.getOrCreateKotlinClass(HttpLoggingInterceptor.class), null, null));
    }

    // Retry is the innermost application interceptor. Any repeat it makes with chain.proceed goes
    // through the network interceptors again but not through rate limiting or token auth.
    // retryOnConnectionFailure(true) is also OkHttp's default and lets OkHttp retry some
    // connection failures beneath all of these interceptors.
    OkHttpClient.Builder configured = secured.addInterceptor((Interceptor) $this$single.get(Reflection.getOrCreateKotlinClass(RateLimitInterceptor.class), null, null)).addInterceptor((Interceptor) $this$single.get(Reflection.getOrCreateKotlinClass(TokenAuthInterceptor.class), null, null)).addInterceptor((Interceptor) $this$single.get(Reflection.getOrCreateKotlinClass(RetryInterceptor.class), null, null)).retryOnConnectionFailure(true);
    // Duration.ZERO turns the call timeout off
    Duration noTimeout = Duration.ZERO;
    // Connect, read and write are bounded as on the configuration client, so a stalled connect,
    // read or write fails instead of holding the call until the caller cancels it.
    Duration connectTimeout = Duration.ofSeconds(5);
    // Worked example: a server that accepts the connection and then goes silent fails the call
    // after 10 s without a read. A body that arrives one chunk every 9 s never trips the read
    // timeout, and with no call timeout such a call can run without limit.
    Duration ioTimeout = Duration.ofSeconds(10);
    OkHttpClient.Builder withConnect = configured.connectTimeout(connectTimeout);
    OkHttpClient.Builder withRead = withConnect.readTimeout(ioTimeout);
    OkHttpClient.Builder withWrite = withRead.writeTimeout(ioTimeout);
    // build() takes a snapshot of the builder, so the returned singleton is fixed once this method
    // returns.
    return withWrite.callTimeout(noTimeout).build();
  }

  /**
   * Has no application interceptors, so the only automatic retries are OkHttp's own retries on
   * connection failure.
   */
  public static final OkHttpClient createConfigurationHttpClient(Scope $this$single, ParametersHolder it) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    Qualifier tlsQualifier = QualifierKt.named("KOIN_TLS_CONNECTION_SPEC");
    // Passes the same property name that createConfigurationApi reads for its base URL. An http
    // override there therefore also gets a cleartext spec here.
    OkHttpClient.Builder secured = builder.connectionSpecs(connectionSpecs((ConnectionSpec) $this$single.get(Reflection.getOrCreateKotlinClass(ConnectionSpec.class), tlsQualifier, null), "meldalio.configuration.url"));
    if (DefaultFlags.DISABLED_FLAG) {
      secured.addNetworkInterceptor((Interceptor) $this$single.get(Reflection.getOrCreateKotlinClass(HttpLoggingInterceptor.class), null, null));
    }

    OkHttpClient.Builder configured = secured.retryOnConnectionFailure(true);
    DurationUnit seconds = DurationUnit.SECONDS;
    // Kotlin durations are split into whole seconds and the nanosecond part for java.time
    long connect = DurationKt.toDuration(5, seconds);
    Duration connectTimeout = Duration.ofSeconds(Xd.b_2.y(connect), Xd.b_2.A(connect));
    // A 5 s connect limit makes unreachable hosts fail fast, as on the "spica-http" client.
    OkHttpClient.Builder withConnect = configured.connectTimeout(connectTimeout);
    // The 10 s read and write limits match the java.time values on the spica-http client.
    long read = DurationKt.toDuration(10, seconds);
    Duration readTimeout = Duration.ofSeconds(Xd.b_2.y(read), Xd.b_2.A(read));
    OkHttpClient.Builder withRead = withConnect.readTimeout(readTimeout);
    long write = DurationKt.toDuration(10, seconds);
    Duration writeTimeout = Duration.ofSeconds(Xd.b_2.y(write), Xd.b_2.A(write));
    OkHttpClient.Builder withWrite = withRead.writeTimeout(writeTimeout);
    // A zero call timeout, as on spica-http: the call has per-phase limits but no overall
    // deadline.
    Duration noTimeout = Duration.ZERO;
    return withWrite.callTimeout(noTimeout).build();
  }

  /**
   * Matches createConfigurationHttpClient line for line, except for the URL property passed to
   * connectionSpecs.
   */
  public static final OkHttpClient createCampaignDialogHttpClient(Scope $this$single, ParametersHolder it) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    Qualifier tlsQualifier = QualifierKt.named("KOIN_TLS_CONNECTION_SPEC");
    // The campaign-dialog URL property, also read by createCampaignDialogApi, decides whether this
    // client allows cleartext.
    OkHttpClient.Builder secured = builder.connectionSpecs(connectionSpecs((ConnectionSpec) $this$single.get(Reflection.getOrCreateKotlinClass(ConnectionSpec.class), tlsQualifier, null), "meldalio.campaigndialog.url"));
    if (DefaultFlags.DISABLED_FLAG) {
      secured.addNetworkInterceptor((Interceptor) $this$single.get(Reflection.getOrCreateKotlinClass(HttpLoggingInterceptor.class), null, null));
    }

    OkHttpClient.Builder configured = secured.retryOnConnectionFailure(true);
    DurationUnit seconds = DurationUnit.SECONDS;
    // 5 s connect, then 10 s read and 10 s write: the same limits as the other two clients.
    long connect = DurationKt.toDuration(5, seconds);
    Duration connectTimeout = Duration.ofSeconds(Xd.b_2.y(connect), Xd.b_2.A(connect));
    OkHttpClient.Builder withConnect = configured.connectTimeout(connectTimeout);
    long read = DurationKt.toDuration(10, seconds);
    Duration readTimeout = Duration.ofSeconds(Xd.b_2.y(read), Xd.b_2.A(read));
    OkHttpClient.Builder withRead = withConnect.readTimeout(readTimeout);
    long write = DurationKt.toDuration(10, seconds);
    Duration writeTimeout = Duration.ofSeconds(Xd.b_2.y(write), Xd.b_2.A(write));
    OkHttpClient.Builder withWrite = withRead.writeTimeout(writeTimeout);
    Duration noTimeout = Duration.ZERO;
    // Zero call timeout again, so only the connect, read and write limits bound a call.
    return withWrite.callTimeout(noTimeout).build();
  }

  /**
   * The TLS spec, and cleartext too when the setting points the client at a stand-in on http.
   */
  static List<ConnectionSpec> connectionSpecs(ConnectionSpec tls, String urlSetting) {
    // Read once when the client is built. Since the clients are singletons, their spec lists stay
    // fixed after the first lookup, while later property changes still reach newly created
    // Retrofit base URLs.
    String url = System.getProperty(urlSetting);
    // The prefix test is case-sensitive and checks only "http:". An unset property or an https
    // value yields [tls]; a value starting "http:" yields [tls, CLEARTEXT]. With only the TLS
    // spec, OkHttp refuses plain-http URLs with an UnknownServiceException.
    return url != null && url.startsWith("http:") ? CollectionsKt.listOf(tls, ConnectionSpec.CLEARTEXT) : CollectionsKt.listOf(tls);
  }
}
