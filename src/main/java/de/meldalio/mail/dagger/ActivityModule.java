/*
 * Supplies activity-scoped objects for injection, all derived from one BaseActivity held in a
 * field. The activity serves as the Context, and system services, resources, an action-bar
 * controller, a login manager and a third-party account validator are built from it. The matching
 * adapter classes call these methods and pass in the Context resolved by the linker.
 */
package de.meldalio.mail.dagger;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import dagger.Provides;

import de.meldalio.mail.emma.activities.ActionBarController;
import de.meldalio.mail.emma.activities.BaseActivity;
import de.meldalio.mail.emma.activities.LoginManager;
import de.meldalio.mail.thirdparty.validation.AccountSettingsValidator;
import de.meldalio.mail.thirdparty.validation.Validator;
import de.meldalio.mail.thirdparty.value.ThirdPartyAccountData;

import javax.inject.Singleton;

public class ActivityModule {

    public final BaseActivity activity;

    public ActivityModule(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Marked singleton, so the graph holding this module reuses one controller instead of calling
     * this method for each injection.
     */
    @Singleton
    @Provides
    public ActionBarController provideActionBarController() {
        return new ActionBarController(activity);
    }

    @Provides
    public Context provideContext() {
        return activity;
    }

    @Provides
    public InputMethodManager provideInputMethodManager(Context context) {
        // getSystemService returns Object, hence the cast; the layout inflater provider uses the
        // same pattern.
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Provides
    public LayoutInflater provideLayoutInflater(Context context) {
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Provides
    public LoginManager provideLoginManager() {
        return new LoginManager(activity);
    }

    @Provides
    public Resources provideResources(Context context) {
        return context.getResources();
    }

    @Provides
    public Validator<ThirdPartyAccountData> provideThirdPartyAccountValidator(Context context) {
        return new AccountSettingsValidator(context);
    }

}
