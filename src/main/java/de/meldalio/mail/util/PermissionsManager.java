/*
 * Tracks runtime permissions for contacts, storage and camera and drives the request flow on
 * Android M and later. A caller checks with isPermissionGranted or starts the flow with one of the
 * handle methods. Denied types may first get an explanatory AlertDialog whose OK button leads to
 * the system request, and the activity hands the system's answer back to
 * handlePermissionsRequestResponse. That method syncs accounts or removes Gmail accounts depending
 * on the contacts outcome. An optional listener hears of each dialog shown and closed, and
 * mRunningPermissionRequests keeps the same explanation dialog from opening twice at once.
 */
package de.meldalio.mail.util;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v7.app.AlertDialog;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.AppAccountDao;
import de.meldalio.mail.emma.account.TelekomAccountManager;
import de.meldalio.mail.emma.account.ThirdPartyAccountManager;
import de.meldalio.mail.emma.services.InjectableComponent;
import de.meldalio.mail.emma.sounds.SoundEffectManager;

import de.meldalio.mail.dagger.Injectable;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import javax.inject.Inject;

import mail.telekom.de.model.events.AccountRemovedEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Helpers to manage validity of resources permission.
 */
@TargetApi(23)
public class PermissionsManager extends InjectableComponent implements Injectable {
  /**
   * Code 1 marks a plain system request and code 2 one launched from the explanation's OK button.
   * handlePermissionsRequestResponse reopens the explanation only for a denial under code 1, so a
   * denial right after the explanation does not loop back into it.
   */
  public static final int REQUEST_CODE_PERMISSION_DEFAULT = 1;
  public static final int REQUEST_CODE_PERMISSION_FROM_RATIONALE = 2;

  @Inject
  public TelekomAccountManager telekomAccountManager;

  @Inject
  public ThirdPartyAccountManager thirdPartyAccountManager;

  @Inject
  public AppAccountDao appAccountDao;

  @Inject
  public EventBus bus;

  public PermissionsDialogsListener listener;

  /**
   * Both maps hold the enum constant name as key and value, so they act as sets; the store and
   * check methods recreate them if set to null from outside.
   */
  public TreeMap<String, String> mDismissedPermissions = new TreeMap<>();
  public TreeMap<String, String> mRunningPermissionRequests = new TreeMap<>();

  public PermissionsManager(Context context) {
    super(context);
  }

  /**
   * Each constant wraps one Android manifest permission string, the form that requestPermissions
   * and checkCallingOrSelfPermission take.
   */
  public enum PermissionType {
    ACCESS_CONTACTS(android.Manifest.permission.WRITE_CONTACTS),
    ACCESS_READ_CONTACTS(android.Manifest.permission.READ_CONTACTS),
    ACCESS_READ_STORAGE(android.Manifest.permission.READ_EXTERNAL_STORAGE),
    ACCESS_STORAGE(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
    ACCESS_CAMERA(android.Manifest.permission.CAMERA),

    // cases that should never happen!
    INVALID("");

    /**
     * The subset scanned by getAllDisabledPermissions; read-storage and camera are not in it, so
     * the bulk handle methods never ask for them.
     */
    public static final PermissionType[] VALID_VALUES =
        new PermissionType[] {
            PermissionType.ACCESS_CONTACTS,
            PermissionType.ACCESS_READ_CONTACTS,
            PermissionType.ACCESS_STORAGE };

    public final String permission;

    private PermissionType(String permission) {
      this.permission = permission;
    }

    /**
     * Linear scan over all constants; a string matching none yields INVALID rather than null, so
     * callers can switch on the result without a null check.
     */
    public static PermissionType byPermission(String permission) {
      for (PermissionType item : values()) {
        if (item.permission.equals(permission))
          return item;
      }
      return INVALID;
    }

    public static PermissionType[] validValues() {
      return VALID_VALUES;
    }

  }

  public interface PermissionsDialogsListener {
    void onShowPermissionRequestRationale();
    void onClosePermissionRequestRationale(boolean cancelled, PermissionType permissionType);
    void onShowAndroidPermissionRequest();
    void onResponseAndroidPermissionRequest(PermissionType permissionType);
  }

  private boolean isAndroidM() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }

  public boolean isPermissionGranted(Activity activity, PermissionType permissionType) {
    return isPermissionGranted(activity, permissionType, false);
  }

  /**
   * Below M every permission counts as granted; from M the activity's grant state decides. On API
   * 24 and above the two storage types report granted without asking the system unless the flag is
   * true, and the public overload always passes false. Example: ACCESS_STORAGE returns true on API
   * 25, while on API 23 it depends on the check.
   */
  private boolean isPermissionGranted(Activity activity, PermissionType permissionType,
                                      boolean disregardShowRationaleDialogState) {
    // Exception for READ_EXTERNAL_STORAGE (and WRITE_EXTERNAL_STORAGE) permissions on Android N
    if ((permissionType == PermissionType.ACCESS_STORAGE || permissionType == PermissionType.ACCESS_READ_STORAGE) &&
        Build.VERSION.SDK_INT >= 24 &&
        !disregardShowRationaleDialogState) {
      return true;
    }

     return !(isAndroidM() && activity.checkCallingOrSelfPermission(permissionType.permission) != PackageManager.PERMISSION_GRANTED);
  }

  /**
   * Shows the explanation first when the system says one is warranted, otherwise goes straight to
   * the system dialog.
   */
  public void handleSingleDisabledPermission(Activity activity, PermissionType permissionType) {
    if (activity.shouldShowRequestPermissionRationale(permissionType.permission))
      showPermissionRequestRationaleDialog(activity, permissionType);
    else
      showRequestPermissionDialog(activity, false, permissionType);
  }

  public void handleSingleDisabledPermissionNoRationale(Activity activity, PermissionType permissionType) {
    showRequestPermissionDialog(activity, false, permissionType);
  }

  /**
   * EnumSet iterates in declaration order, so the dialogs that follow keep the order of the
   * constants.
   */
  private Set<PermissionType> getAllDisabledPermissions(Activity activity) {
    Set<PermissionType> result = EnumSet.noneOf(PermissionType.class);
    for (PermissionType item : PermissionType.validValues()) {
      if (!isPermissionGranted(activity, item))
        result.add(item);
    }
    return result;
  }

  /**
   * An empty array returns before any sound or request. For a non-empty one the in-app
   * notification sound plays, then one system request covers every given permission, and the
   * listener hears of it afterwards.
   */
  private void showRequestPermissionDialog(Activity activity, boolean fromRationale, PermissionType... permission) {

    if (null != permission && permission.length == 0)
      return;

    final List<String> permissionList = new ArrayList();
    for (PermissionType item : permission) {
      permissionList.add(item.permission);
    }
    int requestCode = fromRationale ? REQUEST_CODE_PERMISSION_FROM_RATIONALE : REQUEST_CODE_PERMISSION_DEFAULT;

    if (permissionList.size() > 0)
      SoundEffectManager.INSTANCE.playAssetSound(activity, SoundEffectManager.SOUNDFILES.NOTIFICATION_IN_APP_SOUND.getSoundFileName());
    activity.requestPermissions(permissionList.toArray(new String[permissionList.size()]) , requestCode);

    if (null != listener)
      listener.onShowAndroidPermissionRequest();
  }

  public void setListener(PermissionsDialogsListener listener) { this.listener = listener; }

  /**
   * Opens an explanation dialog for each disabled valid type; processingPermission in the dialog
   * method skips a type whose dialog is already open.
   */
  public void showAllPermissionRequestRationaleDialogs(Activity activity) {

    Set<PermissionType> permissionTypes = getAllDisabledPermissions(activity);
    for (PermissionType item : permissionTypes) {
      showPermissionRequestRationaleDialog(activity, item);
    }
  }

  /**
   * Splits the disabled types. Those needing an explanation get its dialog and are dropped through
   * the iterator, which allows removal while looping, and the rest go into one system request.
   * Example: with write and read contacts disabled and only read flagged for explanation, read
   * gets the dialog and write is requested directly. If every type is dropped, the empty array
   * makes showRequestPermissionDialog return.
   */
  public void handleAllDisabledPermissions(Activity activity) {

    Set<PermissionType> disabledPermissions = getAllDisabledPermissions(activity);

    if (disabledPermissions.isEmpty())
      return;

    for (Iterator<PermissionType> it = disabledPermissions.iterator(); it.hasNext(); ) {
      PermissionType permissionType = it.next();
      if (activity.shouldShowRequestPermissionRationale(permissionType.permission)) {
        showPermissionRequestRationaleDialog(activity, permissionType);
        it.remove();
      }
    }
    showRequestPermissionDialog(activity, false,
        disabledPermissions.toArray(new PermissionType[disabledPermissions.size()]));
  }

  private void showPermissionRequestRationaleDialog(final Activity activity, final PermissionType permissionType) {

    // A dialog for this type is already open, so the listener is told of a cancelled close and no
    // second dialog appears.
    if (processingPermission(permissionType)) {
      listener.onClosePermissionRequestRationale(true, permissionType);
      return;
    }
    // Marked as running before the dialog shows; each of the three dialog exits clears the mark so
    // the type can be explained again.
    storePermissionRequest(permissionType);

    if (null != listener)
      listener.onShowPermissionRequestRationale();

    String message;
    switch (permissionType) {
      case ACCESS_READ_CONTACTS:
      case ACCESS_CONTACTS:
        // The Gmail note is appended, after a blank line, only when Gmail accounts are in use.
        if (thirdPartyAccountManager.hasGmailAccountsInUse()) {
          message = activity.getResources().getString(R.string.contacts_permission_request_rationale) +
              "\n\n" + activity.getResources().getString(R.string.gmail_permission_needed_content);
        } else {
          message = activity.getResources().getString(R.string.contacts_permission_request_rationale);
        }
        break;

      case ACCESS_STORAGE:
      case ACCESS_READ_STORAGE:
      case ACCESS_CAMERA:
        message = activity.getResources().getString(R.string.storage_permission_request_rationale);
        break;

      // cases that should never happen!
      default:
        // INVALID has no message, so no dialog is shown.
        return;
    }

    new AlertDialog.Builder(activity)
        .setMessage(message)

        .setPositiveButton(android.R.string.ok, (dlgInterface, which) -> {
          // OK clears the running mark, requests again with fromRationale true (code 2), then
          // reports a close that was not cancelled.
          removePermissionRequest(permissionType);
          showRequestPermissionDialog(activity, true, permissionType);
          if (null != listener)
            listener.onClosePermissionRequestRationale(false, permissionType);
        })

        .setNegativeButton(android.R.string.cancel, (dlgInterface, which) -> {
          // The cancel button and the dialog's cancel listener behave alike: clear the mark and
          // report a cancelled close.
          removePermissionRequest(permissionType);
          if (null != listener)
            listener.onClosePermissionRequestRationale(true, permissionType);
        })

        .setOnCancelListener(dlgInterface -> {
          removePermissionRequest(permissionType);
          if (null != listener)
            listener.onClosePermissionRequestRationale(true, permissionType);
        })

        .show();
  }

  /**
   * Takes the system's answer and handles each returned permission in turn; null arrays return at
   * once. The arrays are read in parallel by index, so grantResults must be at least as long as
   * permissions.
   */
  public void handlePermissionsRequestResponse(int requestCode,
                                               String permissions[], int[] grantResults,
                                               Activity activity) {
    if (null == permissions || null == grantResults)
      return;

    for (int i = 0; i < permissions.length; i++){
      String permission = permissions[i];
      int grantResult = grantResults[i];
      PermissionType permissionType = PermissionType.byPermission(permission);

      boolean granted = grantResult == PackageManager.PERMISSION_GRANTED;
      // Only ACCESS_CONTACTS, the write-contacts permission, has side effects: granted starts a
      // sync of all accounts, denied removes the Gmail accounts in use. Other types, INVALID
      // included, fall through.
      switch (permissionType) {
        case ACCESS_CONTACTS:
          if (granted) {
            telekomAccountManager.requestSyncAllAccounts();
          } else {
            removeGmailAccountsInUse();
          }
          break;
      }

      /**
       * Only show this disclaimer if permissions are denied.
       */
      if (requestCode == REQUEST_CODE_PERMISSION_DEFAULT && !granted) {
        showPermissionRequestRationaleDialog(activity, permissionType);
      }

      //listener for any handling needed after the 'Android system permission dialog' has been responded with allow or deny
      listener.onResponseAndroidPermissionRequest(permissionType);
    }
  }

  /**
   * A repeated put for the same type leaves a single entry.
   */
  public void storeDismissedPermission(PermissionType permissionType) {
    if (null == mDismissedPermissions) {
      mDismissedPermissions = new TreeMap<>();
    }
    mDismissedPermissions.put(permissionType.toString(), permissionType.toString());
  }

  /**
   * True when the given key, a constant name, was stored.
   */
  private boolean dismissedPermission(String permission) {
    if (null == mDismissedPermissions)
      return false;
    return null != mDismissedPermissions.get(permission);
  }

  /**
   * True while an explanation dialog for the type is open.
   */
  private boolean processingPermission(PermissionType permissionType) {
    String permission = permissionType.toString();
    if (null == mRunningPermissionRequests)
      return false;
    return null != mRunningPermissionRequests.get(permission);
  }

  private void storePermissionRequest(PermissionType permissionType) {
    if (null == mRunningPermissionRequests) {
      mRunningPermissionRequests = new TreeMap<>();
    }
    mRunningPermissionRequests.put(permissionType.toString(), permissionType.toString());
  }

  /**
   * Clearing a type with no entry does nothing; name() and toString() give the same text for these
   * constants.
   */
  public void removePermissionRequest(PermissionType permissionType) {
    if (null == mRunningPermissionRequests) {
      mRunningPermissionRequests = new TreeMap<>();
    }
    if (null != mRunningPermissionRequests.get(permissionType.name())) {
      mRunningPermissionRequests.remove(permissionType.toString());
    }
  }

  /**
   * Removes all gmail accounts that are in use
   */
  private void removeGmailAccountsInUse() {
    // Each Gmail account is removed from the app's accounts with the flag false. One sticky
    // AccountRemovedEvent follows, only if at least one was removed, so EventBus subscribers that
    // register later still receive it.
    List<Account> gmailAccountsInUse = thirdPartyAccountManager.getAllGmailAccountsNamesInUse();
    for (Account gmailAccountInUse : gmailAccountsInUse) {
      appAccountDao.removeAccount(gmailAccountInUse,false);
    }
    if(gmailAccountsInUse.size() > 0) {
      bus.postSticky(new AccountRemovedEvent(false));
    }
  }
}
