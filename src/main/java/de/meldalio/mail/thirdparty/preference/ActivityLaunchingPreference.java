/*
 * A settings row that, when clicked, opens a configured screen and hands it the account data and
 * the account to update. Clicks made before the target class, the data and the account are all set
 * only run the base click handling. Every constructor funnels into init, and each created row view
 * is passed through the font helper.
 */
package de.meldalio.mail.thirdparty.preference;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import de.meldalio.mail.R;
import de.meldalio.mail.emma.preference.Preference;
import de.meldalio.mail.thirdparty.impl.ThirdPartyAccount;
import de.meldalio.mail.thirdparty.value.ThirdPartyAccountData;

import mail.telekom.de.util.FontApplicable;
import mail.telekom.de.util.FontHelper;

/**
 * A {@link Preference} that starts an activity when clicked.<br>
 * <br>
 * The target activity panel will receive the following data:
 * <ul>
 *     <li>the {@link ThirdPartyAccountData} instance that has been set via {@link #setAccountData(ThirdPartyAccountData)}</li>
 *     <li>the {@link ThirdPartyAccount} to update</li>
 * </ul>
 *
 */
public class ActivityLaunchingPreference extends Preference implements FontApplicable
{
    /**
     * Kept from the constructor because onClick needs it both to build the Intent and to start the
     * activity.
     */
    public Context context;
    public Class  targetClass;
    public ThirdPartyAccountData accountData;
    public ThirdPartyAccount account;

    public ActivityLaunchingPreference(Context context)
    {
        super(context);

        init(context);
    }

    public ActivityLaunchingPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init(context);
    }

    public ActivityLaunchingPreference(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Shared by all three constructors. It marks the preference as non-persistent and points it at
     * the app's own row layout.
     */
    private void init(Context context)
    {
        setPersistent(false);
        setLayoutResource(R.layout.preference);

        this.context = context;
    }

    public void setTargetClass(Class targetClass)
    {
        this.targetClass = targetClass;
    }

    public void setAccountData(ThirdPartyAccountData accountData)
    {

        this.accountData = accountData;
    }

    public void setAccount(ThirdPartyAccount account)
    {
        this.account = account;
    }

    @Override
    public void onClick()
    {
        // Base click handling always runs first, even when the launch below is skipped.
        super.onClick();

        if(targetClass == null || accountData == null || account == null)
        {
            return;
        }

        Intent intent = new Intent(context, targetClass);
        intent.putExtra("extra_account_data", accountData);
        intent.putExtra("KEY_ACCOUNT_TO_UPDATE", account);
        // If the target screen is already running in the task, the screens above it are closed.
        // With SINGLE_TOP, that instance receives the intent in onNewIntent instead of being
        // recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);
    }

    @Override
    public View onCreateView(ViewGroup parent)
    {
        // Passing null selects the helper's default font for the freshly inflated row.
        return applyFont(super.onCreateView(parent), null);
    }

    @Override
    public View applyFont(View container, String font)
    {
        if (font == null)
            return FontHelper.applyDefaultFont(container);
        else
            return FontHelper.applyFont(container, font);
    }
}
