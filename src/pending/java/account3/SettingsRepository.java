package account3;

import java.io.Closeable;

import de.f_2;
import mail.model2.AccountConsentStatus;
import mail.model2.SettingsUpdate;

import sc.e_2;

/**
 * Key-value settings behind a closeable interface. observeSettings() is the only method that takes
 * no e_2.
 */
public interface SettingsRepository extends Closeable {
    public Object clearSettings(e_2 continuation);
    public f_2 observeSettings();
    public Object readSetting(String str, e_2 continuation);
    public Object removeSetting(String str, e_2 continuation);
    public Object saveSettings(AccountConsentStatus accountConsentStatus, e_2 continuation);
    public Object setAutoDownload(boolean z, e_2 continuation);
    public Object setDarkMode(boolean z, e_2 continuation);
    public Object setDebugMode(boolean z, e_2 continuation);
    public Object setTheme(SettingsUpdate settingsUpdate, e_2 continuation);
    public Object writeSetting(String str, e_2 continuation);
}
