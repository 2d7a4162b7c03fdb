/*
 * Runs the configuration step for a home screen widget. The user picks one account or the
 * all-accounts header row, and the choice is stored against the widget id before the activity
 * finishes with RESULT_OK. onCreate reads the widget id and cancels if it is invalid.
 * onViewCreated finds the list, onActivityCreated attaches the adapter and header, and onResume
 * fills the list. With no accounts, onResume completes setup as the all-accounts choice.
 */
package de.meldalio.mail.emma.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.account.EmmaAccountManager;
import de.meldalio.mail.emma.view.adapter.WidgetSetupAdapter;
import de.meldalio.mail.emma.widget.WidgetSettingsManager;

import mail.telekom.de.util.FontHelper;
import de.meldalio.mail.dagger.Injectable;

import javax.inject.Inject;

import mail.telekom.de.model.authentication.EmmaAccount;

public class WidgetSetupFragment extends BaseFragment implements Injectable {

    public static final String FRAGMENT_NAME = "WIDGET_SETUP_FRAGMENT";

    @Inject
    public EmmaAccountManager emmaAccountManager;
    @Inject
    public WidgetSettingsManager widgetSettingsManager;
    public WidgetSetupAdapter widgetSetupAdapter;

    /**
     * Read from the launching intent in onCreate and sent back with the result so the launcher can
     * match it to its widget.
     */
    public int appWidgetId;

    // Views

    public ListView accountsListView;

    public static WidgetSetupFragment newInstance() {
        WidgetSetupFragment widgetSetupFragment = new WidgetSetupFragment();

        return widgetSetupFragment;
    }

    /**
     * A null account stands for the header choice and is stored as "*". Otherwise the account's
     * md5 hash is stored and also used to look the account up again for tracking. The widget id
     * must be echoed in the result extras, as widget configuration activities are required to do.
     */
    private void finishWidgetSetup(int appWidgetId, EmmaAccount account) {
        String md5Hash = "";
        if (account == null) {
            trackingManager.trackWidgetSetupEventWithWebtrekk(null, true, false);
            md5Hash = "*";
        } else {
            md5Hash = account.getMd5Hash();
            trackingManager.trackWidgetSetupEventWithWebtrekk(emmaAccountManager.getAccountByMd5(md5Hash),
                    false, false);
        }

        // store widget account
        widgetSettingsManager.setWidgetAccount(appWidgetId, md5Hash);

        // inform launcher
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        getActivity().setResult(Activity.RESULT_OK, resultValue);
        getActivity().finish();
    }

    private void refreshAccounts() {
        widgetSetupAdapter.setAccounts(emmaAccountManager.getAccounts());
    }

    @Override
    @SuppressLint("InflateParams")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        widgetSetupAdapter = new WidgetSetupAdapter(getActivity());

        accountsListView.setAdapter(widgetSetupAdapter);

        // header view
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        // Inflated with a null parent because the ListView adds it as a header, where it takes
        // list position 0.
        View headerView = inflater.inflate(R.layout.widget_setup_list_item, null, false);
        TextView accountNameTextView = (TextView) headerView
                .findViewById(R.id.widget_setup_account_name);
        accountNameTextView.setText(getActivity().getResources().getString(
                R.string.widget_setup_all_accounts));

        FontHelper.applyFont(headerView);

        accountsListView.addHeaderView(headerView);
        // The header has its own listener, so choosing it passes a null account and never reaches
        // the item listener.
        headerView.setOnClickListener(v -> finishWidgetSetup(appWidgetId, null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getActivity().getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // The field starts at 0, the value of INVALID_APPWIDGET_ID, so an intent without
            // extras also reaches the cancel branch below.
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If they gave us an intent without the widget id, just bail.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_widget_setup, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // if no account available, finish setup
        if (!emmaAccountManager.hasAccounts()) {
            finishWidgetSetup(appWidgetId, null);
        }

        // refresh list of accounts
        refreshAccounts();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        accountsListView = (ListView) view.findViewById(R.id.widget_setup_list);
        accountsListView
                .setOnItemClickListener((AdapterView<?> adapterView, View root, int position, long id) -> {
                    // Positions count the header row, so the adapter index is one less: tapping
                    // position 1 selects adapter item 0.
                    EmmaAccount emmaAccount = widgetSetupAdapter.getItem(position - 1);
                    finishWidgetSetup(appWidgetId, emmaAccount);
                });
    }
}
