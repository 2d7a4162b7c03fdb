/*
 * Base for screens that edit a mail server's username, password, host, port, connection security
 * and certificate trust, generic over the settings value type. onCreateView inflates the subclass
 * layout and binds the shared widgets. prefillCommonFragmentValues copies the widgets into a
 * settings object, and setCommonFragmentValues copies one back, so both need onCreateView to have
 * run. Subclasses supply the layout, a validator and the two conversions, usually by delegating to
 * these helpers and adding their own fields.
 */
package de.meldalio.mail.thirdparty.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.AccountUtils;
import de.meldalio.mail.emma.fragments.BaseFragment;
import de.meldalio.mail.thirdparty.ConnectionSecurity;
import de.meldalio.mail.thirdparty.util.SpinnerUtils;
import de.meldalio.mail.thirdparty.validation.InvalidPortException;
import de.meldalio.mail.thirdparty.validation.Validator;
import de.meldalio.mail.thirdparty.value.ThirdPartyMailServerSettings;

public abstract class AbstractServerSettingsFragment<T extends ThirdPartyMailServerSettings> extends BaseFragment {

    private EditText getPasswordEditText() {
        return passwordEditText;
    }

    private EditText getPortEditText() {
        return portEditText;
    }

    private Spinner getSecuritySpinner() {
        return securitySpinner;
    }

    private EditText getServerEditText() {
        return serverEditText;
    }

    private EditText getUserNameEditText() {
        return userNameEditText;
    }

    private CheckBox getTrustCertCheckBox() {
        return trustCertCheckBox;
    }

    private TextView getPasswortLabelTextView() {
        return passwordLabel;
    }

    /**
     * Widget fields stay null until onCreateView binds them.
     */
    public EditText userNameEditText;

    public EditText passwordEditText;
    public EditText serverEditText;
    public EditText portEditText;
    public CheckBox trustCertCheckBox;
    public Spinner securitySpinner;
    public TextView passwordLabel;

    public AbstractServerSettingsFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass layout must contain every id looked up below; a missing id leaves its field
        // null.
        View view = inflater.inflate(getFragmentLayoutId(), container, false);

        securitySpinner = (Spinner)view.findViewById(R.id.tp_settings_spinner_security);
        userNameEditText = (EditText)view.findViewById(R.id.tp_settings_edit_username);
        passwordEditText = (EditText)view.findViewById(R.id.tp_settings_edit_password);
        serverEditText = (EditText)view.findViewById(R.id.tp_settings_edit_server);
        portEditText = (EditText)view.findViewById(R.id.tp_settings_edit_port);
        trustCertCheckBox = (CheckBox)view.findViewById(R.id.tp_settings_check_certificates);
        passwordLabel = (TextView)view.findViewById(R.id.ss_storage_label_password);



        // The entries are the ConnectionSecurity constants, which lets SpinnerUtils read and
        // select the choice by enum value.
        securitySpinner.setAdapter(SpinnerUtils.buildAdapter(view.getContext(), R.layout.custom_spinner_list_item, ConnectionSecurity.values()));

        return view;
    }

    public abstract int getFragmentLayoutId();
    public abstract Validator<T> getValidator();
    /**
     * Throws when the port field does not hold a usable port number.
     */
    public abstract T getCurrentViewValueObject() throws InvalidPortException;
    public abstract void updateViewValues(T serverSettings);

    /**
     * Fills the given object in place and returns it. The port is checked before any setter runs,
     * so a rejected port leaves the object unchanged.
     */
    public T prefillCommonFragmentValues(T serverSettings) throws InvalidPortException {
            String username = getUserNameEditText().getText().toString();
            String password = getPasswordEditText().getText().toString();
            String host = getServerEditText().getText().toString();
            String _port = getPortEditText().getText().toString();
            boolean trustAnyCertificate = getTrustCertCheckBox().isChecked();
            ConnectionSecurity connectionSecurity = SpinnerUtils.getSelected(getSecuritySpinner(), ConnectionSecurity.class);

            int port;

            try {
                // For example, "993" parses to 993. An empty field or "abc" throws
                // NumberFormatException, which is rethrown as InvalidPortException with that
                // cause.
                port = Integer.parseInt(_port);
            } catch (NumberFormatException e) {
                throw new InvalidPortException(getString(R.string.validation_invalid_port), e);
            }

            // Keeps the TCP port range: "0" or "70000" parse fine but are rejected here.
            if (port < 1 || port > 65535) {
                throw new InvalidPortException(getString(R.string.validation_invalid_port_range));
            }

            serverSettings.setPort(port);
            serverSettings.setUserName(username);
            serverSettings.setPassword(password);
            serverSettings.setHost(host);
            serverSettings.setConnectionSecurity(connectionSecurity);
            serverSettings.setTrustCertificate(trustAnyCertificate);

            return serverSettings;
    }

    public void setCommonFragmentValues(ThirdPartyMailServerSettings serverSettings) {
        getUserNameEditText().setText(serverSettings.getUserName());
        getPasswordEditText().setText(serverSettings.getPassword());
        getServerEditText().setText(serverSettings.getHost());

        // The int port is shown as text; the spinner and trust checkbox are set from the same
        // object.
        getPortEditText().setText(String.valueOf(serverSettings.getPort()));
        SpinnerUtils.setSelected(getSecuritySpinner(), serverSettings.getConnectionSecurity());
        getTrustCertCheckBox().setChecked(serverSettings.isTrustCertificate());

        // A Gmail username hides both the password field and its label; this method never sets
        // them visible again.
        if (AccountUtils.isGmailAccount(serverSettings.getUserName())) {
            getPasswordEditText().setVisibility(View.GONE);
            getPasswortLabelTextView().setVisibility(View.GONE);
        }
    }
}
