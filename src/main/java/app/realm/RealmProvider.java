package app.realm;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Base64;

import app.attachments.Analytics;

import de.meldalio.mail.localstorage.model.Account;
import de.meldalio.mail.localstorage.model.AccountHistory;
import de.meldalio.mail.localstorage.model.AppSetting;
import de.meldalio.mail.localstorage.model.Attachment;
import de.meldalio.mail.localstorage.model.AttachmentContent;
import de.meldalio.mail.localstorage.model.AttachmentHeader;
import de.meldalio.mail.localstorage.model.Folder;
import de.meldalio.mail.localstorage.model.Interaction;
import de.meldalio.mail.localstorage.model.ListUnsubscribe;
import de.meldalio.mail.localstorage.model.Mail;
import de.meldalio.mail.localstorage.model.MailBody;
import de.meldalio.mail.localstorage.model.MessageAddress;
import de.meldalio.mail.localstorage.model.StorageInfo;
import de.meldalio.mail.localstorage.model.TrustedDialog;
import de.meldalio.mail.localstorage.model.Widget;

import io.realm.kotlin.Realm;
import io.realm.kotlin.RealmConfiguration;

import java.io.File;
import java.security.SecureRandom;
import java.util.Set;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Reflection;

/**
 * Builds the configuration of the mail realm: the schema of the local storage models, the realm
 * file in the app's files folder and, when encryption is asked for, the realm's 64-byte key. The
 * key is made once and kept in the given preferences, so every configuration opens the same realm.
 */
public final class RealmProvider {
    public static final RealmProvider INSTANCE = new RealmProvider();

    private static final String KEY_PREFERENCE = "key";

    private RealmProvider() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final RealmConfiguration create(Application application, SharedPreferences preferences, boolean encrypt, Analytics analytics) {
        Set schema = SetsKt.setOf(Reflection.getOrCreateKotlinClass(Account.class), Reflection.getOrCreateKotlinClass(AppSetting.class),
                Reflection.getOrCreateKotlinClass(Folder.class), Reflection.getOrCreateKotlinClass(Interaction.class),
                Reflection.getOrCreateKotlinClass(ListUnsubscribe.class), Reflection.getOrCreateKotlinClass(StorageInfo.class),
                Reflection.getOrCreateKotlinClass(TrustedDialog.class), Reflection.getOrCreateKotlinClass(TrustedDialog.IconSet.class),
                Reflection.getOrCreateKotlinClass(Widget.class), Reflection.getOrCreateKotlinClass(AccountHistory.class),
                Reflection.getOrCreateKotlinClass(Mail.class), Reflection.getOrCreateKotlinClass(MailBody.class),
                Reflection.getOrCreateKotlinClass(MessageAddress.class), Reflection.getOrCreateKotlinClass(Attachment.class),
                Reflection.getOrCreateKotlinClass(AttachmentContent.class), Reflection.getOrCreateKotlinClass(AttachmentHeader.class));
        RealmConfiguration.Builder builder = new RealmConfiguration.Builder(schema).directory(application.getFilesDir().getPath());
        if (encrypt) {
            builder.encryptionKey(key(preferences));
        }
        return builder.build();
    }

    // Whether the realm file of create's configuration exists: an older install's data to migrate
    public final boolean exists(Application application) {
        return new File(application.getFilesDir(), Realm.DEFAULT_FILE_NAME).exists();
    }

    // The stored key, or a new random one that is stored for the next call
    private static byte[] key(SharedPreferences preferences) {
        String stored = preferences.getString(KEY_PREFERENCE, null);
        if (stored != null) {
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        byte[] key = new byte[64];
        new SecureRandom().nextBytes(key);
        preferences.edit().putString(KEY_PREFERENCE, Base64.encodeToString(key, Base64.NO_WRAP)).apply();
        return key;
    }
}
