/*
 * Shows a TestLottieFragment inside the activity_testfragment layout, after BaseActivity's own
 * setup has run in onCreate.
 */
package de.meldalio.mail.emma.activities;

import android.os.Bundle;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.OsAccountsSynchronizer;
import de.meldalio.mail.emma.fragments.TestLottieFragment;

import de.meldalio.mail.dagger.Injectable;

import javax.inject.Inject;

/**
 * This activity has been created for testing purposes.
 */
public class TestFragmentActivity extends BaseActivity implements Injectable {
    public static final String TAG = TestFragmentActivity.class.getSimpleName();

    @Inject
    public OsAccountsSynchronizer osAccountsSynchronizer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the transaction so that the target container view exists.
        setContentView(R.layout.activity_testfragment);

        TestLottieFragment testFragment = TestLottieFragment.Companion.newInstance();
        // replace removes any fragment already in the container, and this runs on every onCreate,
        // so each recreation installs a fresh instance.
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_test_fragment_container, testFragment).commit();
    }
}
