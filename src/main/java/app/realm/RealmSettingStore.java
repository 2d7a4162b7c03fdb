/*
 * Implements SettingStore over a MailDataSource, each method forwarding its single argument, if
 * any, and the Continuation to one backing call and returning that call's result unchanged.
 * Backing names differ from the setting names, for example getIntSetting calls loadPage and
 * setIntSetting calls deleteOlderThan, so trace behaviour through the MailDataSource method
 * actually called. close closes the data source.
 */
package app.realm;

import app.data.mail.MailDataSource;

import kotlinx.coroutines.flow.Flow;

import java.io.Closeable;
import java.io.IOException;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;

public final class RealmSettingStore implements SettingStore, Closeable, AutoCloseable {

    public final MailDataSource realm;

    public RealmSettingStore(MailDataSource mailDataSource) {
        // Fails at construction with an exception labelled appSettingRealm if the source is null.
        Intrinsics.checkNotNullParameter(mailDataSource, "appSettingRealm");
        this.realm = mailDataSource;
    }

    @Override
    public Object clearSettings(Continuation continuation) {
        return this.realm.syncAll(continuation);
    }

    @Override
    public Object getBooleanSetting(boolean value, Continuation continuation) {
        return this.realm.updateFlag(value, continuation);
    }

    @Override
    public Object getIntSetting(int value, Continuation continuation) {
        return this.realm.loadPage(value, continuation);
    }

    @Override
    public Object getStringSetting(String str, Continuation continuation) {
        return this.realm.fetchFolders(str, continuation);
    }

    @Override
    public Object removeStringSetting(String str, Continuation continuation) {
        return this.realm.fetchOutbox(str, continuation);
    }

    @Override
    public Object setIntSetting(int value, Continuation continuation) {
        // The int is forwarded without a range check, so zero or negative values reach
        // deleteOlderThan unchanged.
        return this.realm.deleteOlderThan(value, continuation);
    }

    @Override
    public Object setStringSetting(String str, Continuation continuation) {
        return this.realm.fetchMessages(str, continuation);
    }

    @Override
    public void close() throws IOException {
        this.realm.close();
    }

    @Override
    public Flow observeSettings() {
        // The only Flow here, taken from observeAccounts without a Continuation.
        return this.realm.observeAccounts();
    }

    @Override
    public Object setBooleanSetting(boolean value, Continuation continuation) {
        return this.realm.setOnline(value, continuation);
    }

    @Override
    public Object toggleBooleanSetting(boolean value, Continuation continuation) {
        return this.realm.setFlagged(value, continuation);
    }
}
