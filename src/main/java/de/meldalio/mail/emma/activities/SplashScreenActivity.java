package de.meldalio.mail.emma.activities;

import android.os.AsyncTask;
import android.os.Bundle;

import de.meldalio.mail.emma.account.OsAccountsSynchronizer;
import de.meldalio.mail.emma.fragments.SplashscreenDefaultFragment;

import mail.telekom.de.util.Logger;
import de.meldalio.mail.dagger.Injectable;

import javax.inject.Inject;

/**
 * A splashscreen upon app launch starting MainActivity once either an accounts is set up or a time interval has elapsed
 */
public class SplashScreenActivity extends BaseActivity implements SplashscreenDefaultFragment.OnSplashscreenDismissedListener, Injectable {
    public static final String TAG = SplashScreenActivity.class.getSimpleName();

    @Inject
    public OsAccountsSynchronizer osAccountsSynchronizer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With an account that has an email, MainActivity opens at once and neither the update nor
        // the splash runs.
        if(!emmaAccountManager.hasAccountsWithEmail()) {
            /* trigger the accounts update if there is no account with an email yet */
            new TriggerAccountUpdateTask().execute();

            /* show the splashscreen fragment */
            SplashscreenDefaultFragment.newInstance().show(getSupportFragmentManager(), SplashScreenActivity.TAG);
        }
        else {
            // Starts MainActivity without animation in a new task.
            navigateToActivityNoAnimNewTask(MainActivity.class);
        }
    }

    @Override
    public void onSplashscreenDismiss() {
        // Dismissing only logs; the app stays here and MainActivity is not opened.
        Logger.log(TAG, "onSplashscreenDismiss()");
    }

    @Override
    public void onSplashscreenElapsed() {
        Logger.log(TAG, "onSplashscreenElapsed()");
        // Only the elapsed interval moves on to MainActivity when no account had an email.
        navigateToActivityNoAnimNewTask(MainActivity.class);
    }


    /**
     * Inner, non-static class so it can reach the injected synchronizer; the private constructor
     * limits creation to this activity.
     */
    public class TriggerAccountUpdateTask extends AsyncTask<Void, Void, Void> {
        private TriggerAccountUpdateTask() {}

        @Override
        public Void doInBackground(Void... voids) {
            /* trigger an OS accounts update */
            osAccountsSynchronizer.updateThirdPartyAccounts();
            // Void result; no one reads it.
            return null;
        }
    }
}
