package de.meldalio.mail.emma.fragments;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import de.meldalio.mail.thirdparty.validation.ValidationResult;
import de.meldalio.mail.thirdparty.validation.ValidationResultListener;
import de.meldalio.mail.thirdparty.validation.ValidationTask;
import de.meldalio.mail.thirdparty.validation.Validator;

/**
 * Retained fragment that runs a validation task with the given validator
 * and passes the result on to the attached activity.
 * <br />
 * This fragment also remembers if a validation has failed before.
 */

public class RetainedValidationFragment<T> extends BaseFragment implements ValidationResultListener<T> {

	public static final String RETAINED_FRAGMENT_TAG = "RETAINED_FRAGMENT_TAG";
	
	public Validator<T> validator;
	public ValidationTask<T> validationTask;
	
	/**
	 * Sticky: set on the first failure and never reset in this class.
	 */
	public boolean hasFailedOnce;
	
	public ValidationResultListener<T> callbackActivity;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Unchecked cast. The host must implement ValidationResultListener for the same type T.
		callbackActivity = (ValidationResultListener<T>) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		//keep this retained fragment so that it can be reused in case of orientation changes
		setRetainInstance(true);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		callbackActivity = null;
	}
	
	private boolean isTaskRunning() {
		// Only a RUNNING task blocks a new start; a finished task allows another one.
		return validationTask != null && validationTask.getStatus() == AsyncTask.Status.RUNNING;
	}
	
	public boolean hasFailedOnce() {
		return hasFailedOnce;
	}
	
	public void setValidator(Validator<T> validator) {
		this.validator = validator;
	}
	
	public Validator<T> getValidator() {
		return validator;
	}

	public void startValidationTask(T data) {
		//do nothing if validation is already running
		if (isTaskRunning()) {
			return;
		}
		
		// validator must be set before this call, because it is handed to the task as it is.
		validationTask = new ValidationTask<T>(data, validator, this);
		validationTask.execute();
		
	}
	
	/** Called by validation task.*/
	@Override
	public void validationFailed(ValidationResult result) {
		// Recorded even when no activity is attached, so a recreated activity can still query it.
		hasFailedOnce = true;
		
		//if activity is available
		if (callbackActivity != null) {
			callbackActivity.validationFailed(result);
		}
	}
	
	/** Called by validation task.*/
	@Override
	public void onValid(T data) {
		//if activity is available
		if (callbackActivity != null) {
			callbackActivity.onValid(data);
		}
	}
	
}
