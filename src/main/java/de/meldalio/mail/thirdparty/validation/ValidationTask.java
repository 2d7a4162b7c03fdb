/*
 * Runs a Validator on an AsyncTask worker thread, then reports on the main thread, passing the
 * listener either the original data or the failed result.
 */
package de.meldalio.mail.thirdparty.validation;

import android.os.AsyncTask;

/**
 * Runs a {@link Validator} in the background and reports to the listener on the main thread.
 */
public class ValidationTask<T> extends AsyncTask<Void, Void, ValidationResult> {

    public final T data;
    public final Validator<T> validator;
    public final ValidationResultListener<T> listener;

    public ValidationTask(T data, Validator<T> validator, ValidationResultListener<T> listener) {
        this.data = data;
        this.validator = validator;
        this.listener = listener;
    }

    @Override
    public ValidationResult doInBackground(Void... params) {
        // Called on the worker thread, where the blocking server connection is allowed.
        return validator.validate(data);
    }

    @Override
    public void onPostExecute(ValidationResult result) {
        // Relies on Validator's promise of a non-null result; a null result would throw here.
        if (result.isValid()) {
            listener.onValid(data);
        } else {
            listener.validationFailed(result);
        }
    }
}
