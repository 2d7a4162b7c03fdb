/*
 * Registers the mail app's destinations on a NavGraphBuilder and connects each one to its screen
 * composable. For each route it adds a composable destination. Most destination bodies look up a
 * view model through Koin in the current ViewModelStoreOwner, often with parameters read from the
 * back stack entry's argument bundle, and then call the screen with that view model and a chosen
 * subset of the callbacks, flags and shared UI objects given to addMailGraph. Parameter factories
 * and small wrapper callbacks are remembered in the composition, so they are rebuilt only when the
 * entry or a captured value changes. Caller-supplied nested graphs are added after all of these
 * routes.
 */
package mail.navigation;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import androidx.lifecycle.viewmodel.CreationExtras;

import app.navigation.routes.AccountSettingDetailRoute;
import app.navigation.routes.SyneRenRoute;
import app.navigation.routes.ContractChangeRoute;
import app.navigation.routes.DesignRoute;
import app.navigation.routes.EditValtaLorRoute;
import app.navigation.routes.EditDisplayNameRoute;
import app.navigation.routes.EditPersonalSignatureRoute;
import app.navigation.routes.FeedbackRoute;
import app.navigation.routes.HelpRoute;
import app.navigation.routes.HomeRoute;
import app.navigation.routes.ImageResizePreferenceRoute;
import app.navigation.routes.LicensesRoute;
import app.navigation.routes.MailListSearchRoute;
import app.navigation.routes.MailboxRoute;
import app.navigation.routes.ManageAccountRoute;
import app.navigation.routes.FensaTorWarningRoute;
import app.navigation.routes.NotificationInboxFolderListRoute;
import app.navigation.routes.NotificationReadMailListRoute;
import app.navigation.routes.BrileZoPreferenceRoute;
import app.navigation.routes.PrivacyRoute;
import app.navigation.routes.SettingsRoute;
import app.navigation.routes.StorageSpacePreferenceRoute;
import app.navigation.routes.WelcomeRoute;

import app.ui.notifications.NotificationInboxFolderRouteKt;
import app.ui.notifications.NotificationReadMailRouteKt;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;

import androidx.navigation.NavGraphBuilder;

import androidx.compose.material3.SnackbarHostState;

import app.mail.search.MailListSearchScreenKt;

import android.os.BaseBundle;

import androidx.compose.ui.focus.FocusRequester;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelStoreOwner;

import de.meldalio.mail.common.AccountId;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.tour.welcome.WelcomeRouteKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import ui.settings.AccountSettingsScreen;

import mail.mailbox.MailboxViewModel2;

import app.mail.ui2.MailScreenKt;

import androidx.navigation.compose.NavGraphBuilderKt;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import org.koin.androidx.viewmodel.GetViewModelKt;
import org.koin.androidx.compose.ViewModelKt;
import org.koin.compose.KoinApplicationKt;
import org.koin.core.scope.Scope;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.parameter.ParametersHolderKt;
import androidx.compose.animation.AnimatedContentScope;

import account.AccountIdMappingKt;
import app.loadstate.AccountIds;
import mail.model2.AccountTerminationState;

import mail.home.HomeViewModel;
import mail.home.compose.HomeRouteKt;
import app.mail.navigation.AccountNavigationViewModel;
import app.mail.navigation.NotificationReadMailViewModel;
import app.syneren.SyneRenViewModel;
import app.syneren.FirstStartViewModel;
import syneren.SyneRenKt;
import app.search.SearchViewModel;
import manageaccounts.ManageAccountsViewModel;
import manageaccounts2.ManageAccountsRouteKt;
import app.settings.SettingsViewModel;
import app.accountsettings.AccountSettingsViewModel;
import accountsettings.compose.AccountSettingDetailRouteKt;
import signature.SignatureViewModel;
import ui.personalsignature.EditPersonalSignatureRouteKt;
import editdisplayname.EditDisplayNameViewModel;
import displayname.compose.EditDisplayNameRouteKt;
import app.advertising.EditValtaLorViewModel;
import app.advertising.compose.EditValtaLorRouteKt;
import imageresize.ImageResizePreferenceViewModel;
import imageresize2.ImageResizePreferenceRouteKt;
import app.offline.sync.BrileZoViewModel;
import app.brilezo.BrileZoPreferenceRouteKt;
import storage.StorageSpaceViewModel;
import app.storage.compose.StorageSpacePreferenceRouteKt;
import app.feedback.FeedbackViewModel;
import app.feedback.compose.FeedbackScreenKt;
import help.HelpViewModel;
import help.compose.HelpScreenKt;
import licenses.LicensesScreenKt;
import privacy.PrivacyPolicyViewModel;
import privacy.compose.PrivacyPolicyScreenKt;
import fensator.FensaTorWarningScreenKt;
import design.DesignViewModel;
import mail.settings.design.DesignRouteKt;
import app.contract.ContractChangeViewModel;
import contract.compose.ContractChangeScreenKt;

/**
 * Has no instances or state; it only carries the static addMailGraph builder. Each destination
 * gets what it needs through the parameters its lambda captures.
 */
public abstract class MailNavGraph {

    /**
     * Adds the destinations in a fixed order and then runs nestedGraphs on the same builder.
     * Nothing is composed here. Each destination gets a lambda that captures the parameters and
     * runs only when Navigation composes that route. The flags, callbacks, snackbar host,
     * controller, selection state and focus requesters passed in are therefore the values every
     * later composition of these routes sees. screenFlag and layoutFlag are mostly forwarded
     * unchanged. Only the Mailbox and search routes also key a remembered factory on screenFlag
     * and pass it into their view model parameters.
     */
    public static final void addMailGraph(NavGraphBuilder navGraphBuilder, boolean screenFlag, boolean layoutFlag,
            Function0 onBackClick, Function0 getCurrentDestination, Function0 navigateToWelcomeScreen,
            Function0 navigateToHome, Function1 navigateToSyneRen, Function1 navigateToFolderList,
            Function2 navigateToMailListSearch, Function4 navigateToComposeMailWithAction,
            Function2 navigateToComposeMailOnToRecipientClick, Function1 navigateToAccountSettingDetail,
            Function0 navigateToTCFPrivacyManager, Function0 navigateToDesign, Function0 navigateToTCFManager,
            Function1 navigateToEditPersonalSignature, Function1 navigateToEditSenderName,
            Function1 navigateToFensaTorWarning, Function2 navigateToInboxFromNotification,
            Function3 navigateToReadMailFromNotification, Function1 navigateToEditValtaLor,
            Function1 navigateToStorageSpace, Function1 navigateToImageResizePreference,
            Function1 navigateToBrileZoPreference, Function1 navigateToContractChange, Function0 onLogin,
            Function1 onAccountRelogin, Function1 onOpenUrlInBrowser, Function1 onShowFabButton,
            Function1 onShowReplyButton, Function1 nestedGraphs, SnackbarHostState snackbarHostState,
            NavController navController, String appVersion, MutableState isSelectionMode, Function2 onPrintMail,
            FocusRequester fabFocusRequester, FocusRequester navButtonFocusRequester) {
        // Each check throws as soon as a non-null parameter arrives as null. All checks run before
        // any destination is added, so a bad call leaves the builder without any of these routes.
        // The builder itself is reported under the receiver name "<this>".
        Intrinsics.checkNotNullParameter(navGraphBuilder, "<this>");
        Intrinsics.checkNotNullParameter(onBackClick, "onBackClick");
        Intrinsics.checkNotNullParameter(getCurrentDestination, "getCurrentDestination");
        Intrinsics.checkNotNullParameter(navigateToWelcomeScreen, "navigateToWelcomeScreen");
        Intrinsics.checkNotNullParameter(navigateToHome, "navigateToHome");
        Intrinsics.checkNotNullParameter(navigateToSyneRen, "navigateToSyneRen");
        Intrinsics.checkNotNullParameter(navigateToFolderList, "navigateToFolderList");
        Intrinsics.checkNotNullParameter(navigateToMailListSearch, "navigateToMailListSearch");
        Intrinsics.checkNotNullParameter(navigateToComposeMailWithAction, "navigateToComposeMailWithAction");
        Intrinsics.checkNotNullParameter(navigateToComposeMailOnToRecipientClick, "navigateToComposeMailOnToRecipientClick");
        Intrinsics.checkNotNullParameter(navigateToAccountSettingDetail, "navigateToAccountSettingDetail");
        Intrinsics.checkNotNullParameter(navigateToTCFPrivacyManager, "navigateToTCFPrivacyManager");
        Intrinsics.checkNotNullParameter(navigateToDesign, "navigateToDesign");
        Intrinsics.checkNotNullParameter(navigateToTCFManager, "navigateToTCFManager");
        Intrinsics.checkNotNullParameter(navigateToEditPersonalSignature, "navigateToEditPersonalSignature");
        Intrinsics.checkNotNullParameter(navigateToEditSenderName, "navigateToEditSenderName");
        Intrinsics.checkNotNullParameter(navigateToFensaTorWarning, "navigateToFensaTorWarning");
        Intrinsics.checkNotNullParameter(navigateToInboxFromNotification, "navigateToInboxFromNotification");
        Intrinsics.checkNotNullParameter(navigateToReadMailFromNotification, "navigateToReadMailFromNotification");
        Intrinsics.checkNotNullParameter(navigateToEditValtaLor, "navigateToEditValtaLor");
        Intrinsics.checkNotNullParameter(navigateToStorageSpace, "navigateToStorageSpace");
        Intrinsics.checkNotNullParameter(navigateToImageResizePreference, "navigateToImageResizePreference");
        Intrinsics.checkNotNullParameter(navigateToBrileZoPreference, "navigateToBrileZoPreference");
        Intrinsics.checkNotNullParameter(navigateToContractChange, "navigateToContractChange");
        Intrinsics.checkNotNullParameter(onLogin, "onLogin");
        Intrinsics.checkNotNullParameter(onAccountRelogin, "onAccountRelogin");
        Intrinsics.checkNotNullParameter(onOpenUrlInBrowser, "onOpenUrlInBrowser");
        Intrinsics.checkNotNullParameter(onShowFabButton, "onShowFabButton");
        Intrinsics.checkNotNullParameter(onShowReplyButton, "onShowReplyButton");
        Intrinsics.checkNotNullParameter(nestedGraphs, "nestedGraphs");
        Intrinsics.checkNotNullParameter(snackbarHostState, "snackbarHostState");
        Intrinsics.checkNotNullParameter(navController, "navController");
        Intrinsics.checkNotNullParameter(appVersion, "appVersion");
        Intrinsics.checkNotNullParameter(onPrintMail, "onPrintMail");
        Intrinsics.checkNotNullParameter(fabFocusRequester, "fabFocusRequester");
        Intrinsics.checkNotNullParameter(navButtonFocusRequester, "navButtonFocusRequester");
        // Home destination. It reads no route arguments and passes no Koin parameters. The
        // trailing 126 is the default mask for composable$default: it marks the argument-list slot
        // and the five slots after it as defaulted, so only the route string and the content
        // lambda given here take effect. Every other route except the tour and privacy routes uses
        // the same mask.
        NavGraphBuilderKt.composable$default(navGraphBuilder, HomeRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(-1310474898, true, new Function4() {
            // Typed body that Navigation runs each time this destination composes. composable is
            // the animated scope of the transition and it is the back stack entry; this route uses
            // neither beyond the null checks.
            public final void invoke(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(it, "it");
                // Tracing calls run only while a composition trace is active. The equally guarded
                // traceEventEnd at the bottom closes this same event, so the two guards must be
                // kept as a pair when the body is edited.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1310474898, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:127)");
                }
                // The view-model lookup sits in its own replaceable group, with the same key in
                // every destination here. This keeps the lookup's composition slots apart from the
                // screen's slots. Each start needs its matching endReplaceableGroup before the
                // screen call.
                composer.startReplaceableGroup(-1614864554);
                // Under a NavHost the current owner is normally the back stack entry, which scopes
                // the view model to this destination. With no owner at all the lookup cannot
                // proceed, and composition ends with an IllegalStateException.
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                // defaultExtras builds the CreationExtras for this owner. It lets the view model
                // factory reach data the owner offers, such as its saved state, when the owner
                // provides any.
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                // The Koin scope is taken from the composition, so definitions resolve in whatever
                // scope the surrounding Koin setup has placed there.
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                // With a null parameters factory, HomeViewModel's Koin definition must not need
                // injected parameters. The ViewModelStore keeps one instance per view model class
                // here, so recompositions under the same owner get the existing instance back
                // instead of a new one.
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(HomeViewModel.class), owner.getViewModelStore(), null, storeHelper, null, params, null);
                composer.endReplaceableGroup();
                // Home receives welcome, folder-list and FensaTor-warning navigation plus
                // getCurrentDestination. The trailing 0 gives the callee no changed-state hints,
                // so it compares its arguments itself.
                HomeRouteKt.HomeRoute((HomeViewModel) viewModel, navigateToWelcomeScreen, navigateToFolderList, navigateToFensaTorWarning, getCurrentDestination, composer, 0);
                // Closes the trace event opened at the top of the body; it is skipped under the
                // same condition that skipped the start.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            // Generic Function4 entry point that the composable lambda calls. It casts the scope,
            // entry and composer, unboxes the flags Number and returns Unit, because a Function4
            // must yield an object. Passing arguments of other types here fails with a
            // ClassCastException.
            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // Destination for opening an account's inbox from a notification. Its view model receives
        // the account hash from the back stack entry.
        NavGraphBuilderKt.composable$default(navGraphBuilder, NotificationInboxFolderListRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(1562603415, true, new Function4() {
            // Reads accountHash as a plain string and passes it on without converting it to an
            // AccountId. A missing bundle and a missing key both give a single null parameter. For
            // example, an entry with no arguments gives parametersOf(null), and one with
            // accountHash set passes that string through unchanged.
            private static final ParametersHolder createParams(NavBackStackEntry entry) {
                BaseBundle bundle = entry.getArguments();
                return ParametersHolderKt.parametersOf(bundle != null ? bundle.getString("accountHash") : null);
            }

            public final void invoke(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(it, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1562603415, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:134)");
                }
                // Remembers the factory so that Koin is handed the same lambda object across
                // recompositions of this entry.
                composer.startReplaceGroup(-328409194);
                // changedInstance compares by identity. Navigating to a new entry of this route
                // therefore rebuilds the factory even when its arguments are equal, while
                // recomposing the same entry keeps the old factory.
                boolean changed = composer.changedInstance(it);
                Object rememberedValue = composer.rememberedValue();
                // The slot is empty on the first composition, which forces the factory to be
                // created once even though the entry has not changed yet.
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    // The lambda delays reading the bundle until Koin calls it. Koin calls it only
                    // when the view model is being created; an instance already in the store is
                    // returned without consulting the factory.
                    rememberedValue = (Function0<ParametersHolder>) () -> createParams(it);
                    composer.updateRememberedValue(rememberedValue);
                }
                // The slot table stores untyped values, so the remembered object is cast back to
                // Function0 before use.
                Function0 parametersFactory = (Function0) rememberedValue;
                composer.endReplaceGroup();
                composer.startReplaceableGroup(-1614864554);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                // Same lookup as Home, except that parametersFactory is supplied so the view model
                // definition receives the account hash.
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(AccountNavigationViewModel.class), owner.getViewModelStore(), null, storeHelper, null, params, parametersFactory);
                composer.endReplaceableGroup();
                // The inbox screen gets only navigateToInboxFromNotification from the caller; no
                // snackbar host or back callback reaches it.
                NotificationInboxFolderRouteKt.NotificationInboxFolderRoute((AccountNavigationViewModel) viewModel, navigateToInboxFromNotification, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // Destination that opens a mail from a notification, identified by account, folder and
        // mail taken from the route's arguments.
        NavGraphBuilderKt.composable$default(navGraphBuilder, NotificationReadMailListRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(1586839222, true, new Function4() {
            // Builds three positional parameters in the order account hash, folder path, mail id,
            // each of which is null on its own when missing. For example, arguments with
            // accountHash and mailId but no folderPath give parametersOf(hash, null, mailId). The
            // bundle is fetched again for each value, but every value still comes from the same
            // entry.
            private static final ParametersHolder createParams(NavBackStackEntry entry) {
                BaseBundle bundle = entry.getArguments();
                String accountHash = bundle != null ? bundle.getString("accountHash") : null;
                BaseBundle folderBundle = entry.getArguments();
                String folderPath = folderBundle != null ? folderBundle.getString("folderPath") : null;
                BaseBundle mailBundle = entry.getArguments();
                return ParametersHolderKt.parametersOf(accountHash, folderPath, mailBundle != null ? mailBundle.getString("mailId") : null);
            }

            public final void invoke(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(it, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1586839222, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:145)");
                }
                // Keyed on the entry instance in the same way as the inbox route, so a fresh
                // notification entry gets fresh parameters.
                composer.startReplaceGroup(-328397394);
                boolean changed = composer.changedInstance(it);
                Object rememberedValue = composer.rememberedValue();
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = (Function0<ParametersHolder>) () -> createParams(it);
                    composer.updateRememberedValue(rememberedValue);
                }
                Function0 parametersFactory = (Function0) rememberedValue;
                composer.endReplaceGroup();
                composer.startReplaceableGroup(-1614864554);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                // The view model is built from the three notification values only when no
                // NotificationReadMailViewModel exists yet in this owner's store.
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(NotificationReadMailViewModel.class), owner.getViewModelStore(), null, storeHelper, null, params, parametersFactory);
                composer.endReplaceableGroup();
                // Besides read-mail navigation, this screen gets navigateToFolderList and the
                // shared snackbar host. It is the only notification route that receives the
                // snackbar host.
                NotificationReadMailRouteKt.NotificationReadMailRoute((NotificationReadMailViewModel) viewModel, navigateToReadMailFromNotification, navigateToFolderList, snackbarHostState, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // Welcome destination. It has no route arguments, and its view model is created without
        // parameters.
        NavGraphBuilderKt.composable$default(navGraphBuilder, WelcomeRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(1611075029, true, new Function4() {
            // Tour callback for the welcome screen. It calls navigateToSyneRen with TRUE, while
            // the help destination's helper passes FALSE to the same callback.
            private static final Unit openSyneRen(Function1 syneRenNavigation) {
                syneRenNavigation.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            }

            public final void invoke(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(it, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1611075029, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:160)");
                }
                composer.startReplaceableGroup(-1614864554);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(FirstStartViewModel.class), owner.getViewModelStore(), null, storeHelper, null, params, null);
                composer.endReplaceableGroup();
                FirstStartViewModel firstStartViewModel = (FirstStartViewModel) viewModel;
                // Locals copy the captured flags and home callback. These are handed to the screen
                // fresh on each composition, unlike the tour callback below, which is remembered.
                boolean screen = screenFlag;
                boolean layout = layoutFlag;
                Function0 homeNavigation = navigateToHome;
                composer.startReplaceGroup(-328372145);
                // The tour callback is cached and rebuilt only when navigateToSyneRen stops being
                // equal to the cached one. A new but equal lambda reuses the cached wrapper.
                boolean changed = composer.changed(navigateToSyneRen);
                Function1 syneRenNavigation = navigateToSyneRen;
                Object rememberedValue = composer.rememberedValue();
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = (Function0<Unit>) () -> openSyneRen(syneRenNavigation);
                    composer.updateRememberedValue(rememberedValue);
                }
                // The cast restores the remembered wrapper's type; the same wrapper object is
                // returned for as long as navigateToSyneRen compares equal.
                Function0 onOpenSyneRen = (Function0) rememberedValue;
                composer.endReplaceGroup();
                // Welcome gets home navigation directly, but tour navigation only through the
                // wrapper, so the screen cannot choose the boolean passed to navigateToSyneRen.
                WelcomeRouteKt.WelcomeRoute(firstStartViewModel, screen, layout, homeNavigation, onOpenSyneRen, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // App tour destination. Unlike most routes here, it registers the argument list declared
        // on SyneRenRoute.
        SyneRenRoute syneRenRoute = SyneRenRoute.INSTANCE;
        // The mask 124 differs from the 126 used by most routes: it leaves the argument-list slot
        // undefaulted, which is what lets syneRenRoute.getArguments() take effect.
        NavGraphBuilderKt.composable$default(navGraphBuilder, syneRenRoute.getRoute(), syneRenRoute.getArguments(), null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(1635310836, true, new Function4() {
            // Reads fromAppStart with a default of true, so a bundle without the key still gives
            // TRUE; only a missing bundle gives null. For example, an entry carrying
            // fromAppStart=false gives parametersOf(FALSE), an entry with an empty bundle gives
            // parametersOf(TRUE), and an entry with no bundle gives parametersOf(null).
            private static final ParametersHolder createParams(NavBackStackEntry entry) {
                BaseBundle bundle = entry.getArguments();
                return ParametersHolderKt.parametersOf(bundle != null ? Boolean.valueOf(bundle.getBoolean("fromAppStart", true)) : null);
            }

            public final void invoke(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(it, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1635310836, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:176)");
                }
                // Factory keyed on the entry instance, as in the notification routes.
                composer.startReplaceGroup(-328364594);
                boolean changed = composer.changedInstance(it);
                Object rememberedValue = composer.rememberedValue();
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = (Function0<ParametersHolder>) () -> createParams(it);
                    composer.updateRememberedValue(rememberedValue);
                }
                Function0 parametersFactory = (Function0) rememberedValue;
                composer.endReplaceGroup();
                composer.startReplaceableGroup(-1614864554);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                // SyneRenViewModel is created with the fromAppStart value only on first lookup in
                // this owner's store.
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(SyneRenViewModel.class), owner.getViewModelStore(), null, storeHelper, null, params, parametersFactory);
                composer.endReplaceableGroup();
                // The tour screen gets the same flags as Welcome plus home navigation and
                // onBackClick, and no snackbar host.
                SyneRenKt.SyneRenRoute((SyneRenViewModel) viewModel, screenFlag, layoutFlag, navigateToHome, onBackClick, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 124, null);
        // Main mailbox destination. Its view model is parameterised by account, folder, mail and
        // screenFlag.
        NavGraphBuilderKt.composable$default(navGraphBuilder, MailboxRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(1659546643, true, new Function4() {
            // The positional order is account id, folder path, mail id, flag. Unlike the
            // notification routes, the account is parsed into an AccountId here. For example, a
            // missing accountId with folderPath "INBOX", no mailId and a flag of true gives
            // parametersOf(emptyAccountId(), "INBOX", null, true).
            public static final ParametersHolder createParams(NavBackStackEntry entry, boolean flag) {
                BaseBundle bundle = entry.getArguments();
                String accountIdString;
                AccountId id;
                // Falls back to the empty account id when the argument is missing or not a valid id
                if (bundle == null || (accountIdString = bundle.getString("accountId")) == null
                        || (id = AccountIdMappingKt.toAccountId(accountIdString)) == null) {
                    id = AccountIds.emptyAccountId();
                }
                BaseBundle folderBundle = entry.getArguments();
                String folderPath = folderBundle != null ? folderBundle.getString("folderPath") : null;
                BaseBundle mailBundle = entry.getArguments();
                return ParametersHolderKt.parametersOf(id, folderPath, mailBundle != null ? mailBundle.getString("mailId") : null, flag);
            }

            public final void invoke(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(it, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1659546643, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:194)");
                }
                composer.startReplaceGroup(-328347826);
                // The bitwise | makes both changed calls run on every composition. Each call
                // records its value in the composition, and a short-circuiting || would skip
                // recording screenFlag whenever the entry had changed. The factory is rebuilt when
                // either the entry instance or screenFlag differs.
                boolean changed = composer.changedInstance(it) | composer.changed(screenFlag);
                // flag holds screenFlag so that the factory carries the value it had when the
                // factory was built.
                boolean flag = screenFlag;
                Object rememberedValue = composer.rememberedValue();
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = (Function0<ParametersHolder>) () -> createParams(it, flag);
                    composer.updateRememberedValue(rememberedValue);
                }
                Function0 parametersFactory = (Function0) rememberedValue;
                composer.endReplaceGroup();
                composer.startReplaceableGroup(-1614864554);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                // Koin receives the four-value factory; changing the order in createParams changes
                // which value the view model definition reads at each position.
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(MailboxViewModel2.class), owner.getViewModelStore(), null, storeHelper, null, params, parametersFactory);
                composer.endReplaceableGroup();
                // Unlike the later routes, this one never hides the FAB itself. It hands
                // onShowFabButton and onShowReplyButton to the screen, along with compose, search,
                // storage and print callbacks, the shared selection state, the controller and both
                // focus requesters. The three trailing zeros give the callee no changed-state
                // hints for any of its argument groups.
                MailScreenKt.MailboxRoute((MailboxViewModel2) viewModel, screenFlag, layoutFlag, onShowFabButton, onShowReplyButton, snackbarHostState, navigateToComposeMailWithAction, navigateToComposeMailOnToRecipientClick, navigateToMailListSearch, navigateToStorageSpace, onPrintMail, isSelectionMode, navController, fabFocusRequester, navButtonFocusRequester, composer, 0, 0, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // Search destination over a mail list. Its parameters mirror the mailbox's, but the folder
        // is identified by folderId.
        NavGraphBuilderKt.composable$default(navGraphBuilder, MailListSearchRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(1683782450, true, new Function4() {
            // The order is account id, folder id, flag. It reads the key "folderId", not
            // "folderPath", so an entry that carries only folderPath gives a null second
            // parameter. For example, a valid accountId with folderId "7" and a flag of false
            // gives parametersOf(id, "7", false).
            private static final ParametersHolder createParams(NavBackStackEntry entry, boolean flag) {
                BaseBundle bundle = entry.getArguments();
                String accountIdString;
                AccountId id;
                // Falls back to the empty account id when the argument is missing or not a valid id
                if (bundle == null || (accountIdString = bundle.getString("accountId")) == null
                        || (id = AccountIdMappingKt.toAccountId(accountIdString)) == null) {
                    id = AccountIds.emptyAccountId();
                }
                BaseBundle folderBundle = entry.getArguments();
                return ParametersHolderKt.parametersOf(id, folderBundle != null ? folderBundle.getString("folderId") : null, flag);
            }

            public final void invoke(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(it, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1683782450, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:224)");
                }
                composer.startReplaceGroup(-328305154);
                // Uses the same two-part key as the mailbox route: a new entry instance or a
                // changed screenFlag rebuilds the factory.
                boolean changed = composer.changedInstance(it) | composer.changed(screenFlag);
                boolean flag = screenFlag;
                Object rememberedValue = composer.rememberedValue();
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = (Function0<ParametersHolder>) () -> createParams(it, flag);
                    composer.updateRememberedValue(rememberedValue);
                }
                Function0 parametersFactory = (Function0) rememberedValue;
                composer.endReplaceGroup();
                composer.startReplaceableGroup(-1614864554);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(SearchViewModel.class), owner.getViewModelStore(), null, storeHelper, null, params, parametersFactory);
                composer.endReplaceableGroup();
                SearchViewModel searchViewModel = (SearchViewModel) viewModel;
                // The FAB is hidden during composition before the screen runs, and this call
                // repeats on every recomposition of the route. The screen also receives
                // onShowFabButton, so it can change the FAB's visibility again afterwards.
                onShowFabButton.invoke(Boolean.FALSE);
                // The search screen shares the compose, storage, print and controller wiring with
                // the mailbox, and also gets onBackClick and only the navigation-button focus
                // requester.
                MailListSearchScreenKt.MailListSearchScreen(searchViewModel, screenFlag, layoutFlag, onBackClick, navigateToComposeMailWithAction, navigateToComposeMailOnToRecipientClick, navigateToStorageSpace, snackbarHostState, navController, onPrintMail, onShowFabButton, navButtonFocusRequester, composer, 0, 0, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // Account management destination. Its view model takes no parameters.
        NavGraphBuilderKt.composable$default(navGraphBuilder, ManageAccountRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(1708018257, true, new Function4() {
            public final void invoke(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(it, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1708018257, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:246)");
                }
                // Hides the FAB from within composition, so the call runs on every recomposition
                // of this destination and not only on arrival. Every later route except Home's
                // siblings above opens with the same call, and none of them passes onShowFabButton
                // to its screen.
                onShowFabButton.invoke(Boolean.FALSE);
                composer.startReplaceableGroup(-1614864554);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(ManageAccountsViewModel.class), owner.getViewModelStore(), null, storeHelper, null, params, null);
                composer.endReplaceableGroup();
                // Login, relogin and contract-change navigation reach the account list here along
                // with the snackbar host; no back callback is passed.
                ManageAccountsRouteKt.manageAccountsRoute((ManageAccountsViewModel) viewModel, layoutFlag, screenFlag, onLogin, onAccountRelogin, navigateToContractChange, snackbarHostState, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // Settings overview destination. Its view model takes no parameters.
        NavGraphBuilderKt.composable$default(navGraphBuilder, SettingsRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(1732254064, true, new Function4() {
            public final void invoke(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(it, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1732254064, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:252)");
                }
                onShowFabButton.invoke(Boolean.FALSE);
                composer.startReplaceableGroup(-1614864554);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(SettingsViewModel.class), owner.getViewModelStore(), null, storeHelper, null, params, null);
                composer.endReplaceableGroup();
                SettingsViewModel settingsViewModel = (SettingsViewModel) viewModel;
                // The settings screen takes the snackbar host first, then the view model, both
                // flags and appVersion, followed by account-detail, TCF privacy manager, relogin
                // and design navigation.
                AccountSettingsScreen.Content(snackbarHostState, settingsViewModel, screenFlag, layoutFlag, appVersion, navigateToAccountSettingDetail, navigateToTCFPrivacyManager, onAccountRelogin, navigateToDesign, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // Per-account settings destination. Unlike the editor routes below, its account parameter
        // is never null when it comes from the parser.
        NavGraphBuilderKt.composable$default(navGraphBuilder, AccountSettingDetailRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(1756489871, true, new Function4() {
            // Returns one AccountId and substitutes emptyAccountId() wherever the editor routes
            // would pass null. For example, an accountId string that toAccountId rejects gives
            // parametersOf(emptyAccountId()), not parametersOf(null).
            public static final ParametersHolder createParams(NavBackStackEntry entry) {
                BaseBundle bundle = entry.getArguments();
                String accountIdString;
                AccountId id;
                // Falls back to the empty account id when the argument is missing or not a valid id
                if (bundle == null || (accountIdString = bundle.getString("accountId")) == null
                        || (id = AccountIdMappingKt.toAccountId(accountIdString)) == null) {
                    id = AccountIds.emptyAccountId();
                }
                return ParametersHolderKt.parametersOf(id);
            }

            public final void invoke(AnimatedContentScope composable, NavBackStackEntry value, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(value, "value");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1756489871, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:268)");
                }
                onShowFabButton.invoke(Boolean.FALSE);
                composer.startReplaceGroup(-328231757);
                // The entry is named value in this route; the factory is still keyed on its
                // identity, as in the other routes.
                boolean changed = composer.changedInstance(value);
                Object rememberedValue = composer.rememberedValue();
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = (Function0<ParametersHolder>) () -> createParams(value);
                    composer.updateRememberedValue(rememberedValue);
                }
                Function0 parametersFactory = (Function0) rememberedValue;
                composer.endReplaceGroup();
                composer.startReplaceableGroup(-1614864554);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(AccountSettingsViewModel.class), owner.getViewModelStore(), null, storeHelper, null, params, parametersFactory);
                composer.endReplaceableGroup();
                // The detail screen receives the navigation callbacks for the signature,
                // sender-name, ValtaLor, storage, image-resize, BrileZo and contract-change
                // screens, as well as the URL opener and onBackClick. Two trailing zero hint words
                // cover its argument groups.
                AccountSettingDetailRouteKt.AccountSettingDetailRoute((AccountSettingsViewModel) viewModel, screenFlag, layoutFlag, snackbarHostState, navigateToEditPersonalSignature, navigateToEditSenderName,
                        navigateToEditValtaLor, navigateToStorageSpace, onOpenUrlInBrowser, navigateToImageResizePreference,
                        navigateToBrileZoPreference, navigateToContractChange, onBackClick, composer, 0, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // Personal-signature editor. Its account id comes from the entry and may reach the view
        // model as null.
        NavGraphBuilderKt.composable$default(navGraphBuilder, EditPersonalSignatureRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(-1377158911, true, new Function4() {
            // There is no fallback here. A missing bundle, a missing key, or a string that
            // toAccountId cannot map all give parametersOf(null). For example, a valid accountId
            // gives parametersOf(id), and an absent one gives parametersOf(null), so this route's
            // Koin definition has to cope with a null first parameter.
            private static final ParametersHolder createParams(NavBackStackEntry entry) {
                BaseBundle bundle = entry.getArguments();
                String accountIdString;
                AccountId id;
                if (bundle != null && (accountIdString = bundle.getString("accountId")) != null) {
                    id = AccountIdMappingKt.toAccountId(accountIdString);
                } else {
                    id = null;
                }
                return ParametersHolderKt.parametersOf(id);
            }

            public final void invoke(AnimatedContentScope composable, NavBackStackEntry value, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(value, "value");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1377158911, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:292)");
                }
                onShowFabButton.invoke(Boolean.FALSE);
                composer.startReplaceGroup(-328193568);
                boolean changed = composer.changedInstance(value);
                Object rememberedValue = composer.rememberedValue();
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = (Function0<ParametersHolder>) () -> createParams(value);
                    composer.updateRememberedValue(rememberedValue);
                }
                Function0 parametersFactory = (Function0) rememberedValue;
                composer.endReplaceGroup();
                composer.startReplaceableGroup(-1614864554);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                // SignatureViewModel is created with the possibly null account only if none exists
                // yet in this owner's store.
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(SignatureViewModel.class), owner.getViewModelStore(), null, storeHelper, null, params, parametersFactory);
                composer.endReplaceableGroup();
                // The editor screens here share one call shape: view model, both flags, snackbar
                // host and onBackClick.
                EditPersonalSignatureRouteKt.EditPersonalSignatureRoute((SignatureViewModel) viewModel, screenFlag, layoutFlag, snackbarHostState, onBackClick, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // Display-name editor, with the same nullable account parameter and screen shape as the
        // signature editor.
        NavGraphBuilderKt.composable$default(navGraphBuilder, EditDisplayNameRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(-1352923104, true, new Function4() {
            // Same nullable parsing as the signature route. The editor routes each repeat this
            // code, so every copy has to change together if the argument key or id format changes.
            private static final ParametersHolder createParams(NavBackStackEntry entry) {
                BaseBundle bundle = entry.getArguments();
                String accountIdString;
                AccountId id;
                if (bundle != null && (accountIdString = bundle.getString("accountId")) != null) {
                    id = AccountIdMappingKt.toAccountId(accountIdString);
                } else {
                    id = null;
                }
                return ParametersHolderKt.parametersOf(id);
            }

            public final void invoke(AnimatedContentScope composable, NavBackStackEntry value, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(value, "value");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1352923104, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:302)");
                }
                onShowFabButton.invoke(Boolean.FALSE);
                composer.startReplaceGroup(-328177350);
                boolean changed = composer.changedInstance(value);
                Object rememberedValue = composer.rememberedValue();
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = (Function0<ParametersHolder>) () -> createParams(value);
                    composer.updateRememberedValue(rememberedValue);
                }
                Function0 parametersFactory = (Function0) rememberedValue;
                composer.endReplaceGroup();
                composer.startReplaceableGroup(-1614864554);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(EditDisplayNameViewModel.class), owner.getViewModelStore(), null, storeHelper, null, params, parametersFactory);
                composer.endReplaceableGroup();
                EditDisplayNameRouteKt.EditDisplayNameRoute((EditDisplayNameViewModel) viewModel, screenFlag, layoutFlag, snackbarHostState, onBackClick, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // ValtaLor editor. It is built like the signature editor and differs only in its view
        // model and screen.
        NavGraphBuilderKt.composable$default(navGraphBuilder, EditValtaLorRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(-1328687297, true, new Function4() {
            private static final ParametersHolder createParams(NavBackStackEntry entry) {
                BaseBundle bundle = entry.getArguments();
                String accountIdString;
                AccountId id;
                if (bundle != null && (accountIdString = bundle.getString("accountId")) != null) {
                    id = AccountIdMappingKt.toAccountId(accountIdString);
                } else {
                    id = null;
                }
                return ParametersHolderKt.parametersOf(id);
            }

            public final void invoke(AnimatedContentScope composable, NavBackStackEntry value, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(value, "value");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1328687297, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:312)");
                }
                onShowFabButton.invoke(Boolean.FALSE);
                composer.startReplaceGroup(-328160710);
                boolean changed = composer.changedInstance(value);
                Object rememberedValue = composer.rememberedValue();
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = (Function0<ParametersHolder>) () -> createParams(value);
                    composer.updateRememberedValue(rememberedValue);
                }
                Function0 parametersFactory = (Function0) rememberedValue;
                composer.endReplaceGroup();
                composer.startReplaceableGroup(-1614864554);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(EditValtaLorViewModel.class), owner.getViewModelStore(), null, storeHelper, null, params, parametersFactory);
                composer.endReplaceableGroup();
                // Like the other editors, the ValtaLor screen leaves only through onBackClick,
                // which is its only callback from addMailGraph.
                EditValtaLorRouteKt.EditValtaLorRoute((EditValtaLorViewModel) viewModel, screenFlag, layoutFlag, snackbarHostState, onBackClick, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // Image-resize preference, with the same nullable account parameter and editor screen
        // shape.
        NavGraphBuilderKt.composable$default(navGraphBuilder, ImageResizePreferenceRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(-1304451490, true, new Function4() {
            private static final ParametersHolder createParams(NavBackStackEntry entry) {
                BaseBundle bundle = entry.getArguments();
                String accountIdString;
                AccountId id;
                if (bundle != null && (accountIdString = bundle.getString("accountId")) != null) {
                    id = AccountIdMappingKt.toAccountId(accountIdString);
                } else {
                    id = null;
                }
                return ParametersHolderKt.parametersOf(id);
            }

            public final void invoke(AnimatedContentScope composable, NavBackStackEntry value, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(value, "value");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1304451490, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:322)");
                }
                onShowFabButton.invoke(Boolean.FALSE);
                composer.startReplaceGroup(-328144006);
                boolean changed = composer.changedInstance(value);
                Object rememberedValue = composer.rememberedValue();
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = (Function0<ParametersHolder>) () -> createParams(value);
                    composer.updateRememberedValue(rememberedValue);
                }
                Function0 parametersFactory = (Function0) rememberedValue;
                composer.endReplaceGroup();
                composer.startReplaceableGroup(-1614864554);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                // The factory is consulted only when ImageResizePreferenceViewModel is first
                // created for this owner.
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(ImageResizePreferenceViewModel.class), owner.getViewModelStore(), null, storeHelper, null, params, parametersFactory);
                composer.endReplaceableGroup();
                ImageResizePreferenceRouteKt.ImageResizePreferenceRoute((ImageResizePreferenceViewModel) viewModel, screenFlag, layoutFlag, snackbarHostState, onBackClick, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // BrileZo preference, following the same nullable-account editor pattern.
        NavGraphBuilderKt.composable$default(navGraphBuilder, BrileZoPreferenceRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(-1280215683, true, new Function4() {
            private static final ParametersHolder createParams(NavBackStackEntry entry) {
                BaseBundle bundle = entry.getArguments();
                String accountIdString;
                AccountId id;
                if (bundle != null && (accountIdString = bundle.getString("accountId")) != null) {
                    id = AccountIdMappingKt.toAccountId(accountIdString);
                } else {
                    id = null;
                }
                return ParametersHolderKt.parametersOf(id);
            }

            public final void invoke(AnimatedContentScope composable, NavBackStackEntry value, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(value, "value");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1280215683, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:332)");
                }
                onShowFabButton.invoke(Boolean.FALSE);
                composer.startReplaceGroup(-328127110);
                boolean changed = composer.changedInstance(value);
                Object rememberedValue = composer.rememberedValue();
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = (Function0<ParametersHolder>) () -> createParams(value);
                    composer.updateRememberedValue(rememberedValue);
                }
                Function0 parametersFactory = (Function0) rememberedValue;
                composer.endReplaceGroup();
                composer.startReplaceableGroup(-1614864554);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(BrileZoViewModel.class), owner.getViewModelStore(), null, storeHelper, null, params, parametersFactory);
                composer.endReplaceableGroup();
                // Gets the standard editor arguments: both flags, the snackbar host and
                // onBackClick.
                BrileZoPreferenceRouteKt.BrileZoPreferenceRoute((BrileZoViewModel) viewModel, screenFlag, layoutFlag, snackbarHostState, onBackClick, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // Storage-space preference, following the same nullable-account editor pattern.
        NavGraphBuilderKt.composable$default(navGraphBuilder, StorageSpacePreferenceRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(-1255979876, true, new Function4() {
            // Example: an entry with accountId set to a string that toAccountId maps gives
            // parametersOf(id); an entry with no bundle gives parametersOf(null).
            private static final ParametersHolder createParams(NavBackStackEntry entry) {
                BaseBundle bundle = entry.getArguments();
                String accountIdString;
                AccountId id;
                if (bundle != null && (accountIdString = bundle.getString("accountId")) != null) {
                    id = AccountIdMappingKt.toAccountId(accountIdString);
                } else {
                    id = null;
                }
                return ParametersHolderKt.parametersOf(id);
            }

            public final void invoke(AnimatedContentScope composable, NavBackStackEntry value, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(value, "value");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1255979876, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:341)");
                }
                onShowFabButton.invoke(Boolean.FALSE);
                composer.startReplaceGroup(-328111014);
                boolean changed = composer.changedInstance(value);
                Object rememberedValue = composer.rememberedValue();
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = (Function0<ParametersHolder>) () -> createParams(value);
                    composer.updateRememberedValue(rememberedValue);
                }
                Function0 parametersFactory = (Function0) rememberedValue;
                composer.endReplaceGroup();
                composer.startReplaceableGroup(-1614864554);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(StorageSpaceViewModel.class), owner.getViewModelStore(), null, storeHelper, null, params, parametersFactory);
                composer.endReplaceableGroup();
                StorageSpacePreferenceRouteKt.StorageSpacePreferenceRoute((StorageSpaceViewModel) viewModel, screenFlag, layoutFlag, snackbarHostState, onBackClick, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // Feedback destination. Its view model takes no parameters.
        NavGraphBuilderKt.composable$default(navGraphBuilder, FeedbackRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(-1231744069, true, new Function4() {
            public final void invoke(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(it, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1231744069, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:351)");
                }
                onShowFabButton.invoke(Boolean.FALSE);
                composer.startReplaceableGroup(-1614864554);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(FeedbackViewModel.class), owner.getViewModelStore(), null, storeHelper, null, params, null);
                composer.endReplaceableGroup();
                // The feedback screen gets screenFlag but not layoutFlag, together with appVersion
                // and the snackbar host.
                FeedbackScreenKt.FeedbackScreen((FeedbackViewModel) viewModel, screenFlag, appVersion, snackbarHostState, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // Help destination. Its view model takes no parameters; its only caller navigation is the
        // tour.
        NavGraphBuilderKt.composable$default(navGraphBuilder, HelpRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(-1207508262, true, new Function4() {
            // Wraps navigateToSyneRen with FALSE, the opposite of the welcome helper, so the tour
            // navigation started from help and the one started from the welcome screen differ in
            // that boolean.
            public static final Unit openSyneRen(Function1 syneRenNavigation) {
                syneRenNavigation.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            }

            public final void invoke(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(it, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1207508262, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:356)");
                }
                onShowFabButton.invoke(Boolean.FALSE);
                composer.startReplaceableGroup(-1614864554);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(HelpViewModel.class), owner.getViewModelStore(), null, storeHelper, null, params, null);
                composer.endReplaceableGroup();
                HelpViewModel helpViewModel = (HelpViewModel) viewModel;
                // Remembered and keyed by equality on navigateToSyneRen, the same as the welcome
                // wrapper, so an equal callback keeps the cached wrapper.
                composer.startReplaceGroup(-328084184);
                // The wrapper is rebuilt only when navigateToSyneRen changes by equality.
                boolean changed = composer.changed(navigateToSyneRen);
                Function1 syneRenNavigation = navigateToSyneRen;
                Object rememberedValue = composer.rememberedValue();
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = (Function0<Unit>) () -> openSyneRen(syneRenNavigation);
                    composer.updateRememberedValue(rememberedValue);
                }
                Function0 onOpenSyneRen = (Function0) rememberedValue;
                composer.endReplaceGroup();
                // Help gets only the remembered tour wrapper and the snackbar host; it receives no
                // back callback.
                HelpScreenKt.HelpRoute(helpViewModel, onOpenSyneRen, snackbarHostState, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // Licenses destination. No view model is resolved here, so this route does not need a
        // store owner.
        NavGraphBuilderKt.composable$default(navGraphBuilder, LicensesRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(-1183272455, true, new Function4() {
            public final void invoke(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(it, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1183272455, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:363)");
                }
                onShowFabButton.invoke(Boolean.FALSE);
                // The screen receives the controller itself, so any navigation it does goes
                // through the controller directly and not through the caller's callbacks.
                LicensesScreenKt.LicencesScreen(navController, snackbarHostState, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // Like the tour route, the privacy route registers its declared argument list.
        PrivacyRoute privacyRoute = PrivacyRoute.INSTANCE;
        // The mask 124 keeps privacyRoute.getArguments() in the argument-list slot instead of
        // defaulting it.
        NavGraphBuilderKt.composable$default(navGraphBuilder, privacyRoute.getRoute(), privacyRoute.getArguments(), null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(-1159036648, true, new Function4() {
            public final void invoke(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(it, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-1159036648, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:367)");
                }
                onShowFabButton.invoke(Boolean.FALSE);
                BaseBundle bundle = it.getArguments();
                // getBoolean returns false for a missing key, and a missing bundle also gives
                // false, so the flag is true only when the entry explicitly carries it. It is read
                // from the entry on every composition, without remember.
                boolean fromTcfPrivacyDialog = bundle != null ? bundle.getBoolean("isNavigationFromTCFPrivacyDialog") : false;
                composer.startReplaceableGroup(-1614864554);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                // PrivacyPolicyViewModel is created without parameters; the dialog flag goes to
                // the screen instead of the view model.
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(PrivacyPolicyViewModel.class), owner.getViewModelStore(), null, storeHelper, null, params, null);
                composer.endReplaceableGroup();
                // The screen gets the dialog flag, both TCF navigation callbacks and onBackClick
                // along with the snackbar host.
                PrivacyPolicyScreenKt.PrivacyPolicyRoute((PrivacyPolicyViewModel) viewModel, snackbarHostState, fromTcfPrivacyDialog, navigateToTCFPrivacyManager, navigateToTCFManager, onBackClick, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 124, null);
        // FensaTor warning destination. It does no view-model lookup here and uses no caller
        // callbacks beyond hiding the FAB.
        NavGraphBuilderKt.composable$default(navGraphBuilder, FensaTorWarningRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(-625848894, true, new Function4() {
            public final void invoke(AnimatedContentScope composable, NavBackStackEntry it, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(it, "it");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-625848894, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:380)");
                }
                onShowFabButton.invoke(Boolean.FALSE);
                // Only the snackbar host is supplied from this graph; the two leading arguments
                // are passed as null.
                FensaTorWarningScreenKt.FensaTorWarningRoute(null, null, snackbarHostState, composer, 54);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // Design destination. Its view model is created through a parameters factory that carries
        // no values.
        NavGraphBuilderKt.composable$default(navGraphBuilder, DesignRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(-601613087, true, new Function4() {
            // Produces an empty parameter list, so the Koin definition gets parameters but no
            // values in them.
            public static final ParametersHolder createParams() {
                return ParametersHolderKt.parametersOf();
            }

            public final void invoke(AnimatedContentScope composable, NavBackStackEntry entry, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                // The entry is checked but never read, because this destination takes no route
                // arguments.
                Intrinsics.checkNotNullParameter(entry, "$unused$var$");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-601613087, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:385)");
                }
                onShowFabButton.invoke(Boolean.FALSE);
                composer.startReplaceGroup(-328042810);
                // Remembered without any key, so the factory is created on the first composition
                // of this destination and reused afterwards.
                Object rememberedValue = composer.rememberedValue();
                if (rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = (Function0<ParametersHolder>) () -> createParams();
                    composer.updateRememberedValue(rememberedValue);
                }
                Function0 parametersFactory = (Function0) rememberedValue;
                composer.endReplaceGroup();
                composer.startReplaceableGroup(-1614864554);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(DesignViewModel.class), owner.getViewModelStore(), null, storeHelper, null, params, parametersFactory);
                composer.endReplaceableGroup();
                // The design screen uses the editor call shape: both flags, the snackbar host and
                // onBackClick.
                DesignRouteKt.DesignRoute((DesignViewModel) viewModel, screenFlag, layoutFlag, snackbarHostState, onBackClick, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // Contract-change destination. Its parameters are account id, account email and
        // termination state.
        NavGraphBuilderKt.composable$default(navGraphBuilder, ContractChangeRoute.INSTANCE.getRoute(), null, null, null, null, null, null, ComposableLambdaKt.composableLambdaInstance(-577377280, true, new Function4() {
            // Builds three positional values. For example, a bundle with a valid accountId and
            // accountEmail but no terminationState gives parametersOf(id, email,
            // fromValue(YES_BETWEEN_0_AND_150_DAYS.getValue())). The id is nullable here, as in
            // the editor routes.
            private static final ParametersHolder createParams(NavBackStackEntry entry) {
                BaseBundle bundle = entry.getArguments();
                String accountEmail = null;
                String accountIdString;
                AccountId id;
                if (bundle != null && (accountIdString = bundle.getString("accountId")) != null) {
                    id = AccountIdMappingKt.toAccountId(accountIdString);
                } else {
                    id = null;
                }
                // The email is null when the bundle or key is absent; unlike the termination
                // state, it gets no default.
                BaseBundle emailBundle = entry.getArguments();
                if (emailBundle != null) {
                    accountEmail = emailBundle.getString("accountEmail");
                }
                AccountTerminationState.Companion companion = AccountTerminationState.Companion;
                BaseBundle stateBundle = entry.getArguments();
                String terminationState;
                // Without a termination state argument the default state is assumed
                if (stateBundle == null || (terminationState = stateBundle.getString("terminationState")) == null) {
                    terminationState = AccountTerminationState.YES_BETWEEN_0_AND_150_DAYS.getValue();
                }
                // The termination string goes through fromValue whether it came from the bundle or
                // from the default, so both are mapped by the same lookup.
                return ParametersHolderKt.parametersOf(id, accountEmail, companion.fromValue(terminationState));
            }

            // Navigates by ManageAccountRoute's route string on the given controller instead of
            // through a caller callback. The manage-accounts destination registered above must
            // therefore stay in the same navigation graph, or the controller has no matching
            // destination.
            public static final Unit navigateToManageAccount(NavController controller) {
                controller.navigate(ManageAccountRoute.INSTANCE.getRoute());
                return Unit.INSTANCE;
            }

            public final void invoke(AnimatedContentScope composable, NavBackStackEntry value, Composer composer, int flags) {
                Intrinsics.checkNotNullParameter(composable, "$this$composable");
                Intrinsics.checkNotNullParameter(value, "value");
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-577377280, flags, -1, "de.meldalio.mail.ui.mail.navigation.compose.mailGraph.<anonymous> (MailNavGraph.kt:401)");
                }
                onShowFabButton.invoke(Boolean.FALSE);
                composer.startReplaceGroup(-328026715);
                boolean changed = composer.changedInstance(value);
                Object rememberedValue = composer.rememberedValue();
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = (Function0<ParametersHolder>) () -> createParams(value);
                    composer.updateRememberedValue(rememberedValue);
                }
                Function0 parametersFactory = (Function0) rememberedValue;
                composer.endReplaceGroup();
                composer.startReplaceableGroup(-1614864554);
                ViewModelStoreOwner owner = LocalViewModelStoreOwner.INSTANCE.getCurrent(composer, LocalViewModelStoreOwner.$stable);
                if (owner == null) {
                    throw new IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner");
                }
                CreationExtras storeHelper = ViewModelKt.defaultExtras(owner);
                Scope params = KoinApplicationKt.currentKoinScope(composer, 0);
                ViewModel viewModel = GetViewModelKt.resolveViewModel(Reflection.getOrCreateKotlinClass(ContractChangeViewModel.class), owner.getViewModelStore(), null, storeHelper, null, params, parametersFactory);
                composer.endReplaceableGroup();
                ContractChangeViewModel contractChangeViewModel = (ContractChangeViewModel) viewModel;
                // Locals copy the captured flags and home callback before they are handed to the
                // screen.
                boolean screen = screenFlag;
                boolean layout = layoutFlag;
                Function0 homeNavigation = navigateToHome;
                composer.startReplaceGroup(-328005902);
                // The wrapper is keyed on the controller's identity, so a different NavController
                // instance gets a wrapper that navigates on that controller.
                boolean controllerChanged = composer.changedInstance(navController);
                NavController controller = navController;
                Object manageAccountValue = composer.rememberedValue();
                if (controllerChanged || manageAccountValue == Composer.Companion.getEmpty()) {
                    manageAccountValue = (Function0<Unit>) () -> navigateToManageAccount(controller);
                    composer.updateRememberedValue(manageAccountValue);
                }
                Function0 onManageAccount = (Function0) manageAccountValue;
                composer.endReplaceGroup();
                // The screen can go home, open manage accounts or open a URL. Which of these it
                // uses is up to the screen.
                // The screen hands on the session's Uri; the app's opener takes its text.
                Function1<android.net.Uri, Unit> onOpenUri = uri -> (Unit) onOpenUrlInBrowser.invoke(uri.toString());
                // The contract screen receives home navigation, the remembered manage-accounts
                // wrapper and the URI opener, with no snackbar host or back callback.
                ContractChangeScreenKt.ContractChangeScreen(contractChangeViewModel, screen, layout, homeNavigation, onManageAccount, onOpenUri, composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }

            @Override
            public Object invoke(Object scope, Object entry, Object composer, Object flags) {
                invoke((AnimatedContentScope) scope, (NavBackStackEntry) entry, (Composer) composer, ((Number) flags).intValue());
                return Unit.INSTANCE;
            }
        }), 126, null);
        // nestedGraphs runs last on the same builder, so the caller's destinations are added after
        // every route registered above.
        nestedGraphs.invoke(navGraphBuilder);
    }
}
