/*
 * A full-screen translucent picker that lets the user choose one of three account types from a
 * radio group and reports the choice to a listener. The listener is the parent fragment if it
 * implements OnAccountTypePickedListener, otherwise the hosting activity, and it is looked up
 * again on each callback. A pick or cancel notifies the listener and dismisses, except the
 * Play-services-dependent pick, which shows an error popup and keeps the dialog open when those
 * services are unavailable. The host activity must implement OrientationChangedListener (cast in
 * onAttach) and ObjectGraphProvider (used in onActivityCreated to inject trackingManager), and the
 * tracking calls depend on that injection.
 */
package de.meldalio.mail.emma.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import de.meldalio.login.util.view.SSOCustomizedRadioButton;
import de.meldalio.auth.sso.view.SSOCustomizedTextView;
import de.meldalio.mail.R;
import de.meldalio.mail.emma.activities.OrientationChangedListener;
import de.meldalio.mail.tracking.TrackingManager;
import de.meldalio.mail.util.PopupFactory;

import de.meldalio.mail.dagger.Injectable;
import de.meldalio.mail.dagger.ObjectGraphProvider;

import javax.inject.Inject;

public class AccountTypePickerDialog extends DialogFragment implements Injectable {

    public interface OnAccountTypePickedListener {

        void onThirdPartyAccountPicked();

        void onGmailAccountPicked();

        void onTelekomAccountPicked();

        void onDialogCancelled();
    }

    public static final String FRAGMENT_TAG = "fragment_account_type_picker";
    @Inject
    public TrackingManager trackingManager;

    /**
     * Placeholder until onAttach replaces it with the host activity. Its default returns true,
     * which would suppress the view-tracking event in onResume.
     */
    public OrientationChangedListener orientationChangedListener = () -> true;

    public AccountTypePickerDialog() {
    }

    /**
     * The parent fragment takes priority over the activity. This returns null when neither
     * implements the interface; every caller then skips the notification but still dismisses,
     * except the Play-services path, which dismisses only on success.
     */
    private OnAccountTypePickedListener getOnAccountTypePickedListener() {
        if (OnAccountTypePickedListener.class.isInstance(getParentFragment())) {
            return (OnAccountTypePickedListener) getParentFragment();
        } else if (OnAccountTypePickedListener.class.isInstance(getActivity())) {
            return (OnAccountTypePickedListener) getActivity();
        } else {
            return null;
        }
    }

    private void onDialogCancelled() {
        OnAccountTypePickedListener listener = getOnAccountTypePickedListener();
        if (listener != null) {
            listener.onDialogCancelled();
        }

        dismiss();
    }

    private void onGmailAccountPicked() {
        // Only allow Gmail account login if Play services are available
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());

        // On any result other than SUCCESS the dialog stays open and only a popup is shown, so the
        // user can choose another option.
        if(resultCode != ConnectionResult.SUCCESS) {
            // The popup is skipped when the activity is gone or already finishing, since there is
            // nothing left to show it on.
            if(getActivity() != null && !getActivity().isFinishing()) {
                PopupFactory.showPopupFromDialogFragment(getActivity(), getView(), "mail-app.login.account-type-picker", R.string.error_play_services_missing_or_out_of_date);
            }
        } else {
            OnAccountTypePickedListener listener = getOnAccountTypePickedListener();
            if (listener != null) {
                listener.onGmailAccountPicked();
            }
            dismiss();
        }
    }

    private void onTelekomAccountPicked() {
        OnAccountTypePickedListener listener = getOnAccountTypePickedListener();
        if (listener != null) {
            listener.onTelekomAccountPicked();
        }

        dismiss();
    }

    private void onThirdPartyAccountPicked() {
        OnAccountTypePickedListener listener = getOnAccountTypePickedListener();
        if (listener != null) {
            listener.onThirdPartyAccountPicked();
        }

        dismiss();
    }

    /**
     * Reuses an instance already registered under FRAGMENT_TAG, for example one restored after
     * recreation, instead of adding a second copy. A new one is created and shown only when none
     * exists. The cast assumes nothing else uses that tag.
     */
    public static AccountTypePickerDialog showDialogIfNecessary(FragmentManager fm) {
        Fragment fAccountTypePicker = fm.findFragmentByTag(AccountTypePickerDialog.FRAGMENT_TAG);

        if(fAccountTypePicker != null) {
            return (AccountTypePickerDialog) fAccountTypePicker;
        }

        AccountTypePickerDialog accountTypePickerDialog = new AccountTypePickerDialog();
        accountTypePickerDialog.show(fm, FRAGMENT_TAG);

        return accountTypePickerDialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Injection happens here, so trackingManager is null before this point. That works because
        // the field is first used in onResume and in button clicks, both later in the lifecycle. A
        // host that is not an ObjectGraphProvider fails fast with an IllegalArgumentException
        // wrapping the cast error.
        try {
            ((ObjectGraphProvider) getActivity()).injectFromObjectGraph(this);
        } catch (ClassCastException cce) {
            throw new IllegalArgumentException(AccountTypePickerDialog.class.getSimpleName() + " can only be attached to " + ObjectGraphProvider.class.getSimpleName(), cce);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Unchecked cast: a host activity that does not implement OrientationChangedListener
        // throws ClassCastException at attach time.
        orientationChangedListener = (OrientationChangedListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets no title bar and a translucent theme. onCreateDialog reads this through getTheme(),
        // so setStyle must run here, before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A plain Dialog is built so the back key is routed to onDialogCancelled, which notifies
        // the listener before dismissing, instead of the default cancel.
        return new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                onDialogCancelled();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_account_type_picker, container);
        // Dims the area around the content with semi-transparent black: alpha 125 of 255, about
        // 49% opacity.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(125, 0, 0, 0)));

        SSOCustomizedTextView txtWishAddress = (SSOCustomizedTextView) view.findViewById(R.id.tp_account_picker_text_wishaddress);
        txtWishAddress.setOnClickListener(v-> {
            Uri websiteUri = Uri.parse(getResources().getString(R.string.tp_account_picker_text_wishaddress_url));

            Intent browserIntent = new Intent(Intent.ACTION_VIEW, websiteUri);
            // The link opens only when some installed app can handle ACTION_VIEW for it; otherwise
            // the click does nothing.
            if (browserIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(browserIntent);
            }
        });

        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.tp_account_picker_radio_group);
        final SSOCustomizedRadioButton radioTelekom = (SSOCustomizedRadioButton) radioGroup.findViewById(R.id.tp_account_type_picker_telekom_account);

        SSOCustomizedRadioButton radioGmail = (SSOCustomizedRadioButton) radioGroup.findViewById(R.id.tp_account_type_picker_gmail_account);
        final SSOCustomizedRadioButton radioThirdParty = (SSOCustomizedRadioButton) radioGroup.findViewById(R.id.tp_account_type_picker_third_party_account);

        // select radio by default
        radioGroup.check(radioTelekom.getId());

        Button btnOk = (Button) view.findViewById(R.id.tp_account_picker_btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.tp_account_picker_btn_cancel);

        btnCancel.setOnClickListener(v-> {
                onDialogCancelled();
        });

        // Button ok
        btnOk.setOnClickListener(v-> {

                // The checks run in order: third-party, then the option checked by default, then
                // the Play-services option. A RadioGroup allows only one checked button, and one
                // starts checked, so exactly one branch runs.
                if (radioThirdParty.isChecked()) {
                    // Tracking
                    trackingManager.trackEventWithWebtrekk("mail-app.login.account-type-picker.account-type-choosed", "thirdparty", null);

                    onThirdPartyAccountPicked();
                } else if (radioTelekom.isChecked()) {
                    // Tracking
                    trackingManager.trackEventWithWebtrekk("mail-app.login.account-type-picker.account-type-choosed", "telekom", null);
                    // The choice event is tracked before the listener is notified, and a further
                    // view event is sent after it. The Play-services branch below sends no
                    // tracking event of its own.
                    onTelekomAccountPicked();
                    trackingManager.trackViewWithWebtrekk("mail-app.login.telekom", null, null, null, null, "telekom", null);
                } else if (radioGmail.isChecked()) {
                    onGmailAccountPicked();
                }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skips the view event when this resume follows an orientation change, so a rotation does
        // not count as a new display. This relies on trackingManager having been injected in
        // onActivityCreated, which runs before onResume.
        if(!orientationChangedListener.wasOrientationChanged()) {
            trackingManager.trackViewWithWebtrekk("mail-app.login.account-type-picker", null, null, null, null, null, null);
        }
    }
}
