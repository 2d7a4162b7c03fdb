/*
 * Outgoing-server variant of the settings screen. It adds an authentication-required checkbox
 * whose state shows or hides the auth wrapper layout. The checkbox is bound after the common
 * widgets in onCreateView. It is added to the object built by getCurrentViewValueObject and to the
 * values applied by updateViewValues.
 */
package de.meldalio.mail.thirdparty.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import de.meldalio.mail.R;
import de.meldalio.mail.thirdparty.validation.InvalidPortException;
import de.meldalio.mail.thirdparty.validation.TransportSettingsValidator;
import de.meldalio.mail.thirdparty.validation.Validator;
import de.meldalio.mail.thirdparty.value.ThirdPartyTransportSettings;

public class TransportSettingsFragment extends AbstractServerSettingsFragment<ThirdPartyTransportSettings> {
    /**
     * Created in onAttach from the context, so it is null before attachment.
     */
    public Validator<ThirdPartyTransportSettings> validator;

    public CheckBox authRequiredCheckbox;
    public LinearLayout authWrapper;

    public TransportSettingsFragment() {
        super();
    }

    @Override
    public Validator<ThirdPartyTransportSettings> getValidator() {
        return validator;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        validator = new TransportSettingsValidator(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is inflated first so the auth widgets can be found in the same layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        authRequiredCheckbox = (CheckBox)view.findViewById(R.id.tp_settings_transp_check_auth_required);
        authWrapper = (LinearLayout)view.findViewById(R.id.tp_settings_transport_wrapper_auth);

        // Keeps the wrapper in step with the box whenever the user toggles it.
        authRequiredCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> updateAuthLayout());

        return view;
    }

    @Override
    public ThirdPartyTransportSettings getCurrentViewValueObject() throws InvalidPortException {
        ThirdPartyTransportSettings settings = prefillCommonFragmentValues(new ThirdPartyTransportSettings());

        // Stored even when unchecked, while the shared credential fields are still copied from the
        // widgets.
        settings.setAuthenticationRequired(authRequiredCheckbox.isChecked());

        return settings;
    }

    @Override
    public void updateViewValues(ThirdPartyTransportSettings serverSettings) {
        setCommonFragmentValues(serverSettings);

        authRequiredCheckbox.setChecked(serverSettings.isAuthenticationRequired());
        // setChecked fires the listener only when the state changes, so this call covers loading a
        // value equal to the current one.
        updateAuthLayout();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_server_settings_transport;
    }

    private void updateAuthLayout() {
        // Checked shows the wrapper; unchecked removes it from the layout with GONE rather than
        // just hiding it.
        if (authRequiredCheckbox.isChecked()) {
            authWrapper.setVisibility(View.VISIBLE);
        } else {
            authWrapper.setVisibility(View.GONE);
        }
    }
}
