/*
 * Declares the suspending settings operations: string reads, writes and removals, clearing,
 * boolean switches for debug, dark mode and auto-download, plus consent status and theme updates
 * from typed values. Each suspending method returns Object and takes its Continuation last.
 */
package account3;

import java.io.Closeable;

import kotlinx.coroutines.flow.Flow;
import mail.model2.AccountConsentStatus;
import mail.model2.Design;

import kotlin.coroutines.Continuation;

/**
 * Key-value settings behind a closeable interface. observeSettings() is the only method that takes
 * no Continuation.
 */
public interface SettingsRepository extends Closeable {
    public Object clearSettings(Continuation continuation);
    public Flow observeSettings();
    public Object readSetting(String str, Continuation continuation);
    public Object removeSetting(String str, Continuation continuation);
    public Object saveSettings(AccountConsentStatus accountConsentStatus, Continuation continuation);
    public Object setAutoDownload(boolean z, Continuation continuation);
    public Object setDarkMode(boolean z, Continuation continuation);
    public Object setDebugMode(boolean z, Continuation continuation);
    /**
     * The theme arrives as a Design value rather than a raw number or string.
     */
    public Object setTheme(Design settingsUpdate, Continuation continuation);
    public Object writeSetting(String str, Continuation continuation);
}
