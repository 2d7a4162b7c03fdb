/*
 * Adapts a SettingStore to SettingsRepository, with the store, non-null from construction, as its
 * only state. Each method is one store call, but the boolean setters differ: setDebugMode calls
 * setBooleanSetting, setAutoDownload calls getBooleanSetting and setDarkMode calls
 * toggleBooleanSetting. close releases the store only when it is Closeable.
 */
package account3;

import kotlin.jvm.internal.Intrinsics;

import app.realm.SettingStore;
import kotlinx.coroutines.flow.Flow;
import mail.model2.AccountConsentStatus;
import mail.model2.Design;

import java.io.Closeable;
import java.io.IOException;

import kotlin.coroutines.Continuation;

/**
 * Forwards each call to the SettingStore, passing the Continuation through and returning the store's result
 * unchanged.
 */
public final class SettingsRepositoryAdapter implements SettingsRepository {
    public final SettingStore storage;

    public SettingsRepositoryAdapter(SettingStore localStorage) {
        Intrinsics.checkNotNullParameter(localStorage, "localStorage");
        this.storage = localStorage;
    }

    @Override
    public Object readSetting(String str, Continuation $completion) {
        return this.storage.getStringSetting(str, $completion);
    }

    @Override
    public Object writeSetting(String str, Continuation $completion) {
        return this.storage.setStringSetting(str, $completion);
    }

    @Override
    public Object clearSettings(Continuation $completion) {
        return this.storage.clearSettings($completion);
    }

    @Override
    public Object setDebugMode(boolean z, Continuation $completion) {
        return this.storage.setBooleanSetting(z, $completion);
    }

    @Override
    public void close() throws IOException {
        SettingStore settingStore = this.storage;
        // For a store that is not Closeable, close does nothing.
        if (settingStore instanceof Closeable) {
            ((Closeable) this.storage).close();
        }
    }

    @Override
    public Object saveSettings(AccountConsentStatus accountConsentStatus, Continuation $completion) {
        // Only the value from getValue() reaches the store; a null status throws
        // NullPointerException here, before the store is called.
        return this.storage.setIntSetting(accountConsentStatus.getValue(), $completion);
    }

    @Override
    public Object setTheme(Design settingsUpdate, Continuation $completion) {
        // The Design is reduced to its getValue() result and passed to getIntSetting; a null
        // Design throws NullPointerException before the store runs.
        return this.storage.getIntSetting(settingsUpdate.getValue(), $completion);
    }

    @Override
    public Object setAutoDownload(boolean z, Continuation $completion) {
        return this.storage.getBooleanSetting(z, $completion);
    }

    @Override
    public Object setDarkMode(boolean z, Continuation $completion) {
        // The boolean is passed to toggleBooleanSetting as given, not inverted here.
        return this.storage.toggleBooleanSetting(z, $completion);
    }

    @Override
    public Object removeSetting(String str, Continuation $completion) {
        return this.storage.removeStringSetting(str, $completion);
    }

    @Override
    public Flow observeSettings() {
        return this.storage.observeSettings();
    }
}
