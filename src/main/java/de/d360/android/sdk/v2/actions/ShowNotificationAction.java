package de.d360.android.sdk.v2.actions;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import de.d360.android.sdk.v2.D360Events;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.infoUtils.DeviceInfo;
import de.d360.android.sdk.v2.net.D360RequestService;
import de.d360.android.sdk.v2.net.FileDownloader;
import de.d360.android.sdk.v2.sdk.ui.AssetAction;
import de.d360.android.sdk.v2.storage.D360SharedPreferences;
import de.d360.android.sdk.v2.storage.db.datasource.FileDataSource;
import de.d360.android.sdk.v2.storage.db.model.FileModel;
import de.d360.android.sdk.v2.utils.D360Date;
import com.zenleren.sdk.utils.D360Logger;
import de.d360.android.sdk.v2.utils.D360String;
import de.d360.android.sdk.v2.utils.NotificationExtrasStatus;

import java.io.File;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A campaign step that posts a system notification. parse reads the payload, validate decides
 * whether it may be shown, and execute builds it, shows it and reports the result as an event.
 */
public class ShowNotificationAction extends AbstractCampaignAction {

    /**
     * Every notification from this class is posted with this one id, so a new one replaces the one
     * still on screen.
     */
    public static final int NOTIFICATION_ID = 101;

    public static final String SOUND_TYPE_DEFAULT = "default";
    public static final String VIBRATE_TYPE_DEFAULT = "default";
    public static final String LIGHTS_TYPE_DEFAULT = "default";

    public static final String LAUNCH_TYPE_PUSH_NOTIFICATION = "pushNotification";
    /**
     * This is only used as the large-icon size on versions below API 11.
     */
    public static final int MAX_BIG_ICON_DIMENSION = 64;
    public static final String PERMISSION_VIBRATE = "android.permission.VIBRATE";

    private String subject = null;
    private String message = null;
    private AssetAction assetAction = null;
    private String assetValue = null;
    private String customBigIcon = null;
    private String customBigPicture = null;
    private long indirectOpenTime = 0;
    private boolean soundEnabled = false;
    private String soundType = SOUND_TYPE_DEFAULT;
    private boolean vibrateEnabled = false;
    private String vibrateType = VIBRATE_TYPE_DEFAULT;
    private boolean lightsEnabled = false;
    private String lightsType = LIGHTS_TYPE_DEFAULT;
    private int visibility = NotificationCompat.VISIBILITY_PRIVATE;

    NotificationExtrasStatus ntfExtrasStatus = new NotificationExtrasStatus();

    /**
     * Instantiates new object, ready to show notification
     *
     * @param context context of campaign flow
     * @param payload payload of single, notification campaign step
     */
    public ShowNotificationAction(JSONObject context, JSONObject payload) {
        super(context, payload);
    }

    /**
     * After calling parent method, {@link AssetAction} is read and deserialized. Several different
     * fields are read and stored. NotificationId is initialized from assetId and also added to
     * the campaign context.
     */
    @Override
    public boolean parse() {
        boolean ret = super.parse();

        if (ret && payload != null) {
            subject = D360String.optString(payload, "subject");
            message = D360String.optString(payload, "message");
            try {
                // getEnum throws for unknown or null values, and assetAction then stays null. A
                // null action takes the launch-app path in setupNotificationIntent.
                assetAction = AssetAction.getEnum(payload.optString("assetAction", null));
            } catch (IllegalArgumentException e) {
                D360Logger.w("(ShowNotificationAction#parse()) unknown or empty assetAction");
            }
            assetValue = payload.optString("assetValue", null);
            customBigIcon = D360String.optString(payload, "customBigIcon");
            customBigPicture = D360String.optString(payload, "customBigPicture");
            indirectOpenTime = payload.optLong("indirectOpenTime");
            soundEnabled = payload.optBoolean("sound.enabled");
            soundType = payload.optString("sound.type", SOUND_TYPE_DEFAULT);
            vibrateEnabled = payload.optBoolean("vibrate.enabled");
            vibrateType = payload.optString("vibrate.type", VIBRATE_TYPE_DEFAULT);
            lightsEnabled = payload.optBoolean("lights.enabled");
            lightsType = payload.optString("lights.type", LIGHTS_TYPE_DEFAULT);
            // Visibility is only read on API 21 and newer. Missing or unrecognised values leave it
            // private.
            if(Build.VERSION.SDK_INT >= 21) {
                visibility = NotificationCompat.VISIBILITY_PRIVATE;
                String visibilityStr = payload.optString("visibility", null) ;
                if("private".equals(visibilityStr)) {
                    visibility = NotificationCompat.VISIBILITY_PRIVATE;
                } else if("public".equals(visibilityStr)) {
                    visibility = NotificationCompat.VISIBILITY_PUBLIC;
                } else if("secret".equals(visibilityStr)) {
                    visibility = NotificationCompat.VISIBILITY_SECRET;
                }
            }
			/*
			 * notificationId is read from assetId.
			 */
            notificationId = assetId;
        }

        if (notificationId != null) {
            try {
                context.put("notificationId", notificationId);
            } catch (JSONException e) {
                D360Logger.w("(ShowNotificationAction#parse()) can't add notificationId to context");
            }
        }

        return ret;
    }

    /**
     * Checks that assetType is "notification" and that subject and message are present. If
     * notifications are not allowed while the app is visible and the app is in foreground, the
     * notification is not shown. In any of these cases
     * {@link de.d360.android.sdk.v2.D360Events#ntfNotificationNotShown} event is sent.
     */
    @Override
    public boolean validate() {

        boolean ret = true;
        String reason = null;

        if (!"notification".equals(assetType)) {
            ret = false;
            reason = "Wrong assetType";
        }

        if (subject == null || message == null) {
            ret = false;
            reason = "No subject or message";
        }

        // This only blocks when showing while visible is disabled, a state service exists, and it
        // reports the foreground. With a null state service, validation passes here. Later checks
        // overwrite reason, so the event reports only the last failing check.
        if (!D360SdkCore.getConfigContext().isNotificationAllowedWhenAppIsVisible() && 
                !((D360SdkCore.getApplicationStateService() == null) || 
                        !D360SdkCore.getApplicationStateService().isApplicationInForeground())) {
            ret = false;
            // The service is dereferenced again here, which cannot be null because the condition
            // above only reaches this line when it is non-null.
            if(D360SdkCore.getApplicationStateService().isScreenLocked()) {
                reason = "App is open under locked screen";
            } else {
                reason = "App is visible";
            }
        }
        
        if (reason != null) {
            // @formatter:off
            D360Events.getInstance().ntfNotificationNotShown(
                    notificationId,
                    campaignId,
                    campaignStepId,
                    fullCampaignStepId,
                    senderId,
                    announcerNotificationId,
                    reason,
                    actionContext);
            // @formatter:on
        }

        return ret;

    }

    /**
     * Creates notification builder by calling
     * {@link ShowNotificationAction#setupBuilder()}, and then shows notification by calling
     * {@link ShowNotificationAction#showNotification(NotificationCompat.Builder)}. In case of
     * error, {@link D360Events#ntfNotificationNotShown} event is sent.
     */
    @Override
    public boolean execute() {
        boolean result = false;
        String reason = null;
        try {
            // This must run before storeToSharedPreferences, which persists indirectOpenTime.
            setupIndirectOpenTime();
            NotificationCompat.Builder notificationBuilder = setupBuilder();
            if (showNotification(notificationBuilder)) {
                // Preferences are written only after notify succeeded, so a suppressed or failed
                // notification leaves the previous stored data in place.
                storeToSharedPreferences();

                // @formatter:off
                D360Events.getInstance().ntfNotificationShown(
                        notificationId,
                        campaignId,
                        campaignStepId,
                        fullCampaignStepId,
                        senderId,
                        announcerNotificationId,
                        D360SdkCore.getApplicationStateService() != null
                                ? D360SdkCore.getApplicationStateService().getCurrentState() : null,
                        actionContext);
                // @formatter:on
                result = true;
            } else {
                reason = "Cannot build notification";
            }
        } catch (Exception e) {
            D360Logger.e("(ShowNotificationAction#execute()) Exception caught, cannot show notification");
            reason = "Exception caught";
        }

        if (!result) {
            // @formatter:off
            D360Events.getInstance().ntfNotificationNotShown(
                    notificationId,
                    campaignId,
                    campaignStepId,
                    fullCampaignStepId,
                    senderId,
                    announcerNotificationId,
                    reason,
                    actionContext);
            // @formatter:on
        }

        return result;
    }

    /**
     * Creates and fills {@link NotificationCompat.Builder} object, that is later used to create
     * notification object. Small icon, title and text are set. If user taps on the
     * notification, the content intent is started (see {@link #setupNotificationIntent()}). If
     * notification is discarded, then the cancel intent is run (see
     * {@link #setupCancelIntent()}). Then big icon and big picture are fetched and sound,
     * vibration and lights defaults are applied.
     *
     * @return ready {@link NotificationCompat.Builder} object, or null if no content intent
     */
    private NotificationCompat.Builder setupBuilder() {
        NotificationCompat.Builder ret = null;

        // All four parts are computed before contentIntent is checked. Images are downloaded, and
        // the ntfExtrasStatus flags are set, even when no builder is returned.
        PendingIntent contentIntent = setupNotificationIntent();
        PendingIntent cancelIntent = setupCancelIntent();
        Bitmap bigIcon = setupBigIcon();
        Bitmap bigPicture = setupBigPicture();

        // A null content intent makes this return null. showNotification then returns false, and
        // execute reports "Cannot build notification". This happens for OPEN_URL without an
        // assetValue, or without a package manager.
        if (contentIntent != null) {

            ret = new NotificationCompat.Builder(D360SdkCore.getApplicationContext())
                    .setSmallIcon(getSmallIcon())
                    .setContentTitle(subject)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentText(message);

            if (bigPicture != null) {
                // This replaces the BigTextStyle set above; the last setStyle call wins.
                ret.setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(bigPicture)
                        .setSummaryText(message)
                        .setBigContentTitle(subject));
            }

            ret.setContentIntent(contentIntent);

            if (cancelIntent != null) {
                D360Logger.i("(ShowNotificationAction#setupBuilder()) Attaching CANCEL INTENT handler");
                ret.setDeleteIntent(cancelIntent);
            }

            // A custom big icon takes precedence; otherwise the big picture also serves as the
            // large icon.
            if (bigIcon != null) {
                ret.setLargeIcon(bigIcon);
            } else if (bigPicture != null) {

                // Downscaling to the large-icon size only happens on API 18 and below. Newer
                // versions get the big picture at full decoded size.
                if (Build.VERSION.SDK_INT <= 18) {
                    Resources resources = D360SdkCore.getApplicationContext().getResources();

                    int width = MAX_BIG_ICON_DIMENSION;
                    int height = MAX_BIG_ICON_DIMENSION;
                    // The system large-icon dimensions are used from API 11; older versions use
                    // the fixed 64 px fallback.
                    if (Build.VERSION.SDK_INT >= 11) {
                        width = (int) resources.getDimension(android.R.dimen.notification_large_icon_width);
                        height = (int) resources.getDimension(android.R.dimen.notification_large_icon_height);
                    }
                    if (bigPicture.getWidth() > width || bigPicture.getHeight() > height) {
                        // The larger of the two ratios is used, so both sides fit and the aspect
                        // ratio is kept. A 128x96 image against 64x64 gives scale max(2, 1.5) = 2,
                        // which produces 64x48.
                        float scale = Math.max(((float) bigPicture.getWidth()) / width, ((float) bigPicture.getHeight()) / height);
                        bigPicture = Bitmap.createScaledBitmap(bigPicture,
                                (int) (bigPicture.getWidth() / scale),
                                (int) (bigPicture.getHeight() / scale), false);
                    }
                }

                ret.setLargeIcon(bigPicture);
            }

            // The notification is removed when tapped.
            ret.setAutoCancel(true);

            // Only the "default" types add a flag; any other sound, vibrate or lights type
            // contributes nothing.
            int defaults = 0;
            if (soundEnabled && SOUND_TYPE_DEFAULT.equals(soundType)) {
                defaults = defaults | Notification.DEFAULT_SOUND;
            }
            // vibrateRequested is set as soon as default vibration is asked for. vibratePossible
            // is set only when the permission, a vibrator and a non-silent ringer are all present.
            if (vibrateEnabled && VIBRATE_TYPE_DEFAULT.equals(vibrateType)) {
                ntfExtrasStatus.vibrateRequested = true;

                boolean vibratorAvailable = true;
                boolean muted = false;

                // hasVibrator exists from API 11; older devices are assumed to have a vibrator.
                if (Build.VERSION.SDK_INT >= 11) {
                    Vibrator vibrator = (Vibrator) D360SdkCore.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
                    vibratorAvailable = vibrator.hasVibrator();
                }
                AudioManager audioManager = (AudioManager) D360SdkCore.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                    muted = true;
                }
                if (D360SdkCore.checkPermission(PERMISSION_VIBRATE) && vibratorAvailable && !muted) {
                    defaults = defaults | Notification.DEFAULT_VIBRATE;
                    ntfExtrasStatus.vibratePossible = true;
                }
            }
            if (lightsEnabled && LIGHTS_TYPE_DEFAULT.equals(lightsType)) {
                defaults = defaults | Notification.DEFAULT_LIGHTS;
            }
            ret.setDefaults(defaults);
            
            // Lock-screen visibility is applied only on API 21 and newer, matching where it is
            // parsed.
            if(Build.VERSION.SDK_INT >= 21) {
                ret.setVisibility(visibility);
            }

        }

        return ret;
    }

    private int getSmallIcon() {
        int ret = 0;
        try {
            ApplicationInfo ai = D360SdkCore.getApplicationContext().getPackageManager().getApplicationInfo(
                    D360SdkCore.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data. The resulting
            // NullPointerException is handled by the RuntimeException branch, and the app icon is
            // used.
            Object obj = ai.metaData.get("d360_small_notification_icon");
            if (obj != null) {
                // A non-integer meta-data value, such as a string, throws ClassCastException here.
                ret = (Integer) obj;
                D360Logger.i("(ShowNotificationAction#getSmallIcon()) Custom small notification icon set to resourceId: " + obj);
            }
        } catch (PackageManager.NameNotFoundException e) {
            D360Logger.e("(ShowNotificationAction#getSmallIcon()) Can't get metadata from AndroidManifest.xml");
        } catch (ClassCastException e) {
            D360Logger.e("(ShowNotificationAction#getSmallIcon()) Error! Value of d360_small_notification_icon probably is not a drawable resource!");
        } catch (RuntimeException e) {
            D360Logger.e("(ShowNotificationAction#getSmallIcon()) Caught RuntimeException from PackageManger");
        }
        // With no usable custom icon, the application's own icon is the small icon.
        if (ret == 0 && D360SdkCore.getApplicationContext() != null) {
            ret = D360SdkCore.getApplicationContext().getApplicationInfo().icon;
        }
        return ret;
    }

    /**
     * Prepares content intent for notification builder. For an URL asset action the intent
     * opens the URL via {@link D360RequestService}. Otherwise the app's launch activity is
     * started with {@link Intent#FLAG_ACTIVITY_NEW_TASK} and a clearing flag, filled with
     * "LAUNCH_TYPE", an optional deeplink, and senderId, notificationId and campaign ids
     * (each passed only if not-null).
     *
     * @return pending intent to assign to notification, or null
     */
    private PendingIntent setupNotificationIntent() {
        Intent notificationIntent = null;

        PackageManager packageManager = D360SdkCore.getApplicationContext().getPackageManager();

        // A URL opens through D360RequestService instead of an activity. Without an assetValue
        // nothing is returned, so no notification is shown.
        if (AssetAction.OPEN_URL == assetAction) {
            if (assetValue != null) {
                notificationIntent = new Intent(D360SdkCore.getApplicationContext(), D360RequestService.class);
                notificationIntent.setAction("de.d360.android.sdk.v2.open.url");
                notificationIntent.setData(Uri.parse(assetValue));

                // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending service
                // intent that has matching intent data. The intent of a previously shown
                // notification is then cancelled, which matches the single NOTIFICATION_ID.
                return PendingIntent.getService(D360SdkCore.getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            }
        } else {
            if (packageManager != null) {
                notificationIntent = packageManager.getLaunchIntentForPackage(D360SdkCore.getApplicationContext().getPackageName());
                // If there is no launcher activity, a HOME main intent restricted to this package
                // is used instead.
                if (notificationIntent == null) {
                    notificationIntent = new Intent(Intent.ACTION_MAIN);
                    notificationIntent.addCategory(Intent.CATEGORY_HOME);
                    notificationIntent.setPackage(D360SdkCore.getApplicationContext().getPackageName());
                }
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // CLEAR_TASK exists only from API 11; older versions clear with CLEAR_TOP instead.
                if (Build.VERSION.SDK_INT >= 11) {
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                } else {
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }

            if (notificationIntent != null) {
                if (AssetAction.OPEN_DEEPLINK == assetAction && assetValue != null) {
                    notificationIntent.putExtra(AssetAction.OPEN_DEEPLINK.toString(),
                            assetValue);
                }
                notificationIntent.putExtra("LAUNCH_TYPE", LAUNCH_TYPE_PUSH_NOTIFICATION);
                if (senderId != null) {
                    notificationIntent.putExtra("senderId",
                            senderId);
                }
                if (assetId != null) {
                    // The extra named notificationId carries assetId, which is the same value
                    // parse stores as notificationId.
                    notificationIntent.putExtra("notificationId",
                            assetId);
                }
                if (campaignId != null) {
                    notificationIntent.putExtra("campaignId", campaignId);
                }
                if (campaignStepId != null) {
                    notificationIntent.putExtra("campaignStepId", campaignStepId);
                }
                if (fullCampaignStepId != null) {
                    notificationIntent.putExtra("campaignFullStepId", fullCampaignStepId);
                }

                addRemoteClickCallback(notificationIntent);

                // Same request code 0 and FLAG_CANCEL_CURRENT as the other pending intents. Only
                // the latest notification's tap intent stays valid.
                return PendingIntent.getActivity(D360SdkCore.getApplicationContext(), 0, notificationIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
            }
        }

        return null;
    }

    /**
     * Prepares pending intent which is called when user discards notification. Several data is
     * written to the intent (so that when later called - {@link D360RequestService} service can
     * handle it).
     *
     * @return pending intent to assign to notification
     */
    private PendingIntent setupCancelIntent() {

        Intent cancelIntent = new Intent(
                D360SdkCore.getApplicationContext(), D360RequestService.class);

        cancelIntent.putExtra("action", "notification:cancel");

        cancelIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (senderId != null) {
            cancelIntent.putExtra("senderId",
                    senderId);
        }
        if (actionContext != null) {
            // The context is passed as a JSON string, because JSONObject is neither Parcelable nor
            // Serializable.
            cancelIntent.putExtra("actionContext",
                    actionContext.toString());
        }
        if (assetId != null) {
            cancelIntent.putExtra("notificationId",
                    assetId);
        }
        if (campaignId != null) {
            cancelIntent.putExtra("campaignId", campaignId);
        }
        if (campaignStepId != null) {
            cancelIntent.putExtra("campaignStepId", campaignStepId);
        }
        if (fullCampaignStepId != null) {
            cancelIntent.putExtra("campaignFullStepId", fullCampaignStepId);
        }

        // Request code 0 and FLAG_CANCEL_CURRENT: a newer dismiss intent cancels the one attached
        // to an earlier notification.
        return PendingIntent.getService(D360SdkCore.getApplicationContext(), 0, cancelIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Sets up notification big icon. On jellybean and newer, image is downloaded (by calling
     * {@link FileDownloader#download()}). If downloading ok, then its size is read
     * ({@link android.graphics.BitmapFactory#decodeFile(String, android.graphics.BitmapFactory.Options)}
     * only options, without decoding) and recommended icon size is obtained. After that scale
     * factor is calculated and a lower resolution version of the icon is loaded; on older
     * versions, if this icon is still bigger than optimal, then it's scaled.
     *
     * @return icon in Bitmap
     */
    private Bitmap setupBigIcon() {
        Bitmap bigIcon = null;
        // Values of 10 characters or fewer are treated as no icon, and nothing is flagged as
        // requested.
        if (customBigIcon != null && customBigIcon.length() > 10) {
            ntfExtrasStatus.bigIconRequested = true;

            if (Build.VERSION.SDK_INT >= 16) {
                D360Logger.i("(ShowNotificationAction#setupBigIcon()) customBigIcon file: " + customBigIcon);

                FileDownloader downloader = new FileDownloader(customBigIcon, "customIcons");
                FileModel file = downloader.download();

                if (file != null) {

                    D360Logger.i("(ShowNotificationAction#setupBigIcon()) customBigIcon file size: " + new File(file.getPath()).length());

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getPath(), options);
                    D360Logger.d("(ShowNotificationAction#setupBigIcon()) customBigIcon dimension: " + options.outWidth + "x" + options.outHeight);
                    Resources resources = D360SdkCore.getApplicationContext().getResources();
                    int width = (int) resources.getDimension(android.R.dimen.notification_large_icon_width);
                    int height = (int) resources.getDimension(android.R.dimen.notification_large_icon_height);
                    options.inSampleSize = calculateInSampleSize(options, width, height);
                    D360Logger.d("(ShowNotificationAction#setupBigIcon()) customBigIcon inSampleSize: " + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    bigIcon = BitmapFactory.decodeFile(file.getPath(), options);

                    if (Build.VERSION.SDK_INT <= 18 && bigIcon != null) {
                        // The sampled decode can still exceed the icon size, because inSampleSize
                        // only divides by powers of two. On API 18 and below it is scaled down the
                        // same way as the big picture.
                        if (bigIcon.getWidth() > width || bigIcon.getHeight() > height) {
                            float scale = Math.max(((float) bigIcon.getWidth()) / width, ((float) bigIcon.getHeight()) / height);
                            bigIcon = Bitmap.createScaledBitmap(bigIcon,
                                    (int) (bigIcon.getWidth() / scale),
                                    (int) (bigIcon.getHeight() / scale), false);
                        }
                    }

                    // The file is marked for removal only after the bitmap has been decoded into
                    // memory, so the storage GC may delete it.
                    file.setToRemove(true);
                    FileDataSource.getInstance()
                            .update(file);

                    D360SdkCore.runFilesStorageGC();
                } else {
                    D360Logger.w("(ShowNotificationAction#setupBigIcon()) customBigIcon not downloaded");
                    ntfExtrasStatus.bigIconNotUsedReason = "Image file not downloaded";
                }
            } else {
                ntfExtrasStatus.bigIconNotUsedReason = "Android version is too low";
            }
        }
        // The flag reflects the final outcome. It is false whenever decoding or downloading yields
        // no bitmap, or no icon was requested.
        ntfExtrasStatus.bigIconUsed = (bigIcon != null);
        return bigIcon;
    }

    /**
     * Sets up notification big picture. On jellybean and newer, image is downloaded (by calling
     * {@link FileDownloader#download()}). If downloading ok, then its size is read
     * ({@link android.graphics.BitmapFactory#decodeFile(String, android.graphics.BitmapFactory.Options)}
     * only options, without decoding), screen width is obtained and a lower resolution version
     * fitting the screen width at 16:9 is loaded. Then its size is corrected by extending the
     * bitmap, so that width/height ratio is 16/9.
     *
     * @return image in Bitmap
     */
    private Bitmap setupBigPicture() {
        Bitmap bigPicture = null;
        if (customBigPicture != null && customBigPicture.length() > 10) {
            ntfExtrasStatus.bigPictureRequested = true;

            if (Build.VERSION.SDK_INT >= 16) {
                D360Logger.i("(ShowNotificationAction#setupBigPicture()) customBigPicture file: " + customBigPicture);

                FileDownloader downloader = new FileDownloader(customBigPicture, "customPictures");
                FileModel file = downloader.download();

                if (file != null) {
                    D360Logger.i("(ShowNotificationAction#setupBigPicture()) customBigPicture file size: " + new File(file.getPath()).length());

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getPath(), options);
                    D360Logger.d("(ShowNotificationAction#setupBigPicture()) customBigPicture dimension: " + options.outWidth + "x" + options.outHeight);
                    DeviceInfo deviceInfo = new DeviceInfo();
                    Point screenDimensions = deviceInfo.getScreenDimensions();
                    // The target height is the screen width at 16:9, using integer division. A
                    // 1080 px wide screen gives 1080 * 9 / 16 = 607, so the picture is sampled
                    // down toward roughly 1080x607.
                    options.inSampleSize = calculateInSampleSize(options, screenDimensions.x, screenDimensions.x * 9 / 16);
                    D360Logger.d("(ShowNotificationAction#setupBigPicture()) customBigPicture inSampleSize: " + options.inSampleSize);
                    options.inJustDecodeBounds = false;
                    bigPicture = BitmapFactory.decodeFile(file.getPath(), options);

                    // The ratio is checked by cross-multiplying, so no float rounding is involved.
                    // For a 1600x800 picture, 1600 * 9 = 14400 is more than 800 * 16 = 12800, so
                    // it is too wide and is padded to 1600x900. A picture already at exactly 16:9
                    // is left unchanged.
                    if (bigPicture != null && bigPicture.getWidth() * 9 > bigPicture.getHeight() * 16) {
                        // picture is too wide
                        bigPicture = extendsBitmap(bigPicture, bigPicture.getWidth(),
                                bigPicture.getWidth() * 9 / 16);
                    } else if (bigPicture != null && bigPicture.getWidth() * 9 < bigPicture.getHeight() * 16) {
                        // picture is too high
                        bigPicture = extendsBitmap(bigPicture, bigPicture.getHeight() * 16 / 9,
                                bigPicture.getHeight());
                    }

                    // Same order as for the big icon: decode first, then mark the file and run the
                    // storage GC.
                    file.setToRemove(true);
                    FileDataSource.getInstance()
                            .update(file);
                    D360SdkCore.runFilesStorageGC();

                } else {
                    D360Logger.w("(ShowNotificationAction#setupBigPicture()) customBigPicture not downloaded");
                    ntfExtrasStatus.bigPictureNotUsedReason = "Image file not downloaded";
                }
            } else {
                ntfExtrasStatus.bigPictureNotUsedReason = "Android version is too low";
            }
        }
        // The flag reflects the final outcome. It is false when no picture was requested or none
        // could be produced.
        ntfExtrasStatus.bigPictureUsed = (bigPicture != null);
        return bigPicture;
    }

	/*
     * Patching image, so that it has 16/9 ratio
	 */

    private Bitmap extendsBitmap(Bitmap bitmap, int width, int height) {
        Bitmap newBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
        Canvas canvas = new Canvas(newBitmap);
        // The source is centred inside the larger canvas. Padding 1600x800 to 1600x900 draws it at
        // offset (0, 50), so 50 px stay uncovered above and below. The width and height passed in
        // are never smaller than the bitmap's, so the offsets are never negative.
        canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2,
                (height - bitmap.getHeight()) / 2, null);
        return newBitmap;
    }

    /*
     * Calculates power-of-2 inSampleSize for loading a reduced bitmap
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Worked example: a 2000x1000 image with a 256x128 target gives halves of 1000x500. The
        // loop runs 1 -> 2 -> 4 and stops because 1000 / 4 = 250 is not above 256. The result is
        // 4, which decodes to about 500x250, still no smaller than the target. Images already
        // within the target keep 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                // Doubling keeps the result a power of two.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Sets up indirectOpenTime. Priority: value from this ShowNotification payload, if not set,
     * then value from campaign context, if still not set, then default timeout stored in shared
     * preferences (initialized to 1800 if missing). Set to 0, if link is selected.
     */
    private void setupIndirectOpenTime() {
        // The URL action always stores 0, whatever the payload or context holds.
        if (AssetAction.OPEN_URL == assetAction) {
            indirectOpenTime = 0;
        } else {
            // A value of 0 counts as unset. An explicit 0 in the payload falls back to the context
            // value, and a 0 there falls back to the stored default.
            if ((0 == indirectOpenTime) && context.has("indirectOpenTime")) {
                indirectOpenTime = context.optLong("indirectOpenTime");
                D360Logger.i("(ShowNotificationAction#setupIndirectOpenTime()) Indirect open time set from campaign payload");
            }

            if (0 == indirectOpenTime) {
                D360Logger.i("(ShowNotificationAction#setupIndirectOpenTime()) Default indirect open time used");

                // The 1800 default is written only once. A value already stored under this key is
                // kept and used as is.
                if (!D360SdkCore.getD360SharedPreferences().contains("defaultIndirectOpenTimeout")) {
                    D360SdkCore.getD360SharedPreferences().setLong(
                        "defaultIndirectOpenTimeout",
                        1800L);
                }
                indirectOpenTime = D360SdkCore.getD360SharedPreferences().getLong(
                        "defaultIndirectOpenTimeout");
            }
        }
    }

    /**
     * Builds notification (by calling
     * {@link android.support.v4.app.NotificationCompat.Builder#build()}) and shows it via
     * {@link NotificationManager}, but only after checking whether it shouldn't be omitted
     * (notifications not allowed while app is visible, and application is in foreground or its
     * state is unknown).
     * If notification was build and shown - method returns true.
     *
     * @param notificationBuilder {@link android.support.v4.app.NotificationCompat.Builder} object, ready to build notification
     * @return true if notification was shown, false if any error occured, or if notification was suppressed
     */
    protected boolean showNotification(NotificationCompat.Builder notificationBuilder) {
        boolean result = false;

        if (notificationBuilder != null) {
            NotificationManager notificationManager = (NotificationManager) D360SdkCore
                    .getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {

                // This shows when allowed while visible, or when a state service exists and
                // reports the background. With the setting off and a null state service, the
                // notification is suppressed and false is returned.
                if (D360SdkCore.getConfigContext().isNotificationAllowedWhenAppIsVisible() ||
                        ((D360SdkCore.getApplicationStateService() != null) && 
                                !D360SdkCore.getApplicationStateService().isApplicationInForeground())) {

                    Notification notification = notificationBuilder.build();

                    if (notification != null) {
                        notificationManager.notify(NOTIFICATION_ID, notification);
                        result = true;
                    } else {
                        D360Logger.e("(ShowNotificationAction#showNotification()) Cannot build notification");
                        result = false;
                    }
                } else {
                    D360Logger.w("(ShowNotificationAction#showNotification()) Not displaying "
                            + "notification, because "
                            + "application is currently visible to user");
                }
            }
        }

        return result;
    }

    /**
     * Saves to the {@link Intent} object which is called on notification tapped the
     * "nextCampaignStep" remote callback and the campaign context, so that the callback can be
     * run after {@link Intent} is called.
     *
     * @param intent
     * {@link Intent} object to which data should be added
     */
    protected void addRemoteClickCallback(Intent intent) {
        // Without an events service, no callback extras are added. Only the first
        // "nextCampaignStep" entry is used.
        if (D360SdkCore.getEventsService() != null) {
            for (Map.Entry<String, JSONObject> entry : getRemoteCampaignCallbacks()
                    .entrySet()) {
                if (entry.getKey() != null && entry.getKey().equals("nextCampaignStep")) {

                    intent.putExtra(IntentExtrasField.CAMPAIGN_CALLBACK_NAME,
                            entry.getKey());
                    intent.putExtra(IntentExtrasField.CAMPAIGN_CALLBACK_VALUE,
                            entry.getValue().toString());

                    intent.putExtra(IntentExtrasField.CAMPAIGN_CONTEXT,
                            context.toString());
                    break;
                }
            }
        }
    }

    /**
     * When notification is shown successfuly, then some data about given notification is
     * stored in shared preferences. These data contains optional deeplink, current timestamp,
     * {@link #indirectOpenTime}, campaign ids, notificationId, senderId, actionContext,
     * announcerNotificationId and additional data about status of some of notification
     * features ({@link de.d360.android.sdk.v2.utils.NotificationExtrasStatus}).
     */
    private void storeToSharedPreferences() {
        D360SharedPreferences preferences = D360SdkCore.getD360SharedPreferences();

        if (null != preferences) {
            // A deeplink is stored only for the OPEN_DEEPLINK action; otherwise the stored
            // deeplink is left untouched.
            if (AssetAction.OPEN_DEEPLINK == assetAction && assetValue != null) {
                preferences.setDeeplink(assetValue);
            }

            long timestamp = D360Date.getTimestampFromDate(new Date());

            preferences.setLong("notificationIndirectTime", indirectOpenTime);
            preferences.setLong("notificationTimestamp", timestamp);
            preferences.setString("campaignId", campaignId);
            preferences.setString("campaignStepId", campaignStepId);
            preferences.setString("campaignFullStepId", fullCampaignStepId);
            preferences.setString("notificationId", assetId);
            preferences.setString("senderId", senderId);
            preferences.setJSONObject("actionContext", actionContext);

            preferences.setString("announcerNotificationId", announcerNotificationId);

            ntfExtrasStatus.saveToSharedPref();
        }
    }

    /**
     * Intent extra keys added to the intent sent when notification is tapped.
     */
    public interface IntentExtrasField {
        public static final String CAMPAIGN_CALLBACK_NAME = "d360_callback_name";
        public static final String CAMPAIGN_CALLBACK_VALUE = "d360_callback_value";
        public static final String CAMPAIGN_CONTEXT = "d360_campaign_context";
    }

}
