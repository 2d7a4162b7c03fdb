/*
 * Storage-server variant of the settings screen. It adds no fields, so both conversions delegate
 * straight to the common helpers. Validation uses a StorageSettingsValidator built from the
 * attached context.
 */
package de.meldalio.mail.thirdparty.fragments;

import android.content.Context;

import de.meldalio.mail.R;
import de.meldalio.mail.thirdparty.validation.InvalidPortException;
import de.meldalio.mail.thirdparty.validation.StorageSettingsValidator;
import de.meldalio.mail.thirdparty.validation.Validator;
import de.meldalio.mail.thirdparty.value.ThirdPartyStorageSettings;

public class StorageSettingsFragment extends AbstractServerSettingsFragment<ThirdPartyStorageSettings> {
    /**
     * Null until onAttach, so getValidator returns null before the fragment is attached.
     */
    public Validator<ThirdPartyStorageSettings> validator;

    public StorageSettingsFragment() {
        super();
    }

    @Override
    public Validator<ThirdPartyStorageSettings> getValidator() {
        return validator;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        validator = new StorageSettingsValidator(context);
    }

    @Override
    public ThirdPartyStorageSettings getCurrentViewValueObject() throws InvalidPortException {
        // Each call builds a fresh object from the current widget values.
        return prefillCommonFragmentValues(new ThirdPartyStorageSettings());
    }

    @Override
    public void updateViewValues(ThirdPartyStorageSettings serverSettings) {
        setCommonFragmentValues(serverSettings);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_server_settings_storage;
    }
}
