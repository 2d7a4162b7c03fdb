/*
 * Shows the general settings screen from an XML preference resource, stored in a named shared
 * preferences file. It wires the privacy entry to the consent dialog and fills the version entry's
 * summary from stored values. On resume it reports the view and each toggle of the external
 * content checkbox to the tracking manager, and on start it sets the action bar title and up
 * button.
 */
package de.meldalio.mail.emma.fragments;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import de.meldalio.mail.EmmaApplication;
import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.emma.activities.MainActivity;
import de.meldalio.mail.tracking.TrackingManager;

import mail.telekom.de.ui.navigation.BackNavigationListener;
import de.meldalio.mail.dagger.Injectable;

import javax.inject.Inject;

public class GeneralSettingsFragment extends BasePreferenceFragment implements Injectable, BackNavigationListener {
    public static final String FRAGMENT_NAME = GeneralSettingsFragment.class.getSimpleName();

    @Inject
    public ActionBarController actionBarController;

    @Inject
    public EmmaAccountManager emmaAccountManager;

    @Inject
    public TrackingManager trackingManager;

    public static GeneralSettingsFragment newInstance() {
        return new GeneralSettingsFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The file name is set before the preferences are inflated, so the preferences read and
        // write "emma-default-preferences".
        getPreferenceManager().setSharedPreferencesName("emma-default-preferences");
        // The XML is inflated only when the version entry is not yet present, so a repeated
        // onActivityCreated does not add the preferences twice.
        if (findPreference(getString(R.string.KEY_SETTINGS_INFO_VERSION)) == null) {
            addPreferencesFromResource(R.xml.settings_generic);
        }

        final Preference dsgvo = findPreference(getString(R.string.KEY_USER_DATA_PRIVACY_SETTINGS));
        // The listener casts the host activity, so this fragment only works inside MainActivity.
        dsgvo.setOnPreferenceClickListener(preference -> {
            ((MainActivity) getActivity()).showTCFConsent();
            return true;
        });

        final Preference versionPref = findPreference(getString(R.string.KEY_SETTINGS_INFO_VERSION));

        // The version name "1.2" with code 34 gives "1.2 (34)"; a missing or zero code shows the
        // name alone, and a missing name shows "-?-".
        String versionName = getPreferenceManager().getSharedPreferences().getString("version-name", "-?-");
        int versionCode = getPreferenceManager().getSharedPreferences().getInt("version-code", 0);
        if (versionCode > 0) {
            versionPref.setSummary(versionName + " (" + versionCode + ")");
        } else {
            versionPref.setSummary(versionName);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        trackingManager.trackViewWithWebtrekk(getViewName(), null, null, null, null, null, null);

        // The listener is set again on every resume, which replaces the previous one, and the cast
        // requires that this key is a CheckBoxPreference.
        Preference externalContentpref = findPreference(EmmaApplication.appContext.getString(R.string.KEY_USER_ENABLE_LOAD_EXTERNAL_DATA));

        ((CheckBoxPreference) externalContentpref).setOnPreferenceChangeListener((preference, newValue) -> {
            // newValue is parsed from its string form, so Boolean.TRUE becomes "true" and is
            // tracked as enabled; returning true lets the change be saved.
            if (Boolean.parseBoolean(newValue.toString())) {
                trackingManager.trackEventWithWebtrekk("mail-app.settings.general.external-content.enabled", null, null);
            } else {
                trackingManager.trackEventWithWebtrekk("mail-app.settings.general.external-content.disabled", null, null);
            }
            return true;
        });
    }

    @Override
    public void onStart() {
        super.onStart();

        actionBarController.setTitle(R.string.settings_general);
        actionBarController.enableUpButton();
    }

    @Override
    public String getViewName() {
        return "mail-app.settings.general";
    }

    @Override
    public boolean needsBackNavigation() {
        return true;
    }
}
