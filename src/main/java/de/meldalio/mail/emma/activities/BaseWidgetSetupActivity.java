/*
 * Base for widget setup screens: after BaseActivity's setup it shows the widget setup layout and
 * places a WidgetSetupFragment in its frame.
 */
package de.meldalio.mail.emma.activities;

import android.os.Bundle;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.fragments.WidgetSetupFragment;

import de.meldalio.mail.dagger.Injectable;

/**
 * Activity base class for widget setup screens.
 */
public abstract class BaseWidgetSetupActivity extends BaseActivity implements Injectable {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_widget_setup);

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.widget_setup_frame, WidgetSetupFragment.newInstance())
                    .commit();
        }
    }

}
