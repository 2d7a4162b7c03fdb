/*
 * Adapts ActivityModule to the Dagger 1 runtime. getBindings registers one provider binding per
 * module method under a string key. The linker then wires each binding's Context dependency
 * through attach before any get call. Each adapter's get delegates to the matching module method
 * and passes in the resolved Context where that method takes one. The INJECTS list names the
 * classes that a graph holding this module may member-inject.
 */
package de.meldalio.mail.dagger;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Map;
import java.util.Set;

/**
 * A manager of modules and partial bindings.
 */
public final class ActivityModule$$ModuleAdapter extends ModuleAdapter<ActivityModule> {
  /**
   * An array of the injectable members of each entry point in this module.
   */
  public static final String[] INJECTS = {
      "members/de.meldalio.mail.emma.activities.SplashScreenActivity",
      "members/de.meldalio.mail.emma.activities.MainActivity",
      "members/de.meldalio.mail.thirdparty.gmail.GmailLoginActivity",
      "members/de.meldalio.mail.emma.activities.ComposeActivity",
      "members/de.meldalio.mail.emma.activities.AttachmentDetailPagerActivity",
      "members/de.meldalio.mail.thirdparty.activities.CreateThirdPartyGmailAccountActivity",
      "members/de.meldalio.mail.emma.activities.BaseWidgetSetupActivity",
      "members/de.meldalio.mail.emma.activities.WidgetSetupActivity",
      "members/de.meldalio.mail.emma.activities.WidgetSetupActivityBig",
      "members/de.meldalio.mail.thirdparty.activities.StorageSettingsActivity",
      "members/de.meldalio.mail.thirdparty.activities.TransportSettingsActivity",
      "members/de.meldalio.mail.thirdparty.activities.CreateThirdPartyAccountActivity",
      "members/de.meldalio.mail.thirdparty.activities.StorageSettingsActivity",
      "members/de.meldalio.mail.thirdparty.activities.TransportSettingsActivity",
      "members/de.meldalio.mail.emma.activities.BaseActivity",
      "members/de.meldalio.mail.emma.activities.ActivityNewContact",
      "members/de.meldalio.mail.xmoduletransmitters.TelekomOAuthManager",
      "members/de.meldalio.mail.emma.activities.mainactivityparts.GiveFeedbackDialog",
      "members/de.meldalio.mail.emma.fragments.BaseFragment",
      "members/de.meldalio.mail.emma.fragments.ContentWrappingFragment",
      "members/de.meldalio.mail.emma.fragments.FolderListFragment",
      "members/de.meldalio.mail.emma.fragments.EmailDetailFragment",
      "members/de.meldalio.mail.emma.fragments.AttachmentDetailFragment",
      "members/de.meldalio.mail.emma.fragments.EmailComposeFragment",
      "members/de.meldalio.mail.emma.fragments.HelpWebViewFragment",
      "members/de.meldalio.mail.emma.fragments.SettingsFragment",
      "members/de.meldalio.mail.emma.fragments.GeneralSettingsFragment",
      "members/de.meldalio.mail.emma.fragments.UserSpecificSettingsFragment",
      "members/de.meldalio.mail.emma.fragments.SpicaUserSpecificSettingsFragment",
      "members/de.meldalio.mail.thirdparty.fragments.ThirdPartyUserSpecificSettingsFragment",
      "members/de.meldalio.mail.emma.fragments.AccountManagementFragment",
      "members/de.meldalio.mail.emma.fragments.WidgetSetupFragment",
      "members/de.meldalio.mail.emma.fragments.RatingFragment",
      "members/de.meldalio.mail.emma.fragments.EmailListRecyclerViewFragment",
      "members/de.meldalio.mail.emma.fragments.SearchRecycleViewFragment",
      "members/de.meldalio.mail.emma.fragments.EmailDetailPagerFragment",
      "members/de.meldalio.mail.emma.fragments.TestDatabaseFragment",
      "members/de.meldalio.mail.emma.view.message.detail.AttachmentsContainerView",
      "members/de.meldalio.mail.emma.view.message.detail.MessageBodyContainerView",
      "members/de.meldalio.mail.emma.view.message.folder.FolderAdapter",
      "members/de.meldalio.mail.emma.view.message.folder.FolderArrayAdapter",
      "members/de.meldalio.mail.emma.view.message.detail.MessageBodyItemAdapter",
      "members/de.meldalio.mail.emma.view.message.recyclerview.InboxMessageHeaderRecycleViewAdapter",
      "members/de.meldalio.mail.emma.view.message.recyclerview.OutboxMessageHeaderRecycleViewAdapter",
      "members/de.meldalio.mail.emma.view.message.recyclerview.OutboxLocalMessageHeaderRecycleViewAdapter",
      "members/de.meldalio.mail.emma.view.message.recyclerview.DraftMessageHeaderRecycleViewAdapter",
      "members/de.meldalio.mail.emma.view.message.detail.EmailDetailPagerAdapter",
      "members/de.meldalio.mail.emma.view.adapter.AttachmentDetailViewPagerAdapter",
      "members/de.meldalio.mail.emma.fragments.LicensesWebViewFragment",
      "members/de.meldalio.mail.emma.fragments.DataPrivacyFragment",
      "members/de.meldalio.mail.emma.fragments.UpsellingFragment",
      "members/de.meldalio.mail.emma.dialogs.MoveMailDialog",
      "members/de.meldalio.mail.emma.dialogs.AddNewFolderDialog",
      "members/de.meldalio.mail.emma.dialogs.DeleteFolderDialog",
      "members/de.meldalio.mail.emma.dialogs.RenameFolderDialog",
      "members/de.meldalio.mail.emma.dialogs.MoveToSpamDialog",
      "members/de.meldalio.mail.emma.dialogs.EmigDialog",
      "members/de.meldalio.mail.emma.dialogs.SaveDraftDialog",
      "members/de.meldalio.mail.emma.dialogs.AskDeleteMessagesDialog",
      "members/de.meldalio.mail.emma.dialogs.SelectAllHintDialog",
      "members/de.meldalio.mail.tracking.tcf.TCFPrivacyWebViewDialog",
      "members/de.meldalio.mail.emma.fragments.UpdateFragment",
      "members/de.meldalio.mail.emma.dialogs.SaveDraftDialog",
      "members/de.meldalio.mail.emma.dialogs.RemoveAccountDialog",
      "members/de.meldalio.mail.emma.dialogs.RemoveThirdPartyAccountDialog",
      "members/de.meldalio.mail.emma.dialogs.AccountTypePickerDialog",
      "members/de.meldalio.mail.emma.view.ErrorPopup",
      "members/de.meldalio.mail.emma.activities.ActionBarController",
      "members/de.meldalio.mail.emma.activities.LoginManager",
      "members/de.meldalio.mail.thirdparty.dialogs.UpdateGmailInfoDialog",
      "members/de.meldalio.mail.emma.account.TelekomAccountPickerUtils",
      "members/de.meldalio.mail.emma.tutorial.TutorialActivity",
      "members/de.meldalio.mail.emma.activities.TestFragmentActivity",
  };

  /**
   * An array of the static injections in this module's includes.
   */
  public static final Class<?>[] STATIC_INJECTIONS = { };

  /**
   * An array of the modules included by this module.
   */
  public static final Class<?>[] INCLUDES = { };

  /**
   * Passing false for overrides means these bindings may not replace bindings with the same key.
   * complete=true requires every dependency to be satisfiable from this module itself, and
   * library=true keeps bindings that a graph never uses from being reported.
   */
  public ActivityModule$$ModuleAdapter() {
    super(de.meldalio.mail.dagger.ActivityModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES, true /*complete*/, true /*library*/);
  }

  /**
   * The string keys registered here are the ones other bindings request in attach, so changing a
   * key here without changing every matching requestBinding string makes linking fail. Every
   * adapter receives the same module instance and therefore the same activity.
   */
  @Override public void getBindings(BindingsGroup bindings,
      de.meldalio.mail.dagger.ActivityModule module) {
    // The Context key carries the ACTIVITY qualifier prefix, and the four Context-consuming
    // adapters below request exactly this string, so within this module they all resolve to
    // provideContext.
    bindings.contributeProvidesBinding("@mail.telekom.de.utils.dagger.For(value=ACTIVITY)/android.content.Context", new ProvideContextProvidesAdapter(module));
    // Keyed by the plain class name with no qualifier, so a request for ActionBarController under
    // any qualifier would not match this binding.
    bindings.contributeProvidesBinding("de.meldalio.mail.emma.activities.ActionBarController", new ProvideActionBarControllerProvidesAdapter(module));
    bindings.contributeProvidesBinding("de.meldalio.mail.emma.activities.LoginManager", new ProvideLoginManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.res.Resources", new ProvideResourcesProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.view.LayoutInflater", new ProvideLayoutInflaterProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.view.inputmethod.InputMethodManager", new ProvideInputMethodManagerProvidesAdapter(module));
    // The type argument is part of the key, so a request for a Validator with any other type
    // argument does not match this binding.
    bindings.contributeProvidesBinding("de.meldalio.mail.thirdparty.validation.Validator<de.meldalio.mail.thirdparty.value.ThirdPartyAccountData>", new ProvideThirdPartyAccountValidatorProvidesAdapter(module));
  }

  /**
   * Provides Provider linkage to method {@link ActivityModule#provideActionBarController()}.
   */
  public static final class ProvideActionBarControllerProvidesAdapter extends ProvidesBinding<de.meldalio.mail.emma.activities.ActionBarController>
      implements javax.inject.Provider<de.meldalio.mail.emma.activities.ActionBarController> {
    /**
     * The module instance that get calls back into; it is set once in the constructor and never
     * changes.
     */
    public final de.meldalio.mail.dagger.ActivityModule module;

    public ProvideActionBarControllerProvidesAdapter(de.meldalio.mail.dagger.ActivityModule module) {
      // The second argument, true, marks this binding as singleton to match @Singleton on
      // provideActionBarController, so the graph keeps one ActionBarController instead of calling
      // the module on every injection. The last two arguments identify the module class and the
      // source method.
      super("de.meldalio.mail.emma.activities.ActionBarController", true, "de.meldalio.mail.dagger.ActivityModule", "provideActionBarController");
      this.module = module;
      // The library flag lets this binding go unused in a graph without the linker reporting it;
      // every adapter here sets it.
      setLibrary(true);
    }

    @Override
    public de.meldalio.mail.emma.activities.ActionBarController get() {
      // provideActionBarController takes no arguments, so this adapter needs neither attach nor
      // getDependencies and can call the module directly.
      return module.provideActionBarController();
    }
  }

  /**
   * Provides Provider linkage to method {@link ActivityModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<android.content.Context>
      implements javax.inject.Provider<android.content.Context> {
    public final de.meldalio.mail.dagger.ActivityModule module;

    public ProvideContextProvidesAdapter(de.meldalio.mail.dagger.ActivityModule module) {
      // Registered as non-singleton, but provideContext returns the same activity field on every
      // call, so every consumer receives the same object anyway.
      super("@mail.telekom.de.utils.dagger.For(value=ACTIVITY)/android.content.Context", false, "de.meldalio.mail.dagger.ActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public android.content.Context get() {
      return module.provideContext();
    }
  }

  /**
   * Provides Provider linkage to method {@link ActivityModule#provideInputMethodManager(android.content.Context)}.
   */
  public static final class ProvideInputMethodManagerProvidesAdapter extends ProvidesBinding<android.view.inputmethod.InputMethodManager>
      implements javax.inject.Provider<android.view.inputmethod.InputMethodManager> {
    public final de.meldalio.mail.dagger.ActivityModule module;
    /**
     * Stays null until attach runs, so get relies on the linker having attached this binding
     * first; calling get earlier would dereference null.
     */
    public Binding<android.content.Context> context;

    public ProvideInputMethodManagerProvidesAdapter(de.meldalio.mail.dagger.ActivityModule module) {
      super("android.view.inputmethod.InputMethodManager", false, "de.meldalio.mail.dagger.ActivityModule", "provideInputMethodManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Asks the linker for the ACTIVITY-qualified Context and names ActivityModule as the
      // requester. The string must match the key registered in getBindings character for
      // character.
      context = (Binding<android.content.Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=ACTIVITY)/android.content.Context", de.meldalio.mail.dagger.ActivityModule.class, ProvideInputMethodManagerProvidesAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Context binding lets graph validation see this dependency. The
      // members-injection set stays untouched because this adapter injects no fields.
      getBindings.add(context);
    }

    @Override
    public android.view.inputmethod.InputMethodManager get() {
      // Not singleton, so each injection resolves the Context again and gets whatever
      // provideInputMethodManager returns on that call.
      return module.provideInputMethodManager(context.get());
    }
  }

  /**
   * Provides Provider linkage to method {@link ActivityModule#provideLayoutInflater(android.content.Context)}.
   */
  public static final class ProvideLayoutInflaterProvidesAdapter extends ProvidesBinding<android.view.LayoutInflater>
      implements javax.inject.Provider<android.view.LayoutInflater> {
    public final de.meldalio.mail.dagger.ActivityModule module;
    /**
     * Dependency slot filled by attach, following the same null-until-linked rule as the other
     * Context-consuming adapters.
     */
    public Binding<android.content.Context> context;

    public ProvideLayoutInflaterProvidesAdapter(de.meldalio.mail.dagger.ActivityModule module) {
      super("android.view.LayoutInflater", false, "de.meldalio.mail.dagger.ActivityModule", "provideLayoutInflater");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Same qualified Context request as the other adapters; it has to succeed before get is
      // usable.
      context = (Binding<android.content.Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=ACTIVITY)/android.content.Context", de.meldalio.mail.dagger.ActivityModule.class, ProvideLayoutInflaterProvidesAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public android.view.LayoutInflater get() {
      // Example: injecting a LayoutInflater calls context.get(), which reaches
      // ProvideContextProvidesAdapter.get and yields the activity. provideLayoutInflater(activity)
      // then returns the activity's layout inflater service.
      return module.provideLayoutInflater(context.get());
    }
  }

  /**
   * Provides Provider linkage to method {@link ActivityModule#provideLoginManager()}.
   */
  public static final class ProvideLoginManagerProvidesAdapter extends ProvidesBinding<de.meldalio.mail.emma.activities.LoginManager>
      implements javax.inject.Provider<de.meldalio.mail.emma.activities.LoginManager> {
    public final de.meldalio.mail.dagger.ActivityModule module;

    public ProvideLoginManagerProvidesAdapter(de.meldalio.mail.dagger.ActivityModule module) {
      // The singleton flag is false here, unlike the ActionBarController binding, so each get
      // constructs a new LoginManager through the module.
      super("de.meldalio.mail.emma.activities.LoginManager", false, "de.meldalio.mail.dagger.ActivityModule", "provideLoginManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public de.meldalio.mail.emma.activities.LoginManager get() {
      // No Context dependency is declared, because provideLoginManager reads the module's activity
      // field directly instead of taking a parameter.
      return module.provideLoginManager();
    }
  }

  /**
   * Provides Provider linkage to method {@link ActivityModule#provideResources(android.content.Context)}.
   */
  public static final class ProvideResourcesProvidesAdapter extends ProvidesBinding<android.content.res.Resources>
      implements javax.inject.Provider<android.content.res.Resources> {
    public final de.meldalio.mail.dagger.ActivityModule module;
    public Binding<android.content.Context> context;

    public ProvideResourcesProvidesAdapter(de.meldalio.mail.dagger.ActivityModule module) {
      super("android.content.res.Resources", false, "de.meldalio.mail.dagger.ActivityModule", "provideResources");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Resolves the Context that provideResources reads its Resources from; this must happen
      // before get runs.
      context = (Binding<android.content.Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=ACTIVITY)/android.content.Context", de.meldalio.mail.dagger.ActivityModule.class, ProvideResourcesProvidesAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public android.content.res.Resources get() {
      // Each call asks the resolved Context for its Resources again, because the binding is not
      // singleton.
      return module.provideResources(context.get());
    }
  }

  /**
   * Provides Provider linkage to method {@link ActivityModule#provideThirdPartyAccountValidator(android.content.Context)}.
   */
  public static final class ProvideThirdPartyAccountValidatorProvidesAdapter extends ProvidesBinding<de.meldalio.mail.thirdparty.validation.Validator<de.meldalio.mail.thirdparty.value.ThirdPartyAccountData>>
      implements javax.inject.Provider<de.meldalio.mail.thirdparty.validation.Validator<de.meldalio.mail.thirdparty.value.ThirdPartyAccountData>> {
    public final de.meldalio.mail.dagger.ActivityModule module;
    public Binding<android.content.Context> context;

    public ProvideThirdPartyAccountValidatorProvidesAdapter(de.meldalio.mail.dagger.ActivityModule module) {
      // The key repeats the full generic type string used in getBindings, and both must stay
      // identical for the registration and any lookup to meet.
      super("de.meldalio.mail.thirdparty.validation.Validator<de.meldalio.mail.thirdparty.value.ThirdPartyAccountData>", false, "de.meldalio.mail.dagger.ActivityModule", "provideThirdPartyAccountValidator");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The validator's Context dependency is resolved like the others, through the
      // ACTIVITY-qualified key.
      context = (Binding<android.content.Context>) linker.requestBinding("@mail.telekom.de.utils.dagger.For(value=ACTIVITY)/android.content.Context", de.meldalio.mail.dagger.ActivityModule.class, ProvideThirdPartyAccountValidatorProvidesAdapter.class.getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public de.meldalio.mail.thirdparty.validation.Validator<de.meldalio.mail.thirdparty.value.ThirdPartyAccountData> get() {
      // Unscoped, so each injection receives a validator newly built by
      // provideThirdPartyAccountValidator around the resolved Context.
      return module.provideThirdPartyAccountValidator(context.get());
    }
  }
}
