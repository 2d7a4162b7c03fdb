/*
 * Reads, writes and observes app settings by delegating each call to one local SettingsRepository.
 * Every suspending method forwards its Continuation, and results are typed as LoadResult values
 * produced by the source. Several setters forward to source operations under different names, so
 * when changing behaviour, check the source method actually called rather than this class's method
 * name.
 */
package mail.sync;

import kotlin.jvm.internal.Intrinsics;
import account3.SettingsRepository;
import kotlinx.coroutines.flow.Flow;
import app.loadstate.LoadResult;
import kotlin.Unit;
import mail.model2.AccountConsentStatus;
import mail.model2.AppSettingEntity;
import mail.model2.Design;
import kotlin.coroutines.Continuation;

import java.io.IOException;

public final class AppSettingRepositoryImpl implements AppSettingRepository {

    public final SettingsRepository localAppSettingLocalDataSource;

    public AppSettingRepositoryImpl(final SettingsRepository localAppSettingLocalDataSource) {
        Intrinsics.checkNotNullParameter(localAppSettingLocalDataSource, "localAppSettingLocalDataSource");
        this.localAppSettingLocalDataSource = localAppSettingLocalDataSource;
    }

    @Override
    public Object getAppSettingValue(final String uuid, final Continuation<? super LoadResult<Unit>> continuation) {
        return localAppSettingLocalDataSource.readSetting(uuid, continuation);
    }

    @Override
    public Object setAppSettingValue(final String accountSettings, final Continuation<? super LoadResult<Unit>> continuation) {
        return localAppSettingLocalDataSource.writeSetting(accountSettings, continuation);
    }

    @Override
    public Object removeAppSetting(final String uuid, final Continuation<? super LoadResult<Unit>> continuation) {
        return localAppSettingLocalDataSource.removeSetting(uuid, continuation);
    }

    @Override
    public Object clearAppSettings(final Continuation<? super LoadResult<AppSettingEntity>> continuation) {
        return localAppSettingLocalDataSource.clearSettings(continuation);
    }

    @Override
    public Object setTrackingEnabled(final boolean flag, final Continuation<? super LoadResult<Unit>> continuation) {
        return localAppSettingLocalDataSource.setDebugMode(flag, continuation);
    }

    @Override
    public void close() throws IOException {
        localAppSettingLocalDataSource.close();
    }

    @Override
    public Flow<LoadResult<AppSettingEntity>> observeAppSettings() {
        return localAppSettingLocalDataSource.observeSettings();
    }

    @Override
    public Object updateAppSettings(final AccountConsentStatus accountConsentStatus, final Continuation<? super LoadResult<Unit>> continuation) {
        return localAppSettingLocalDataSource.saveSettings(accountConsentStatus, continuation);
    }

    @Override
    public Object setDarkModeEnabled(final boolean enabled, final Continuation<? super LoadResult<Unit>> continuation) {
        return localAppSettingLocalDataSource.setAutoDownload(enabled, continuation);
    }

    @Override
    public Object setNotificationsEnabled(final boolean enabled, final Continuation<? super LoadResult<Unit>> continuation) {
        return localAppSettingLocalDataSource.setDarkMode(enabled, continuation);
    }

    @Override
    public Object saveAppSetting(final Design data, final Continuation<? super LoadResult<Unit>> continuation) {
        return localAppSettingLocalDataSource.setTheme(data, continuation);
    }
}
