/*
 * Screen that, once BaseActivity has built and injected its object graph, only shows the
 * new-contact layout.
 */
package de.meldalio.mail.emma.activities;

import android.os.Bundle;

import de.meldalio.mail.R;

import de.meldalio.mail.dagger.Injectable;

public class ActivityNewContact extends BaseActivity implements Injectable {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_contact);
    }

}
