/*
 * A password sign-in dialog for an existing account. The OK button sends the password through
 * AuthenticatorTools in a background task. On success it stores the token response on the account,
 * then requests an auth token for the caller's scope through SSOUtils and hands the result to the
 * caller's listener. An invalid_grant error can start a countdown that keeps the form locked. The
 * busy and locked flags meet in updateFormState, which enables or disables the inputs and the
 * spinner.
 */
package de.meldalio.auth.sso;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.meldalio.auth.sso.lib.ErrorCode;
import de.meldalio.auth.sso.lib.SSOClientIdentifier;
import de.meldalio.auth.sso.lib.SSOUtils;
import de.meldalio.auth.sso.util.AnimationUtils;
import de.meldalio.mail.util.StringUtils;
import de.meldalio.auth.sso.view.SSOCustomizedTextView;

public class AuthenticateDialog extends Dialog
{
	private Context context;
	/**
	 * Set only while a countdown is running; onFinish sets it back to null, and the cancel,
	 * change-account and back paths stop it before dismissing.
	 */
	private CountDownTimer tarpitTimer = null;

	private AuthenticatorTools authenticatorTools;

	private View strokeError;
	private TextView textViewError;
	private ImageView imageViewSpinner;
	private EditText editTextPassword;
	private Button accountPickerButtonOk;

	private Account account;

	/**
	 * Holds the string resource currently shown as the error, where 0 means no error is shown.
	 */
	private int errorMessageId = 0;
	/**
	 * The form's enabled state depends on two flags: locked is set by the countdown, and busy is
	 * set while a request is in flight.
	 */
	private boolean locked = false;
	private boolean busy = false;

	private SSOUtils.TokenResultListener tokenResultListener;
	private SSOUtils.SelectAccountListener selectAccountListener;

	private String displayName;
	private String scope;
	private Bundle options;

	private SSOUtils ssoUtils;

	public AuthenticateDialog(Context context, Account account, String scope, String displayName, Bundle options, SSOClientIdentifier identifier, SSOUtils.TokenResultListener tokenResultListener, SSOUtils.SelectAccountListener selectAccountListener, String discoveryEndpoint)
	{
		super(context, R.style.TIMAppTheme_DialogTheme);

		this.context = context;
		this.account = account;
		this.scope = scope;
		this.displayName = displayName;
		this.options = options;
		this.ssoUtils = new SSOUtils(context, identifier);
		this.ssoUtils.setDiscoveryEndpoint(discoveryEndpoint);
		this.tokenResultListener = tokenResultListener;
		this.selectAccountListener = selectAccountListener;
		// AuthenticatorTools reads the endpoint back from ssoUtils after it is set. init runs last
		// because it fills the username field from account.
		this.authenticatorTools = new AuthenticatorTools(context, ssoUtils.getDiscoveryEndpoint());

		init();
	}
	@SuppressWarnings("deprecation")
	private void init()
	{
		setContentView(R.layout.sso_auth_dialog);
		// fully transparent window background
		getWindow().setBackgroundDrawable(new ColorDrawable(0));

		textViewError = (TextView) findViewById(R.id.textViewError);
		strokeError = findViewById(R.id.strokeError);

		imageViewSpinner = (ImageView) findViewById(R.id.imageViewSpinner);

		findViewById(R.id.accountPickerButtonCancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The timer is stopped here so that its ticks do not keep updating the views after
				// the dialog is gone.
				if(tarpitTimer != null)
				{
					tarpitTimer.cancel();
				}

				dismiss();
				tokenResultListener.onGetTokenCancelled(ErrorCode.CANCELLED_BY_USER, context.getString(R.string.sso_error_cancelled_by_user), null);
			}
		});

		accountPickerButtonOk = (Button) findViewById(R.id.accountPickerButtonOk);

		EditText editTextUsername = (EditText) findViewById(R.id.editTextUsername);
		editTextUsername.setText(account.name);

		editTextPassword = (EditText) findViewById(R.id.editTextPassword);
		TextWatcher passwordWatcher = new TextWatcher()
		{
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// OK is enabled only when the trimmed password reaches MINIMUM_PWD_LENGTH, so a
				// password made only of spaces never enables it.
				if (filterLongEnough())
				{
					accountPickerButtonOk.setEnabled(true);
				}
				else
				{
					accountPickerButtonOk.setEnabled(false);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void afterTextChanged(Editable s) {}
			private boolean filterLongEnough()
			{
				return editTextPassword.getText().toString().trim().length() >= SSOUtils.MINIMUM_PWD_LENGTH;
			}
		};

		editTextPassword.addTextChangedListener(passwordWatcher);

		accountPickerButtonOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				if (StringUtils.isEmpty(editTextPassword.getText().toString()))
				{
					showErrorText(R.string.sso_error_password_empty);
				}
				else
				{
					showErrorText(0);
					// busy is set before updateFormState so that the inputs are disabled and the
					// spinner is shown before the request starts.
					busy = true;
					updateFormState();
					doAuthenticate();
				}
			}
		});

		findViewById(R.id.textViewChangeAccount).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(tarpitTimer != null)
				{
					tarpitTimer.cancel();
				}

				dismiss();
				// Reopens account selection with the current account, and results go to the
				// caller's selectAccountListener instead of the token listener.
				ssoUtils.selectAccount(account, true, null, selectAccountListener);
			}
		});

		SSOCustomizedTextView textViewForgotPassword = (SSOCustomizedTextView) findViewById(R.id.textViewForgotPassword);
		textViewForgotPassword.attachClickable(new SSOCustomizedTextView.LinkOnClickListener() {
			@Override
			public void onClick(View view, final String url)
			{
				new AsyncTask<Void, Void, String>()
				{
					@Override
					protected String doInBackground(Void... voids)
					{
						// The URL table is fetched in doInBackground, off the main thread. The
						// link's url text is used as the key, and if there is no table or no
						// matching entry, nothing is opened.
						Bundle urls = authenticatorTools.getUrls();
						if(urls != null)
						{
							return urls.getString(url);
						}

						return null;
					}

					@Override
					protected void onPostExecute(String forgotPasswordURL)
					{
						if(forgotPasswordURL != null)
						{
							Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(forgotPasswordURL));
							context.startActivity(browserIntent);
						}
					}
				}.execute();
			}
		});
	}

	public void doAuthenticate()
	{
		new SSORequest()
		{
			@Override
			protected TokenResponse doRequest() throws AuthenticatorException
			{
				// Signs in with the login scope resource, not the dialog's scope. The last
				// argument is a claims JSON that asks for a required email claim in the id token.
				return authenticatorTools.getRefreshToken(account.name, editTextPassword.getText().toString(), context.getString(R.string.tbs_login_scope), null, null, "{\"id_token\":{\"urn:telekom.com:email\":{\"required\":true}}}");
			}

			@Override
			protected void onSuccess(final TokenResponse tokenResponse)
			{
				// The new token response is stored on the account first, and only then is the
				// token for the caller's scope requested. Both outcomes go to the caller's
				// listener and then close the dialog.
				authenticatorTools.setAccountData(account, tokenResponse);
				ssoUtils.getAuthToken(account, scope, displayName, options, new SSOUtils.TokenResultListener()
				{
					@Override
					public void onGetTokenResult(Account account, String authToken)
					{
						tokenResultListener.onGetTokenResult(account, authToken);
						dismiss();
					}

					@Override
					public void onGetTokenCancelled(ErrorCode errorCode, String errorMessage, Throwable throwable)
					{
						tokenResultListener.onGetTokenCancelled(errorCode, errorMessage, throwable);
						dismiss();
					}
				});
			}

			@Override
			protected void onError(AuthenticatorException e)
			{
				// Clearing busy first lets the error branches start the countdown, which then
				// applies its own lock.
				busy = false;
				updateFormState();
				switch (e.getErrorResponse().getErrorCode())
				{
					case INVALID_GRANT:
						handleInvalidGrantWithTarpit(e.getMessage());
						break;
					case NO_NETWORK:
					case IO_ERROR:
						showErrorText(R.string.sso_error_no_network);
						break;
					default:
						showErrorText(R.string.sso_error_general_fallback);
						// For errors with no specific handling, the caller gets a result with a
						// null token while the dialog stays open showing the fallback text.
						tokenResultListener.onGetTokenResult(account, null);
						break;
				}
			}
		}.execute();
	}

	@Override
	public void onBackPressed()
	{
		// Back works the same way as the Cancel button: it stops the timer, dismisses and reports
		// CANCELLED_BY_USER.
		if(tarpitTimer != null)
		{
			tarpitTimer.cancel();
		}

		dismiss();
		tokenResultListener.onGetTokenCancelled(ErrorCode.CANCELLED_BY_USER, context.getString(R.string.sso_error_cancelled_by_user), null);
	}

	/**
	 * Expected format: "invalid_grant;message;timeout_in_s"
	 */
	private void handleInvalidGrantWithTarpit(String errorDescription)
	{
		// For example, "invalid_grant;wrong;30" splits into 3 parts and starts a 30 s lock,
		// "invalid_grant;locked" splits into 2 parts and shows the locked text, and a message with
		// no ';' is 1 part and also shows the locked text.
		String[] errorDescriptionArray = errorDescription.split(";");
		Long timeoutInS = null;

		switch (errorDescriptionArray.length)
		{
			case 3: // tarpit timer
				showErrorText(R.string.sso_error_invalid_password);
				try
				{
					timeoutInS = Long.valueOf(errorDescriptionArray[2].trim());
				}
				catch (NumberFormatException nfe)
				{
					// An unreadable timeout replaces the invalid-password text with the fallback
					// text, and no timer is started.
					showErrorText(R.string.sso_error_general_fallback);
				}
				if (timeoutInS != null)
				{
					startTarpitTimer(timeoutInS);
				}
				break;
			case 1: // locked. show message, do not update timer
			case 2: // locked. show message, do not update timer
				showErrorText(R.string.sso_error_account_locked);
				break;
			default:
				showErrorText(R.string.sso_error_general_fallback);
				break;
		}
	}

	private void startTarpitTimer(long timeoutInS)
	{
		if(tarpitTimer != null)
		{
			tarpitTimer.cancel();
		}
		// The timeout is converted to milliseconds using long arithmetic, with a tick every
		// second. For example, 30 becomes 30000 ms.
		tarpitTimer = new CountDownTimer(timeoutInS * 1000, 1000)
		{
			@Override
			public void onTick(long millisUntilFinished)
			{
				// stay locked while whole seconds remain
				locked = millisUntilFinished / 1000 != 0;
				// Called on every tick so the inputs stay disabled, even if the password watcher
				// re-enabled OK in the meantime.
				updateFormState();
			}

			@Override
			public void onFinish()
			{
				locked = false;
				tarpitTimer = null;
				updateFormState();
				showErrorText(0);
				// Clearing the password fires the watcher, and since the length is 0, OK stays
				// disabled until a new password is typed.
				editTextPassword.setText(null);
			}
		};
		tarpitTimer.start();
	}

	private void showErrorText(int errorMessageId)
	{
		this.errorMessageId = errorMessageId;

		if(errorMessageId == 0)
		{
			textViewError.setText(null);
		}
		else
		{
			textViewError.setText(errorMessageId);
		}

		// The stroke and the text are shown or hidden together, so an id of 0 hides both.
		int visibility = (errorMessageId == 0) ? View.GONE : View.VISIBLE;
		strokeError.setVisibility(visibility);
		textViewError.setVisibility(visibility);
	}

	private void updateFormState()
	{
		boolean enabled = !busy && !locked;
		accountPickerButtonOk.setEnabled(enabled);
		editTextPassword.setEnabled(enabled);

		if (busy)
		{
			// The visibility check stops repeated busy updates from restarting the rotation.
			if (imageViewSpinner.getVisibility() != View.VISIBLE)
			{
				// transparent white background
				imageViewSpinner.setBackgroundColor(0x00FFFFFF);
				imageViewSpinner.setVisibility(View.VISIBLE);
				imageViewSpinner.startAnimation(AnimationUtils.ROTATE_ANIMATION);
			}
		}
		else
		{
			if (imageViewSpinner.getVisibility() == View.VISIBLE)
			{
				imageViewSpinner.setVisibility(View.GONE);
				// Clears the rotation so it does not resume the next time the spinner is shown.
				imageViewSpinner.setAnimation(null);
			}
		}
	}

	/**
	 * doRequest runs in the background, and the outcome is passed back on the main thread. A null
	 * TokenResponse counts as failure.
	 */
	private abstract class SSORequest extends AsyncTask<Void, Void, TokenResponse>
	{
		private AuthenticatorException exception = null;

		@Override
		protected TokenResponse doInBackground(Void... params)
		{
			TokenResponse result = null;
			try
			{
				result = doRequest();
			}
			catch (AuthenticatorException e)
			{
				// The exception is kept in a field because doInBackground cannot throw it, and
				// onPostExecute passes it to onError.
				exception = e;
			}
			return result;
		}

		protected abstract TokenResponse doRequest() throws AuthenticatorException;

		@Override
		protected void onPostExecute(TokenResponse tokenResponse)
		{
			if (tokenResponse == null)
			{
				onError(exception);
			}
			else
			{
				onSuccess(tokenResponse);
			}
		}

		protected abstract void onError(AuthenticatorException exception);

		protected abstract void onSuccess(TokenResponse tokenResponse);
	}
}
