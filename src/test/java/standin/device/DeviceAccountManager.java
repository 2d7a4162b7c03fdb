package standin.device;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The device's account manager as Android runs it: addAccount and getAuthToken for an account
 * type go to the app's authenticator service for that type (found in the manifest by the
 * android.accounts.AccountAuthenticator action and the account type of its authenticator
 * metadata), which the device binds and asks on a thread of its own; an Intent that the
 * authenticator answers with (KEY_INTENT) starts as an activity when the caller handed in one,
 * and the request ends when that activity hands its result to the authenticator's response.
 * removeAccount asks the authenticator too (getAccountRemovalAllowed), and the removal sends the
 * accounts-changed broadcast (LOGIN_ACCOUNTS_CHANGED).
 * Accounts, passwords, user data and tokens stay in Robolectric's account store.
 */
@Implements(AccountManager.class)
public class DeviceAccountManager extends ShadowAccountManager {

    private static final String AUTHENTICATOR = "android.accounts.AccountAuthenticator";

    /** The bound authenticators of the running app, by account type. */
    private static final java.util.Map<String, IAccountAuthenticator> bound = new java.util.concurrent.ConcurrentHashMap<>();
    private static Application boundFor;

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures,
            Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        IAccountAuthenticator authenticator = authenticatorFor(accountType);
        if (authenticator == null) {
            return super.addAccount(accountType, authTokenType, requiredFeatures, options, activity, callback, handler);
        }
        Bundle callerOptions = options == null ? new Bundle() : new Bundle(options);
        return new Request(activity, callback, handler) {
            @Override
            void ask(IAccountAuthenticatorResponse response) throws Exception {
                authenticator.addAccount(response, accountType, authTokenType, requiredFeatures, callerOptions);
            }
        }.start();
    }

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
            Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        return authToken(account, authTokenType, options, activity, callback, handler);
    }

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
            boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
        return authToken(account, authTokenType, options, null, callback, handler);
    }

    /**
     * As Android removes an account (the system's account settings, or an app): the authenticator
     * of its type is asked whether it may go (getAccountRemovalAllowed); if so the account is
     * removed and the accounts-changed broadcast goes out.
     */
    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> removeAccount(Account account, Activity activity, AccountManagerCallback<Bundle> callback,
            Handler handler) {
        IAccountAuthenticator authenticator = authenticatorFor(account.type);
        if (authenticator == null) {
            return super.removeAccount(account, activity, callback, handler);
        }
        return new Request(activity, callback, handler) {
            @Override
            void ask(IAccountAuthenticatorResponse response) throws Exception {
                authenticator.getAccountRemovalAllowed(response, account);
            }

            @Override
            void took(Bundle value) {
                if (value.getBoolean(AccountManager.KEY_BOOLEAN_RESULT) && removeAccountExplicitly(account)) {
                    accountsChanged();
                }
            }
        }.start();
    }

    /** The broadcast that Android sends when the device's accounts change. */
    private static void accountsChanged() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION));
    }

    private AccountManagerFuture<Bundle> authToken(Account account, String authTokenType, Bundle options,
            Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
        // As Android, a token that the app stored with setAuthToken answers without its authenticator.
        IAccountAuthenticator authenticator = peekAuthToken(account, authTokenType) != null ? null : authenticatorFor(account.type);
        if (authenticator == null) {
            return activity != null
                    ? super.getAuthToken(account, authTokenType, options, activity, callback, handler)
                    : super.getAuthToken(account, authTokenType, options, false, callback, handler);
        }
        Bundle callerOptions = options == null ? new Bundle() : new Bundle(options);
        return new Request(activity, callback, handler) {
            @Override
            void ask(IAccountAuthenticatorResponse response) throws Exception {
                authenticator.getAuthToken(response, account, authTokenType, callerOptions);
            }
        }.start();
    }

    /**
     * The authenticator of the app's service whose metadata names accountType, bound as Android
     * binds it; null when the manifest has none.
     */
    private static IAccountAuthenticator authenticatorFor(String accountType) {
        synchronized (DeviceAccountManager.class) {
            if (boundFor != RuntimeEnvironment.getApplication()) {
                bound.clear();
                boundFor = RuntimeEnvironment.getApplication();
            }
            IAccountAuthenticator known = bound.get(accountType);
            if (known != null || Looper.myLooper() == Looper.getMainLooper()) {
                return known != null ? known : bind(accountType);
            }
        }
        // Android binds services on the app's main thread; the wait holds no lock, as the
        // main thread's binding takes it.
        IAccountAuthenticator[] found = new IAccountAuthenticator[1];
        CountDownLatch latch = new CountDownLatch(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            found[0] = authenticatorFor(accountType);
            latch.countDown();
        });
        try {
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return found[0];
    }

    /** Binds the app's authenticator service for accountType on the main thread (null when none). */
    private static IAccountAuthenticator bind(String accountType) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(AUTHENTICATOR).setPackage(app.getPackageName());
        for (ResolveInfo found : app.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA)) {
            if (found.serviceInfo.metaData == null || !accountType.equals(accountTypeOf(app, found.serviceInfo.metaData.getInt(AUTHENTICATOR)))) {
                continue;
            }
            try {
                Class<? extends Service> type = Class.forName(found.serviceInfo.name).asSubclass(Service.class);
                Intent bind = new Intent(AUTHENTICATOR).setClassName(app, found.serviceInfo.name);
                IBinder binder = Robolectric.buildService(type, bind).create().get().onBind(bind);
                // The account manager's own calls hold its permission (the system's, on a device).
                shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER");
                IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(binder);
                bound.put(accountType, authenticator);
                return authenticator;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("The manifest's authenticator is not in the build: " + e.getMessage(), e);
            }
        }
        return null;
    }

    /** The account type that the authenticator metadata resource names. */
    private static String accountTypeOf(Application app, int xml) {
        if (xml == 0) {
            return null;
        }
        try (XmlResourceParser parser = app.getResources().getXml(xml)) {
            for (int event = parser.next(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG && "account-authenticator".equals(parser.getName())) {
                    int id = parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "accountType", 0);
                    return id != 0 ? app.getString(id) : parser.getAttributeValue("http://schemas.android.com/apk/res/android", "accountType");
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("The authenticator metadata can't be read: " + e, e);
        }
        return null;
    }

    /**
     * One request to an authenticator: asked on a thread of its own, answered through the
     * response (by the authenticator, or later by the activity that its Intent starts), and handed
     * to the caller's callback on the caller's handler or the main thread.
     */
    private abstract static class Request implements AccountManagerFuture<Bundle> {
        private final Activity activity;
        private final AccountManagerCallback<Bundle> callback;
        private final Handler handler;
        private final CountDownLatch done = new CountDownLatch(1);
        private volatile Bundle result;
        private volatile Exception failure;

        Request(Activity activity, AccountManagerCallback<Bundle> callback, Handler handler) {
            this.activity = activity;
            this.callback = callback;
            this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
        }

        abstract void ask(IAccountAuthenticatorResponse response) throws Exception;

        /** What the account manager does with the authenticator's answer before the caller gets it. */
        void took(Bundle value) {
        }

        Request start() {
            IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
                @Override
                public void onResult(Bundle value) {
                    answered(value);
                }

                @Override
                public void onRequestContinued() {
                }

                @Override
                public void onError(int code, String message) {
                    fail(code == AccountManager.ERROR_CODE_CANCELED ? new OperationCanceledException(message)
                            : code == AccountManager.ERROR_CODE_NETWORK_ERROR ? new IOException(message)
                            : new AuthenticatorException(message));
                }
            };
            new Thread(() -> {
                try {
                    ask(response);
                } catch (Exception e) {
                    fail(new AuthenticatorException(e));
                }
            }, "account manager").start();
            return this;
        }

        private void answered(Bundle value) {
            if (isDone()) {
                return; // answered once (the screen's Intent): a later answer reaches no caller, as on Android
            }
            Intent intent = value == null ? null : value.getParcelable(AccountManager.KEY_INTENT);
            if (intent != null && activity != null) {
                // The authenticator's screen: the request goes on when it answers the response.
                handler.post(() -> activity.startActivity(intent));
                return;
            }
            if (value != null && value.containsKey(AccountManager.KEY_ERROR_CODE)) {
                fail(new AuthenticatorException(value.getString(AccountManager.KEY_ERROR_MESSAGE)));
                return;
            }
            took(value);
            result = value;
            end();
        }

        private void fail(Exception e) {
            failure = e;
            end();
        }

        private void end() {
            done.countDown();
            if (callback != null) {
                handler.post(() -> callback.run(this));
            }
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return done.getCount() == 0;
        }

        @Override
        public Bundle getResult() throws OperationCanceledException, IOException, AuthenticatorException {
            return getResult(10, TimeUnit.MINUTES);
        }

        @Override
        public Bundle getResult(long timeout, TimeUnit unit) throws OperationCanceledException, IOException, AuthenticatorException {
            try {
                if (!done.await(timeout, unit)) {
                    throw new OperationCanceledException("no answer");
                }
            } catch (InterruptedException e) {
                throw new OperationCanceledException(e);
            }
            if (failure instanceof OperationCanceledException) {
                throw (OperationCanceledException) failure;
            } else if (failure instanceof IOException) {
                throw (IOException) failure;
            } else if (failure instanceof AuthenticatorException) {
                throw (AuthenticatorException) failure;
            }
            if (result == null) {
                throw new AuthenticatorException("no result");
            }
            return result;
        }
    }
}
