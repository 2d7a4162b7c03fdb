/*
 * Application entry point that builds the Dagger object graph, injects its own manager and
 * preference fields from it, then runs startup work in onCreate: installation and version
 * bookkeeping in preferences, an optional data-privacy download, a connectivity receiver, a full
 * contact sync, notification channels on Android O and later, and a preference backup. The graph
 * stays in objectGraph and is handed to other components through getObjectGraph and
 * injectFromObjectGraph. Static appContext and PACKAGE_NAME are filled during onCreate and are
 * null before it runs.
 */
package de.meldalio.mail;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.support.annotation.VisibleForTesting;
import android.support.v7.app.AppCompatDelegate;

import shared.app.base.BaseApplication;

import dagger.ObjectGraph;

import de.meldalio.mail.dagger.ApplicationModule;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.account.PreferenceBackupUtility;
import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.receivers.ConnectivityChangedReceiver;
import de.meldalio.mail.emma.services.EmailMessagingService;
import de.meldalio.mail.emma.services.push.receive.EmmaNotificationManager;
import de.meldalio.mail.emma.sync.ContactSyncManager;
import de.meldalio.mail.emma.widget.WidgetProvider;
import de.meldalio.mail.util.DataPrivacyManager;

import lib.core.app.util.AppBootstrap;
import lib.core.app.util.ApplicationContract;
import lib.core.app.util.EncryptionUtil;
import mail.telekom.de.util.FontHelper;
import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphConsumer;
import de.meldalio.mail.dagger.ObjectGraphProvider;
import lib.core.app.util.ListUtils;
import mail.telekom.de.util.Logger;
import de.meldalio.mail.util.NetworkUtils;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;
import mail.telekom.de.model.preferences.BaseSharedPreferences;
import mail.telekom.de.model.preferences.EmmaPreferences;
import mail.telekom.de.model.preferences.UserPreferences;

public class EmmaApplication extends BaseApplication implements ObjectGraphProvider, Injectable, ApplicationContract {
	public static final String TAG = EmmaApplication.class.getSimpleName();

	/**
	 * Null until createObjectGraph runs; objectGraphPlusTestModules may replace it with an
	 * extended graph.
	 */
	public ObjectGraph objectGraph;
    /**
     * Compared with Build.MODEL exactly, including case, to decide whether the widget component is
     * left alone.
     */
    public static final String PULSE_TABLET_MODEL_IDENTIFIER = "Telekom Puls";

    @Inject
	public EmmaPreferences emmaPreferences;

	@Inject
	public EmailMessagingService emailMessagingService;

    @Inject
    public DataPrivacyManager dataPrivacyManager;

    @Inject
    public TelekomAccountManager telekomAccountManager;

    @Inject
    public EmmaAccountManager emmaAccountManager;

    @Inject
    public EmmaNotificationManager emmaNotificationManager;

	/**
	 * Starts true for each new process; only setAppJustStarted changes it.
	 */
	public boolean isAppJustStarted = true;

	/**
	 * Written in onCreate, so code reading these statics before the application is created sees
	 * null.
	 */
	public static String PACKAGE_NAME;
    public static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        AppBootstrap.init();

        // Needs only the package manager, so it can run before injection.
        disableUnneededWidget();
		// The graph must exist before the injection below, since getObjectGraph throws while it is
		// null; every later step in this method reads injected fields.
		createObjectGraph();

        injectFromObjectGraph(this);

        FontHelper.initialize(this);
        initApplicationWidePreferences();
        // Assigned before the receiver registration and the PACKAGE_NAME lookup that use it.
        appContext = getApplicationContext();
        updateKnownVersion();

        downloadDataPrivacy();

        // Registered at runtime on each application start and not unregistered in this class.
        appContext.registerReceiver(new ConnectivityChangedReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        //sync all contacts
        syncAllContacts();

        // NotificationChannel APIs exist only from API level 26, matching the TargetApi annotation
        // on initNotificationChannel.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            initNotificationChannel();
        }

        PACKAGE_NAME = appContext.getPackageName();
        backupUserPreferences();
	}

    /**
     * Backup of user preference.
     */
    private void backupUserPreferences(){
        PreferenceBackupUtility.backupPreferences(this,telekomAccountManager.getNonExistingAccountsOnly());
    }

    /**
     * @param notificationManager - notificationManager using which the channels are deleted
     * @param notificationChannnelsToBeDeleted - notification channel which are not longer in use that needs to be deleted
     */
    private void deleteUnneededChannels(NotificationManager notificationManager,
                                         List<String> notificationChannnelsToBeDeleted)
    {
        // Each id is deleted on its own; an empty list deletes nothing.
        for(String notificationChannel : notificationChannnelsToBeDeleted){
            notificationManager.deleteNotificationChannel(notificationChannel);
        }

    }

    @TargetApi(Build.VERSION_CODES.O)
    private void initNotificationChannel() {
        String backgroundServiceChannelName = getString(R.string.notification_channel_background_service);

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channel ids are fixed strings that notifications must reuse; re-creating an existing id
        // on every start does not add a second channel.
        NotificationChannel notificationChannel = new NotificationChannel("service_channel_id",
                backgroundServiceChannelName,
                NotificationManager.IMPORTANCE_LOW);

        notificationChannel.enableLights(false);
        notificationChannel.enableVibration(false);
        // Service and claims channels are low importance and private on the lock screen; the
        // information channel below uses default importance, public visibility and no sound.
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        // Register the channel with the system
        nm.createNotificationChannel(notificationChannel);

        String informationChannelName = getString(R.string.notification_channel_information);
        NotificationChannel notificationChannel1 = new NotificationChannel("information_notification_message_id",
                informationChannelName,
                NotificationManager.IMPORTANCE_DEFAULT);


        notificationChannel1.enableLights(false);
        // Null sound and null attributes keep this default-importance channel silent.
        notificationChannel1.setSound(null, null);
        notificationChannel1.enableVibration(false);
        notificationChannel1.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        nm.createNotificationChannel(notificationChannel1);

        String claimsChannelName = getString(R.string.claims_update_background_notification);
        NotificationChannel notificationChannelBackground = new NotificationChannel("claims_update_channel_id",
                claimsChannelName,
                NotificationManager.IMPORTANCE_LOW);

        notificationChannelBackground.enableLights(false);
        notificationChannelBackground.enableVibration(false);
        notificationChannelBackground.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        nm.createNotificationChannel(notificationChannelBackground);

        //register a notification channel for all accounts
        addMessageNotificationChannelsforAllAccounts();

        //delete unneeded channels
        deleteUnneededChannels(nm, ListUtils.createList("message_header_notification_message_id",1));

    }

    private void addMessageNotificationChannelsforAllAccounts(){
        // One message channel is registered per account returned by getAccounts(true) at startup.
        List<EmmaAccount> accounts = emmaAccountManager.getAccounts(true);
        for(EmmaAccount account : accounts){
            emmaNotificationManager.registerEmailNotificationChannelForAccount(account);
        }
    }

	  private void downloadDataPrivacy() {
         // Downloads only when the device is online and no copy exists in internal storage, so a
         // stored copy is not refreshed here.
         if(NetworkUtils.isOnline(this) && !dataPrivacyManager.isInternalStorageDataPrivacyAvailable()){
            //download data privacy
             emailMessagingService.getDataPrivacy();
         }

	}

    private void disableUnneededWidget() {
        PackageManager pm = getPackageManager();
        // On every model other than PULSE_TABLET_MODEL_IDENTIFIER the widget component is
        // disabled; on that model nothing is changed, so an earlier disabled state persists.
        // DONT_KILL_APP keeps the running process alive during the change.
        if(!Build.MODEL.equals(PULSE_TABLET_MODEL_IDENTIFIER)) {
            pm.setComponentEnabledSetting(
                    new ComponentName(this, WidgetProvider.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
	}

	public void createObjectGraph() {
		// The module receives this application twice; a new graph replaces any previous one on
		// each call.
		objectGraph = ObjectGraph.create(new ApplicationModule(this, this));
	}

    public boolean isDebugVariant() {
        return false;
    }

	public UserPreferences getEmmaPreferencesFromApplication() {
		EmmaAccount account = emmaAccountManager.getActiveAccount();
		// A null active account makes this throw NullPointerException.
		return account.getUserPreferences(this);
	}

    @Override
	public ObjectGraph getObjectGraph() {
		// Fails fast instead of returning null, so injection attempted before onCreate surfaces as
		// IllegalStateException.
		if (objectGraph == null) {
			throw new IllegalStateException("ObjectGraph is not initialized.");
		}
		return objectGraph;
	}

    @Override
    public void injectFromObjectGraph(ObjectGraphConsumer target) {
		getObjectGraph().inject(target);
	}

	/**
	 * Allow instrumentation tests to override the modules using a different module and
	 * adding it to the current object graph
	 */
	@VisibleForTesting
	public void objectGraphPlusTestModules(Object... datePickerManager) {
		if (objectGraph != null) {
			// plus returns a new graph with the extra modules; objects injected before this call
			// keep their earlier instances.
			objectGraph = objectGraph.plus(datePickerManager);
		} else {
			throw new IllegalStateException("The ObjectGraph was not initialized before adding test modules");
		}
	}


    public boolean isAppJustStarted() {
        return isAppJustStarted;
    }

	public void setAppJustStarted(boolean isAppJustStarted) {
		this.isAppJustStarted = isAppJustStarted;
	}

	private void initApplicationWidePreferences() {
		BaseSharedPreferences.EditorCompat preferencesEditor = emmaPreferences.edit();
		// The UUID is written only when the key is absent, so it stays stable across restarts and
		// updates.
		if (emmaPreferences.getString("installation-uuid", null) == null) {
			preferencesEditor.putString("installation-uuid",
					UUID.randomUUID().toString());
		}

        // first install, set the initial signature
        if (emmaPreferences.getString("emma-email-signature", null) == null){
            // After this if/else the stored signature always equals the built-in footer markup: a
            // missing value is set, any different value, including user-edited text, is
            // overwritten, and an equal value is left alone.
            preferencesEditor.putString("emma-email-signature",
                    "<br/><br/><br/><hr></hr>Gesendet mit der <a href=\"https://links.example/redirects/email_app_android_sendmail_footer\">Briefpost Mobil</a>").apply();
        }//update, set the new signature
        else if (!emmaPreferences.getString("emma-email-signature", "").equals("<br/><br/><br/><hr></hr>Gesendet mit der <a href=\"https://links.example/redirects/email_app_android_sendmail_footer\">Briefpost Mobil</a>")){
            preferencesEditor.putString("emma-email-signature",
                    "<br/><br/><br/><hr></hr>Gesendet mit der <a href=\"https://links.example/redirects/email_app_android_sendmail_footer\">Briefpost Mobil</a>").apply();
        }

		// remember the old version code if it was given before
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);

			// -1 marks no earlier run. Example: stored 215 and installed 220 gives
			// last-version-code 215 and version-code 220; on a first install last-version-code is
			// not written.
			int oldVersionCode = emmaPreferences.getInt("version-code", -1);
			if (oldVersionCode > -1) {
				preferencesEditor.putInt("last-version-code", oldVersionCode);
			}

			preferencesEditor.putInt("version-code", pi.versionCode);

			preferencesEditor.putString("version-name", pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// A lookup failure only logs; the UUID and signature edits are still saved by the
			// apply below.
			Logger.error(TAG, "Could not read PackageInfo: ", e);
		}

		// All puts on this editor, including the version data, are persisted here in one apply.
		preferencesEditor.apply();

	}

    /**
     * If the known version is older than 209, it is remembered as the old known version
     * and the known version is reset.
     */
     private void updateKnownVersion() {
        // Example: known version 150 is copied to the old known version and then reset; 209 or
        // higher is left untouched.
        if (emmaPreferences.getKnownVersion2() < 209) {
            emmaPreferences.setOldKnownVersion(emmaPreferences.getKnownVersion2());
            emmaPreferences.resetKnownVersion();
        }
    }

    /**
     * Clears the sync dates for all known contact sources and requests a sync of all accounts.
     */
    private void syncAllContacts() {
        // Dates are cleared before the sync request, so the request always follows the reset on
        // each application start.
        ContactSyncManager csm = ContactSyncManager.getInstance();
        csm.clearAllSyncDates(this, telekomAccountManager.getAccounts());
        telekomAccountManager.requestSyncAllAccounts();
    }

    private void decryptField(Field field) {
        try {
            String fieldvalute = field.get(null).toString();
            String decodedString = EncryptionUtil.decrypt(fieldvalute);

            //get the final truly field called Value from the superclass AbstractStringBuilder.java
            Field declaredField = StringBuilder.class.getSuperclass().getDeclaredField("value");
            declaredField.setAccessible(true);
            declaredField.set(field.get(null), decodedString.toCharArray());

            //get the final truly field called count from the superclass AbstractStringBuilder.java
            Field declaredField1 = StringBuilder.class.getSuperclass().getDeclaredField("count");
            declaredField1.setAccessible(true);
            declaredField1.set(field.get(null), decodedString.length());

        } catch (IllegalAccessException e) {
           Logger.error(TAG,"Error while init ", e);
        }catch (NoSuchFieldException e) {
           Logger.error(TAG,e.getLocalizedMessage(), e);
        }
    }

    private void initPasswordFields() {
        try {
            Field app_secret = E.spica.class.getDeclaredField("app_secret");
            decryptField(app_secret);
            Field app_id = E.spica.class.getDeclaredField("app_id");
            decryptField(app_id);
        } catch (NoSuchFieldException e) {
            Logger.error(TAG,"failed ",e);
        }

    }

}
