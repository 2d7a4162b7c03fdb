/*
 * Describes how the app's shared objects are built from the Context and Application passed to the
 * constructor. Each @Provides method either wraps a stored reference or builds one object from
 * other provided ones. Methods marked @Singleton run once per graph; the rest run on every
 * request. Networking forms a chain: the disk cache feeds a started RequestQueue. The image
 * loader, the settings provider and the messaging API service all use that queue. The contacts and
 * calendar services are that one API service cast to other interfaces. The two tracking managers
 * take the stored Application rather than an injected Context.
 */
package de.meldalio.mail.dagger;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.util.DisplayMetrics;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.ImageLoader;

import dagger.Provides;

import de.meldalio.mail.ads.InteractiveMediaAdsManager;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.services.DefaultContactService;
import de.meldalio.mail.emma.services.DefaultEmailMessagingService;
import de.meldalio.mail.emma.services.DefaultLoginService;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.account.login.components.NotificationGenerator;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.emma.services.push.registration.components.FcmRegistrator;
import de.meldalio.mail.emma.services.push.registration.components.SpicaPushRegistrator;
import de.meldalio.mail.emma.services.push.registration.components.TpnsRegistrator;
import de.meldalio.mail.emma.sync.ContactManager;
import de.meldalio.mail.thirdparty.ThirdPartyStorageFactory;
import de.meldalio.mail.thirdparty.impl.CachingThirdPartyStorageFactory;
import de.meldalio.mail.thirdparty.settings.MozillaSettingsProvider;
import de.meldalio.mail.thirdparty.settings.ThirdPartySettingsProvider;
import de.meldalio.mail.tracking.TrackingManager;
import de.meldalio.mail.tracking.tealium.TealiumTrackingManager;
import de.meldalio.mail.util.DataPrivacyManager;
import de.meldalio.mail.util.PermissionsManager;
import de.meldalio.mail.xmoduletransmitters.TelekomOAuthManager;
import de.meldalio.mail.xmoduletransmitters.UpdateManager;

import de.meldalio.mail.util.StorageHelper;

import javax.inject.Singleton;

import de.meldalio.mail.database.DatabaseOpener;
import mail.telekom.de.database.dao.FolderListDao;
import mail.telekom.de.model.preferences.EmmaPreferences;
import mail.telekom.de.spica.DefaultSpicaApiService;
import mail.telekom.de.spica.SpicaModuleAPI;
import mail.telekom.de.spica.network.BitmapLruCache;
import mail.telekom.de.spica.network.EmmaHurlStack;
import mail.telekom.de.spica.network.EmmaVolleyNetwork;
import mail.telekom.de.spica.service.api.calendar.CalendarApiService;
import mail.telekom.de.spica.service.api.contacts.ContactsApiService;
import mail.telekom.de.spica.service.api.messaging.SpicaApiService;
import mail.telekom.de.spica.service.internal.spica.SpicaApiNetworkService;

import org.greenrobot.eventbus.EventBus;

/**
 * Every Context-taking method below receives the Context from provideContext, so the instance
 * handed to the constructor reaches all of them.
 */
public class ApplicationModule {

    public static final String DEFAULT_ATTACHMENT_DIR = "attachments";
    public final Context context;
    public final Application application;


    /**
     * Both references are kept exactly as passed and are not checked. The context backs every
     * Context-taking provider, while application is read only by the two tracking managers.
     */
    public ApplicationModule(Context context, Application application) {
        this.context = context;
        this.application = application;
    }

    @Provides
    public Context provideContext() {
        return context;
    }

    @Provides
    public ContentResolver provideContentResolver(Context context) {
        return context.getContentResolver();
    }

    @Provides
    public ThirdPartySettingsProvider thirdPartySettingsProvider(RequestQueue queue) {
        // Not a singleton, so each request wraps the shared queue in a new provider object.
        return new MozillaSettingsProvider(queue);
    }

    @Provides
    @Singleton
    public EmmaPreferences provideEmmaPreferences(Context context) {
        return new EmmaPreferences(context);
    }

    @Provides
    public AccountManager provideAccountManager(Context context) {
        // The platform returns the AccountManager for the given Context on each call.
        return AccountManager.get(context);
    }

    @Provides
    public UpdateManager provideUpdateHandler(Context context, EmmaPreferences emmaPreference) {
        return new UpdateManager(context, emmaPreference);
    }

    @Provides
    public TelekomAccountManager provideAppAccountManager(Context context, EmmaPreferences sharedPrefs) {
        return new TelekomAccountManager(context, sharedPrefs);
    }

    @Provides
    @Singleton
    public RequestQueue provideRequestQueue(Context context, DiskBasedCache cache) {
        EmmaHurlStack stack = new EmmaHurlStack();
        // The stack is given the application context rather than whatever Context was passed in.
        stack.setContext(context.getApplicationContext());
        EmmaVolleyNetwork network = new EmmaVolleyNetwork(stack);

        RequestQueue queue = new RequestQueue(cache, network);
        // start() launches Volley's dispatcher threads. Without it, added requests would never be
        // processed. @Singleton makes this run once per graph.
        queue.start();
        return queue;
    }

    @Provides
    @Singleton
    public DiskBasedCache provideDiskBasedCache(Context context) {
        DiskBasedCache cache;
        // Evaluated only at the first request, because the cache is a singleton. A later change in
        // storage state leaves the cache where it was created.
        if (StorageHelper.isExternalStorageAvailableAndWritable()) {
            //use external cache
            cache = new DiskBasedCache(context.getExternalCacheDir());
        } else {
            //use internal cache
            cache = new DiskBasedCache(context.getCacheDir());
        }
        return cache;
    }

    @Provides
    @Singleton
    public ImageLoader.ImageCache provideImageCache(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For a 1080 by 1920 display: 1080 * 1920 = 2,073,600 pixels, times 4 = 8,294,400, times 3
        // = 24,883,200. The int product stays below Integer.MAX_VALUE while width times height is
        // under about 178.9 million pixels.
        int cacheSize = metrics.widthPixels * metrics.heightPixels * 4 * 3; // Num pixels * 4bpp * prefetchSize
        return new BitmapLruCache(cacheSize);
    }

    @Provides
    @Singleton
    public ImageLoader provideImageLoader(RequestQueue queue, ImageLoader.ImageCache cache) {
        // Pairs the started singleton queue with the singleton bitmap cache, so all images load
        // through one queue.
        return new ImageLoader(queue, cache);
    }

    @Provides
    public ContactManager provideContactManager(Context context) {
        return new ContactManager(context);
    }

    @Provides
    @Singleton
    public EmailMessagingService provideDefaultEmailMessagingService(Context context) {
        return new DefaultEmailMessagingService(context);
    }

    @Provides
    @Singleton
    public DefaultContactService provideDefaultContactService(Context context) {
        return new DefaultContactService(context);
    }

    @Provides
    @Singleton
    public DefaultLoginService provideDefaultLoginMessagingService(Context context) {
        return new DefaultLoginService(context);
    }

    @Provides
    @Singleton
    public SpicaApiService providerSpicaApiService(RequestQueue requestQueue, Context context) {
        // Builds the network service around the shared queue with its own manager object created
        // from the Context. Being @Singleton, this happens once.
        return new SpicaApiNetworkService(requestQueue, new TelekomOAuthManager(context));
    }

    @Provides
    @Singleton
    public SpicaModuleAPI providerSpicaApiService(SpicaApiService spicaApiService, Context context) {
        // Wraps the singleton API service passed in, so the module API and the raw service share
        // one network instance.
        return new DefaultSpicaApiService(context, spicaApiService);
    }

    @Provides
    @Singleton
    public ContactsApiService provideContactsApiService(SpicaApiService spicaApiService) {
        // Returns the same object as the SpicaApiService binding, viewed as ContactsApiService. It
        // throws ClassCastException if that object does not implement the interface.
        return (ContactsApiService) spicaApiService;
    }

    @Provides
    @Singleton
    public CalendarApiService provideCalendarApiService(SpicaApiService spicaApiService) {
        // The same cast approach as for contacts, so calendar calls also go through the one shared
        // API service.
        return (CalendarApiService) spicaApiService;
    }

    @Provides
    @Singleton
    public EmmaNotificationManager provideEmmaNotificationManager(Context context) {
        return new EmmaNotificationManager(context);
    }

    @Provides
    public EventBus provideEventBus() {
        // There is no @Singleton here, but getDefault() returns the library's single process-wide
        // bus anyway.
        return EventBus.getDefault();
    }


    @Provides
    public TpnsRegistrator provideTpnsRegistrator(Context context) {
        return new TpnsRegistrator(context);
    }

    @Provides
    public FcmRegistrator provideFcmRegistrator(Context context) {
        return new FcmRegistrator(context);
    }

    @Provides
    public SpicaPushRegistrator provideSpicaPushRegistrator(Context context) {
        return new SpicaPushRegistrator(context);
    }

    @Provides
    public NotificationGenerator provideNotificationGenerator(Context context) {
        return new NotificationGenerator(context);
    }

    @Provides
    public PermissionsManager providePermissionsManager(Context context) {
        return new PermissionsManager(context);
    }

    @Provides
    @Singleton
    public InteractiveMediaAdsManager provideInteractiveMediaAdsManager(Context context, EmmaAccountManager accountManager) {
        return new InteractiveMediaAdsManager(context, accountManager);
    }

    @Provides
    @Singleton
    public DataPrivacyManager provideDataPrivacyManager() {
        return new DataPrivacyManager();
    }

    @Provides
    @Singleton
    public ThirdPartyStorageFactory provideThirdPartyStorageFactory(Context context, EventBus eventBus) {
        // Gets the default bus through the graph, the same one every other EventBus consumer
        // receives.
        return new CachingThirdPartyStorageFactory(context, eventBus);
    }

    @Provides
    @Singleton
    public DatabaseOpener provideDatabaseOpener(Context context, EmmaAccountManager emmaAccountManager) {
        // One opener per graph, built with the account manager the graph resolves.
        return new DatabaseOpener(context, emmaAccountManager);
    }

    @Provides
    public FolderListDao provideFolderListDao(Context context) {
        return new FolderListDao(context);
    }

    @Provides
    @Singleton
    public TrackingManager provideTrackingManager(EmmaPreferences preferences) {
        // Uses the stored Application, not an injected Context, together with the singleton
        // preferences.
        return new TrackingManager(application, preferences);
    }

    @Provides
    @Singleton
    public TealiumTrackingManager provideTealiumTrackingManager() {
        // The manager injects its own members from the application's graph.
        return new TealiumTrackingManager(application);
    }
}
