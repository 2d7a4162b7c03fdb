package app.mail.search;

import Z.N0_2;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.mail.model.UiModel;
import app.resources.StringIds;
import app.search.MailListSearchUIState;
import app.search.SearchResultState;
import app.search.SearchViewModel;
import app.uicommon.composable.AppBarAction;
import app.uicommon.composable.ErrorAction;
import app.uicommon.composable.ErrorDetails;
import app.uicommon.composable.ParamsHolder;

import de.meldalio.mail.common.AccountId;

import java.util.ArrayList;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import ui.DownloadsIntentOpener;
import ui.LinkOpener;
import ui.ViewUtilsKt;

public abstract class MailListSearchScreenKt {

    public static final Unit noOpAction() {
        return Unit.INSTANCE;
    }

    public static final MailListSearchUIState currentUiState(State<MailListSearchUIState> state) {
        return state.getValue();
    }

    public static final Unit noOpCallback() {
        return Unit.INSTANCE;
    }

    public static final MutableState<Boolean> createFlagState() {
        // Starts false. Each call creates a separate state holder.
        return SnapshotStateKt.mutableStateOf$default(Boolean.FALSE, null, 2, null);
    }

    public static final Unit noOpHandler() {
        return Unit.INSTANCE;
    }

    public static final boolean readFlag(MutableState<Boolean> mutableState) {
        return mutableState.getValue().booleanValue();
    }

    public static final Unit runAction(Function0 action) {
        action.invoke();
        return Unit.INSTANCE;
    }

    public static final void writeFlag(MutableState<Boolean> mutableState, boolean value) {
        mutableState.setValue(Boolean.valueOf(value));
    }

    public static final Unit runCallback(Function0 callback) {
        callback.invoke();
        return Unit.INSTANCE;
    }

    public static final boolean isFlagAssigned(MutableState<Boolean> mutableState) {
        return mutableState.getValue().booleanValue();
    }

    public static final MailListSearchUIState uiStateOf(State<MailListSearchUIState> state) {
        return currentUiState(state);
    }

    public static final void assignFlag(MutableState<Boolean> mutableState, boolean value) {
        mutableState.setValue(Boolean.valueOf(value));
    }

    public static final void updateFlag(MutableState<Boolean> mutableState, boolean value) {
        writeFlag(mutableState, value);
    }

    public static final Unit dismissAndClear(SearchViewModel searchViewModel, MutableState<Boolean> mutableState) {
        resetSearchState(searchViewModel, mutableState);
        return Unit.INSTANCE;
    }

    public static final void updateFlagValue(MutableState<Boolean> mutableState, boolean value) {
        assignFlag(mutableState, value);
    }

    public static final MutableState<Boolean> createBooleanState() {
        // Starts false, independent of any other flag state.
        return SnapshotStateKt.mutableStateOf$default(Boolean.FALSE, null, 2, null);
    }

    public static final boolean readFlagState(MutableState<Boolean> mutableState) {
        return readFlagValue(mutableState);
    }

    public static final Unit handleErrorAction(ParamsHolder paramsHolder, SearchViewModel searchViewModel, Context context, CoroutineScope coroutineScope, N0_2 snackbarHostState) {
        ErrorAction action;
        ErrorDetails errorDetailsParent = paramsHolder.getParent();
        // A missing parent or a missing action does nothing and still returns Unit.
        if (errorDetailsParent != null && (action = errorDetailsParent.getAction()) != null) {
            switch (action) {
                case Retry:
                    searchViewModel.searchMails();
                    break;
                case NavigateToAttachmentStorageLocation:
                    // The snackbar is shown only when downloads cannot be opened. Its action calls
                    // onRetryClicked, which clears the selection.
                    if (!new DownloadsIntentOpener(context).canOpenDownloads()) {
                        // The retry handler is passed as the snackbar action callback.
                        ViewUtilsKt.showSnackbar(coroutineScope, context.getString(StringIds.storage_location_unavailable), snackbarHostState, null, null, (Function0<Unit>) () -> onRetryClicked(searchViewModel), null, 88, null);
                    }
                    break;
                default:
                    // Any ErrorAction constant added later ends up here and throws, so new
                    // constants need their own case.
                    throw new NoWhenBranchMatchedException();
            }
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }

    public static final boolean isFlagSet(MutableState<Boolean> mutableState) {
        return readFlagStatus(mutableState);
    }

    public static final Unit onRetryClicked(SearchViewModel searchViewModel) {
        searchViewModel.clearSelection();
        return Unit.INSTANCE;
    }

    public static final void setFlagValue(MutableState<Boolean> mutableState, boolean value) {
        storeFlag(mutableState, value);
    }

    public static final Unit onDismissDialog(SearchViewModel searchViewModel) {
        searchViewModel.clearSelection();
        return Unit.INSTANCE;
    }

    public static final boolean isFlagOn(MutableState<Boolean> mutableState) {
        return readBooleanValue(mutableState);
    }

    public static final DisposableEffectResult observeLifecycleEvent(final Lifecycle lifecycle, final MutableState<Lifecycle.Event> observer, DisposableEffectScope DisposableEffect) {
        LifecycleEventObserver lifecycleEventObserver = (lifecycleOwner, event) -> recordLifecycleEvent(observer, lifecycleOwner, event);
        // Adding an observer makes the lifecycle send catch-up events up to its current state, so
        // the state gets a value right away.
        lifecycle.addObserver(lifecycleEventObserver);
        // The result is given both the lifecycle and this exact observer instance, so disposal is
        // tied to the same registration.
        return new LifecycleEventObserverDisposableEffectResult(lifecycle, lifecycleEventObserver);
    }

    public static final void applyFlag(MutableState<Boolean> mutableState, boolean value) {
        setFlag(mutableState, value);
    }

    public static final void recordLifecycleEvent(MutableState<Lifecycle.Event> mutableState, LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // The owner is ignored. Only the latest event is kept, and readers of the state recompose
        // on each new event.
        mutableState.setValue(event);
    }

    public static final void applyTextUpdate(SearchViewModel searchViewModel, MutableState<Boolean> mutableState, String query, String scope) {
        submitSearchQuery(searchViewModel, mutableState, query, scope);
    }

    public static final boolean readFlagValue(MutableState<Boolean> mutableState) {
        return mutableState.getValue().booleanValue();
    }

    public static final void applyFlagUpdate(SearchViewModel searchViewModel, MutableState<Boolean> mutableState) {
        resetSearchState(searchViewModel, mutableState);
    }

    public static final boolean readFlagStatus(MutableState<Boolean> mutableState) {
        return mutableState.getValue().booleanValue();
    }

    public static final String getDialogMessage(String str, int count, Composer composer, int changed) {
        String message;
        // Restartable group key. It must pair with the final M whatever branch runs.
        composer.S(95213645);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(95213645, changed, -1, "de.meldalio.mail.ui.mail.search.compose.getDialogMessage (MailListSearchScreen.kt:903)");
        }
        // With count 1 the single-message text is shown, and with 2 or more the count goes into
        // the multiple-message text. For example, count 3 formats the plural string with 3.
        if (count != 0) {
            if (count == 1) {
                composer.S(841729905);
                message = StringResources_androidKt.stringResource(StringIds.delete_message_dialog_single, composer, 0);
                composer.M();
            } else {
                composer.S(323903013);
                message = StringResources_androidKt.stringResource(StringIds.delete_message_dialog_multiple, new Object[]{Integer.valueOf(count)}, composer, 0);
                composer.M();
            }
        } else {
            // With no count, an empty str falls back to the default text and any other str uses
            // the single-message text.
            composer.S(841722729);
            if ("".equals(str)) {
                composer.S(323628477);
                message = StringResources_androidKt.stringResource(StringIds.delete_message_dialog_default, composer, 0);
                composer.M();
            } else {
                composer.S(323716145);
                message = StringResources_androidKt.stringResource(StringIds.delete_message_dialog_single, composer, 0);
                composer.M();
            }
            // Closes group 841722729. Each S here needs exactly one M on every path, or the
            // composer's group stack goes out of balance.
            composer.M();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Ends the outer group 95213645 opened at the top, after the trace end.
        composer.M();
        return message;
    }

    public static final Unit clearFlagUnit(MutableState<Boolean> mutableState, boolean checked) {
        // checked is ignored. The flag always ends false.
        assignFlag(mutableState, false);
        return Unit.INSTANCE;
    }

    public static final AppBarAction getMarkAllSelectedMailsAsReadAction(final Function0<Unit> function0, Composer composer, int changed) {
        composer.S(-742919623);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-742919623, changed, -1, "de.meldalio.mail.ui.mail.search.compose.getMarkAllSelectedMailsAsReadAction (MailListSearchScreen.kt:1130)");
        }
        String title = StringResources_androidKt.stringResource(StringIds.mark_as_read, composer, 0);
        String contentDescription = StringResources_androidKt.stringResource(StringIds.mark_as_read, composer, 0);
        composer.S(1222864867);
        // Bits 1 to 3 of changed describe function0. A value of 0 asks composer.changed, 4 forces
        // a new lambda, and 2 or 6 keep the remembered one. For example, changed = 0 gives (0 ^ 6)
        // = 6 > 4, so composer.changed decides.
        boolean invalid = (((changed & 14) ^ 6) > 4 && composer.changed(function0)) || (changed & 6) == 4;
        Object remembered = composer.rememberedValue();
        // The click lambda is rebuilt only on first composition or when function0 is new, so the
        // AppBarAction keeps a stable onClick across recompositions.
        if (invalid || remembered == Composer.Companion.getEmpty()) {
            remembered = new Function0() {
                @Override
                public final Object invoke() {
                    return MailListSearchScreenKt.invokeAction(function0);
                }
            };
            composer.updateRememberedValue(remembered);
        }
        Function0 onClick = (Function0) remembered;
        composer.M();
        AppBarAction appBarAction = new AppBarAction(title, contentDescription, null, onClick, true, false, false, false, false, "app_top_bar_action_mark_as_read", 484, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return appBarAction;
    }

    public static final Unit clearFlagAndReturn(MutableState<Boolean> mutableState, boolean checked) {
        // checked is ignored. The flag always ends false.
        assignFlag(mutableState, false);
        return Unit.INSTANCE;
    }

    public static final Unit invokeAction(Function0 action) {
        action.invoke();
        return Unit.INSTANCE;
    }

    public static final Unit resetFlag(MutableState<Boolean> mutableState) {
        writeFlag(mutableState, false);
        return Unit.INSTANCE;
    }

    public static final AppBarAction getMarkAllSelectedMailsAsUnreadAction(final Function0<Unit> function0, Composer composer, int changed) {
        composer.S(1639015698);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1639015698, changed, -1, "de.meldalio.mail.ui.mail.search.compose.getMarkAllSelectedMailsAsUnreadAction (MailListSearchScreen.kt:1136)");
        }
        String title = StringResources_androidKt.stringResource(StringIds.mark_as_unread, composer, 0);
        String contentDescription = StringResources_androidKt.stringResource(StringIds.mark_as_unread, composer, 0);
        composer.S(-2127842562);
        // Same rule as the read action: 0 defers to composer.changed, 4 always rebuilds, and 2 or
        // 6 reuse the remembered lambda.
        boolean invalid = (((changed & 14) ^ 6) > 4 && composer.changed(function0)) || (changed & 6) == 4;
        Object remembered = composer.rememberedValue();
        if (invalid || remembered == Composer.Companion.getEmpty()) {
            remembered = new Function0() {
                @Override
                public final Object invoke() {
                    return MailListSearchScreenKt.invokeUnreadAction(function0);
                }
            };
            composer.updateRememberedValue(remembered);
        }
        Function0 onClick = (Function0) remembered;
        composer.M();
        AppBarAction appBarAction = new AppBarAction(title, contentDescription, null, onClick, true, false, false, false, false, "app_top_bar_action_mark_as_unread", 484, null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.M();
        return appBarAction;
    }

    public static final void storeFlag(MutableState<Boolean> mutableState, boolean value) {
        mutableState.setValue(Boolean.valueOf(value));
    }

    public static final Unit invokeUnreadAction(Function0 action) {
        action.invoke();
        return Unit.INSTANCE;
    }

    public static final Unit moveToFolder(SearchViewModel searchViewModel, boolean singleMail, MutableState<Boolean> mutableState, State<MailListSearchUIState> state, String targetFolderPath) {
        // The spam path is handled by onSpamButtonClicked and only closes the flag here. It never
        // reaches moveMessages.
        if ("INBOX/SPAM".equals(targetFolderPath)) {
            searchViewModel.onSpamButtonClicked();
            writeFlag(mutableState, false);
        } else {
            // The account is read from the same state snapshot that supplies the messages.
            AccountId accountId = currentUiState(state).getAccountId();
            List messages;
            // A single move takes the currently selected mail, and a bulk move takes every
            // selected entry of the current list.
            if (singleMail) {
                messages = CollectionsKt.listOf(currentUiState(state).getSelectedMail());
            } else {
                Iterable mails = (Iterable) currentUiState(state).getCurrentInboxUiModelList();
                ArrayList selected = new ArrayList<>();
                for (Object mail : mails) {
                    // Every entry must be a MailUiModel, or the cast throws. If nothing is
                    // selected, moveMessages still gets an empty list.
                    if (((UiModel.MailUiModel) mail).isSelected()) {
                        selected.add(mail);
                    }
                }
                messages = selected;
            }
            searchViewModel.moveMessages(accountId, messages, targetFolderPath);
        }
        return Unit.INSTANCE;
    }

    public static final Unit clearIfSet(MutableState<Boolean> mutableState) {
        // Writes only when the flag is true, so a flag that is already false is left untouched.
        if (readFlag(mutableState)) {
            writeFlag(mutableState, false);
        }
        return Unit.INSTANCE;
    }

    public static final Unit onCloseSearch(SearchViewModel searchViewModel) {
        searchViewModel.closeSearch();
        return Unit.INSTANCE;
    }

    public static final Unit applySelectionMode(SearchViewModel searchViewModel, boolean enabled) {
        searchViewModel.requestRefresh(enabled);
        return Unit.INSTANCE;
    }

    public static final Unit onClearSelection(SearchViewModel searchViewModel, boolean checked) {
        // checked is ignored. Every call resets the mail flags.
        searchViewModel.resetMailFlags();
        return Unit.INSTANCE;
    }

    public static final Unit onDeselectAll(SearchViewModel searchViewModel, boolean checked) {
        // checked is ignored. onMailSelected runs on every call.
        searchViewModel.onMailSelected();
        return Unit.INSTANCE;
    }

    public static final MutableState<Boolean> createSelectState() {
        // Selection flag state starts false.
        return SnapshotStateKt.mutableStateOf$default(Boolean.FALSE, null, 2, null);
    }

    public static final Unit finishSelection(SearchViewModel searchViewModel, MutableState<Boolean> mutableState, boolean checked) {
        // Deletion is requested before the search state and flag are reset.
        searchViewModel.deleteSelectedMails();
        resetSearchState(searchViewModel, mutableState);
        return Unit.INSTANCE;
    }

    public static final Unit resetSearchQuery(SearchViewModel searchViewModel, boolean checked) {
        // Resets the search with false as the first argument and the remaining parameter left at
        // its default.
        SearchViewModel.resetSearch$default(searchViewModel, false, null, 2, null);
        return Unit.INSTANCE;
    }

    public static final Unit onBackPressed(SearchViewModel searchViewModel, boolean refresh) {
        // refreshAccount runs first, and only when refresh is true. moveSelectedToSpam runs in
        // both cases.
        if (refresh) {
            searchViewModel.refreshAccount();
        }
        searchViewModel.moveSelectedToSpam();
        return Unit.INSTANCE;
    }

    public static final Unit onExitSelection(SearchViewModel searchViewModel, boolean checked) {
        // checked is ignored. Editing is always turned off.
        searchViewModel.setEditable(false);
        return Unit.INSTANCE;
    }

    public static final boolean readBooleanValue(MutableState<Boolean> mutableState) {
        return mutableState.getValue().booleanValue();
    }

    public static final Unit bindErrorSnackbar(SearchViewModel searchViewModel, Context context, CoroutineScope coroutineScope, N0_2 snackbarHostState, boolean checked) {
        // Each url handed back by the view model is opened through showToastMessage.
        searchViewModel.unsubscribeFromList((Function1<String, Unit>) url -> showToastMessage(context, coroutineScope, snackbarHostState, url));
        return Unit.INSTANCE;
    }

    public static final Unit showToastMessage(Context context, CoroutineScope coroutineScope, N0_2 snackbarHostState, String url) {
        // A null url does nothing. Otherwise LinkOpener reports messages through a snackbar.
        if (url != null) {
            LinkOpener.openUrl(context, url, (Function1<String, Unit>) message -> showSnackbarMessage(coroutineScope, snackbarHostState, message));
        }
        return Unit.INSTANCE;
    }

    public static final Unit showSnackbarMessage(CoroutineScope coroutineScope, N0_2 snackbarHostState, String message) {
        // Shows only the message, with no action and no dismiss callback.
        ViewUtilsKt.showSnackbar(coroutineScope, message, snackbarHostState, null, null, null, null, 120, null);
        return Unit.INSTANCE;
    }

    // Maps enum constants to the branch numbers used by the when-expressions.
    public abstract static class WhenMappings {
        public static final int[] $SwitchMap$ErrorAction;
        public static final int[] $SwitchMap$SearchResultState;

        static {
            // An entry left at 0 matches no case, so a lookup on it falls to the default branch.
            int[] errorActions = new int[ErrorAction.values().length];
            try {
                errorActions[ErrorAction.Retry.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {}
            try {
                errorActions[ErrorAction.NavigateToAttachmentStorageLocation.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {}
            $SwitchMap$ErrorAction = errorActions;
            int[] resultStates = new int[SearchResultState.values().length];
            try {
                resultStates[SearchResultState.Initial.ordinal()] = 1;
            } catch (NoSuchFieldError ignored) {}
            try {
                resultStates[SearchResultState.Loading.ordinal()] = 2;
            } catch (NoSuchFieldError ignored) {}
            try {
                resultStates[SearchResultState.NoResults.ordinal()] = 3;
            } catch (NoSuchFieldError ignored) {}
            try {
                resultStates[SearchResultState.Results.ordinal()] = 4;
            } catch (NoSuchFieldError ignored) {}
            $SwitchMap$SearchResultState = resultStates;
        }
    }
}
