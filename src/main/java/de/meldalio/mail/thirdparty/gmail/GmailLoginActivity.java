/*
 * Runs the Gmail sign-in flow. On first creation it asks for the GET_ACCOUNTS permission and then
 * opens Google's account picker. A picked address not yet known to ThirdPartyAccountManager goes
 * to GmailTokenTask, which calls back either requestAuthForGoogle or tokenReceivedSuccessfully.
 * requestAuthForGoogle starts Google's consent screen and fetches the token again on RESULT_OK.
 * tokenReceivedSuccessfully opens the account creation screen with the address and token. The
 * picked address is kept in emailGoogle and saved in the instance state, so a retry after
 * recreation still knows it, and cancelling the picker or the consent screen closes the activity.
 */
package de.meldalio.mail.thirdparty.gmail;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.AccountPicker;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.AppAccountDao;
import de.meldalio.mail.emma.account.ThirdPartyAccountManager;
import de.meldalio.mail.emma.activities.BaseActivity;
import de.meldalio.mail.thirdparty.activities.CreateThirdPartyGmailAccountActivity;
import de.meldalio.mail.thirdparty.dialogs.GmailPermissionDeniedDialog;
import de.meldalio.mail.util.PopupFactory;

import de.meldalio.mail.util.NetworkUtils;
import de.meldalio.mail.dagger.Injectable;

import java.util.Arrays;

import javax.inject.Inject;

public class GmailLoginActivity extends BaseActivity implements Injectable {
    public static final int REQUEST_CODE_PICK_GOOGLE_ACCOUNT = 3125;
    public static final int REQUEST_CODE_AUTH_GOOGLE_ACCOUNT = 3126;
    public static final int PERMISSIONS_REQUEST_GET_ACCOUNTS = 3121;
    /**
     * Set from the picker's "authAccount" extra or restored from the saved state, and read again
     * when the consent screen returns.
     */
    public String emailGoogle = "";

    @Inject
    public ThirdPartyAccountManager thirdPartyAccountManager;
    @Inject public AppAccountDao appAccountDao;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that arrives while offline closes the screen before the request code is
        // looked at.
        if(!NetworkUtils.isOnline(this)) {
            this.finish();
            return;
        }
        if(requestCode ==  REQUEST_CODE_PICK_GOOGLE_ACCOUNT){
            if(resultCode == Activity.RESULT_OK){
                pickGoogleAccount(data);
            }else if(resultCode == Activity.RESULT_CANCELED){
                tokenPermissionDenied();
            }
        }else if(requestCode == REQUEST_CODE_AUTH_GOOGLE_ACCOUNT){
            if(resultCode == Activity.RESULT_OK)                {
                getTokenForGoogle(emailGoogle);
            }else if(resultCode == Activity.RESULT_CANCELED)                {
                tokenPermissionDenied();
            }
        }

        // This check sits outside the chain above, so a result for this request code is passed
        // back unchanged to whoever started this activity, which then closes.
        if(requestCode == 8921) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null) {
            // A restored activity only takes back the address; the permission request and the
            // picker run once, on first creation only.
            emailGoogle = savedInstanceState.getString("args:GmailLoginActivity.PICKED_ACCOUNT");
        }
        if (savedInstanceState == null) {
            requestGetAccountsPermission();
        }
    }

    private void tokenPermissionDenied() {
        finish();
    }

    private void getTokenForGoogle(String email){
        GmailTokenTask gmailTokenTask = new GmailTokenTask(this);
        gmailTokenTask.execute(email);
    }

    private void removeAllGmailAccounts() {
        // This runs only after a granted permission request, and it passes every Gmail account
        // from getAllGmailAccountsNamesInUse to removeAccount before the picker opens.
        for (Account account : thirdPartyAccountManager.getAllGmailAccountsNamesInUse()) {
            appAccountDao.removeAccount(account, false);
        }
    }

    private void requestGetAccountsPermission() {
        // Ask the user for permission to get accounts
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, PERMISSIONS_REQUEST_GET_ACCOUNTS);
        } else {
            onGetAccountsPermissionGranted();
        }
    }

    private void onGetAccountsPermissionGranted() {
        invokeGmailAccountPicker();
    }

    private void onGetAccountsPermissionDenied() {
        // Shows the dialog after a short delay
        final Handler handler = new Handler();
        // The dialog appears 500 ms after the denial is reported; a Handler built this way posts
        // to the current thread's looper.
        handler.postDelayed(
                () -> GmailPermissionDeniedDialog.newInstance().show(getSupportFragmentManager(), GmailPermissionDeniedDialog.TAG),
                500);
    }

    private void invokeGmailAccountPicker() {
        // Limits the picker to accounts of GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE, and the true
        // argument makes the chooser appear even when only one such account exists.
        Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[]{GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE}, true, null, null, null, null);
        startActivityForResult(intent, REQUEST_CODE_PICK_GOOGLE_ACCOUNT);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("args:GmailLoginActivity.PICKED_ACCOUNT", emailGoogle);
        super.onSaveInstanceState(outState);
    }
    private void pickGoogleAccount(Intent data){
        emailGoogle = data.getStringExtra("authAccount");
        // An address that is already registered shows an error and reopens the picker, so the user
        // stays here until choosing a new account or cancelling.
        if(thirdPartyAccountManager.getAccountByName(emailGoogle) == null) {
            getTokenForGoogle(emailGoogle);
        }else{
            PopupFactory.showFloatingError(this, true, true, "mail-app.login.3rd-party", R.string.validation_existing_account);
            invokeGmailAccountPicker();
        }
    }

    /**
     * Called by GmailTokenTask with the intent from a recoverable auth failure; its result comes
     * back to onActivityResult under REQUEST_CODE_AUTH_GOOGLE_ACCOUNT.
     */
    public void requestAuthForGoogle(Intent data){
        startActivityForResult(data, REQUEST_CODE_AUTH_GOOGLE_ACCOUNT);
    }

    public void tokenReceivedSuccessfully(String accessToken) {
        CreateThirdPartyGmailAccountActivity.startActivity(this, emailGoogle, accessToken);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_GET_ACCOUNTS) {
            // The grant counts only if GET_ACCOUNTS is among the requested permissions and the
            // first result is granted; an empty result array, as from an interrupted request, goes
            // to the denied branch.
            if (Arrays.asList(permissions).contains(Manifest.permission.GET_ACCOUNTS) && (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                removeAllGmailAccounts();
                onGetAccountsPermissionGranted();
            } else {
                // The user rejected permission
                onGetAccountsPermissionDenied();
            }
        }
    }
}
