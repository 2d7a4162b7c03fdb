package de.meldalio.mail.thirdparty.validation;

import android.content.Context;

import de.meldalio.mail.R;
import de.meldalio.mail.thirdparty.value.ThirdPartyAccountData;

/**
 * Valid when both the IMAP and the SMTP settings of the account are; the IMAP server is tried
 * first and its failure is the one reported.
 */
public class AccountSettingsValidator implements Validator<ThirdPartyAccountData> {

    public final StorageSettingsValidator storageValidator;
    public final TransportSettingsValidator transportValidator;

    public AccountSettingsValidator(Context context) {
        this.storageValidator = new StorageSettingsValidator(context);
        this.transportValidator = new TransportSettingsValidator(context);
    }

    @Override
    public ValidationResult validate(ThirdPartyAccountData accountData) {
        if (accountData.getStorageSettings() == null || accountData.getTransportSettings() == null) {
            return ValidationResult.failed(R.string.validation_error_generic);
        }

        ValidationResult storageResult = storageValidator.validate(accountData.getStorageSettings());
        if (!storageResult.isValid()) {
            return storageResult;
        }

        return transportValidator.validate(accountData.getTransportSettings());
    }
}
