/*
 * Renders the mail search list by reading the current search UI model and handing it, with a set
 * of callbacks, to MailListSearchScreen. On each call, Content takes status, loaded mails,
 * selection and loading flags from uiState, then gets each callback from a remembered slot, so the
 * same instance is reused until its key (the view model, and for some the flag state) changes.
 * Callbacks send user actions back to the SearchViewModel or write to the two MutableState
 * holders. The remember groups rely on being visited in the same order on every composition.
 */
package app.mail.search;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import pager.MailPagerState;

import app.mail.model.UiModel.MailUiModel;

import app.search.SearchState;
import app.search.SearchViewModel;

import androidx.compose.material3.SnackbarHostState;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.ComposerKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Composable content of the mail search list; remembers the callbacks handed to the screen. */
public final class SearchListContent implements Function2<Composer, Integer, Unit> {
    public final SearchViewModel viewModel;
    /**
     * Holder read through its element on every composition, so a pager state assigned after
     * construction is still picked up.
     */
    public final ObjectRef pagerStateRef;
    /**
     * This and secondaryFlag are forwarded unchanged as the first two arguments of
     * MailListSearchScreen.
     */
    public final boolean primaryFlag;
    public final boolean secondaryFlag;
    /**
     * Read each composition through readFlagState, written by the expand callback through setFlag,
     * and handed to applyTextUpdate by the text callback.
     */
    public final MutableState flagState;
    public final SnackbarHostState snackbarHostState;
    /**
     * Set to true by onMailClicked when a draft still waiting to be sent is tapped, instead of
     * selecting it.
     */
    public final MutableState draftDialogState;
    /**
     * Source of the search UI model; every value Content shows is read from it through uiStateOf.
     */
    public final State uiState;

    public SearchListContent(SearchViewModel searchViewModel, ObjectRef objectRef, boolean primaryFlag, boolean secondaryFlag, MutableState mutableState, SnackbarHostState snackbarHostState, State state, MutableState mutableState2) {
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.viewModel = searchViewModel;
        this.flagState = mutableState;
        this.pagerStateRef = objectRef;
        this.snackbarHostState = snackbarHostState;
        this.draftDialogState = mutableState2;
        this.uiState = state;
    }

    /**
     * Rejects a null string, then passes the same string as both text arguments of
     * applyTextUpdate, together with flagState.
     */
    private static final Unit openMail(SearchViewModel searchViewModel, MutableState mutableState, String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        MailListSearchScreenKt.applyTextUpdate(searchViewModel, mutableState, it, it);
        return Unit.INSTANCE;
    }

    public static final Unit onMailClicked(SearchViewModel searchViewModel, MutableState mutableState, MailUiModel mail) {
        Intrinsics.checkNotNullParameter(mail, "mail");
        // Selection happens unless both checks match. For example, folder "INBOX/Drafts" with the
        // waiting flag TRUE sets the dialog state and selects nothing, while the same folder with
        // the flag null or false, or any other folder, calls selectMessage(id, false). areEqual
        // treats a null folder path or a null flag as not matching.
        if (!Intrinsics.areEqual(mail.getFolderPath(), "INBOX/Drafts") || !Intrinsics.areEqual(mail.isWaitingForSendingNoInternet(), Boolean.TRUE)) {
            searchViewModel.selectMessage(mail.getId(), false);
        } else {
            MailListSearchScreenKt.setFlagValue(mutableState, true);
        }
        return Unit.INSTANCE;
    }

    /**
     * The int argument is ignored; every call asks the view model for more search results.
     */
    private static final Unit onBack(SearchViewModel searchViewModel, int it) {
        searchViewModel.loadMoreSearchResults();
        return Unit.INSTANCE;
    }

    /**
     * Stores the value in flagState, the same state Content reads with readFlagState on the next
     * composition.
     */
    private static final Unit updateSearchExpanded(MutableState mutableState, boolean isExpanded) {
        MailListSearchScreenKt.setFlag(mutableState, isExpanded);
        return Unit.INSTANCE;
    }

    /**
     * The boolean is ignored; each call only updates the selection toolbar in the view model.
     */
    private static final Unit refreshSearchResults(SearchViewModel searchViewModel, boolean expand) {
        searchViewModel.updateSelectionToolbar();
        return Unit.INSTANCE;
    }

    @Override // kotlin.jvm.functions.Function2
    public Unit invoke(Composer composer, Integer num) {
        Content(composer, num.intValue());
        return Unit.INSTANCE;
    }

    public final void Content(Composer composer, int changedFlags) {
        // When the low two bits equal 2 and the composer allows skipping, nothing this group
        // depends on has changed, so the previous output is kept and no state is read.
        if ((changedFlags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Trace markers are emitted only while a composition trace is running; the end marker
        // below is guarded the same way.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(469082489, changedFlags, -1, "de.meldalio.mail.ui.mail.search.compose.MailListSearchRoute.<anonymous>.<anonymous>.<anonymous> (MailListSearchScreen.kt:598)");
        }
        SearchState searchState = MailListSearchScreenKt.uiStateOf(this.uiState).getSearchUIStatus();
        List<MailUiModel> mails = MailListSearchScreenKt.uiStateOf(this.uiState).getLoadedMails();
        MailUiModel currentMail = MailListSearchScreenKt.uiStateOf(this.uiState).getSelectedMail();
        // Only the id of the selected mail goes to the screen; it is null when no mail is
        // selected.
        String id = currentMail != null ? currentMail.getId() : null;
        boolean isSearching = MailListSearchScreenKt.uiStateOf(this.uiState).isMailLoading();
        boolean isRefreshing = MailListSearchScreenKt.uiStateOf(this.uiState).isRefreshing();
        final SearchViewModel searchViewModel = this.viewModel;
        // Remember pattern used by every group below: open a replaceable group, reuse the stored
        // callback, and build a new one only when the view model instance changed or the slot is
        // still empty on first composition. Reusing the instance lets the screen see the callback
        // as unchanged. The groups must stay in this order, because remembered values are matched
        // by position.
        composer.startReplaceableGroup(-1077235997);
        boolean changed = composer.changedInstance(searchViewModel);
        Object rememberedValue = composer.rememberedValue();
        if (changed || rememberedValue == Composer.Companion.getEmpty()) {
            rememberedValue = new SearchMailsAction(searchViewModel);
            composer.updateRememberedValue(rememberedValue);
        }
        composer.endReplaceableGroup();
        boolean isLoadingMore = MailListSearchScreenKt.uiStateOf(this.uiState).isPageLoading();
        boolean readFlagState = MailListSearchScreenKt.readFlagState(this.flagState);
        final SearchViewModel searchViewModel2 = this.viewModel;
        composer.startReplaceableGroup(-1077202903);
        boolean changed2 = composer.changedInstance(searchViewModel2);
        Object rememberedValue2 = composer.rememberedValue();
        if (changed2 || rememberedValue2 == Composer.Companion.getEmpty()) {
            rememberedValue2 = new SwipeReadUnreadAction(searchViewModel2);
            composer.updateRememberedValue(rememberedValue2);
        }
        composer.endReplaceableGroup();
        boolean isFolderLoading = MailListSearchScreenKt.uiStateOf(this.uiState).isMailMoveInProgress();
        String searchText = MailListSearchScreenKt.uiStateOf(this.uiState).getSearchString();
        // A missing search string becomes "", so the screen always gets a non-null query.
        if (searchText == null) {
            searchText = "";
        }
        String searchQuery = searchText;
        boolean isEmpty = MailListSearchScreenKt.uiStateOf(this.uiState).getAreAllRemoteMailsLoadedForFolder();
        final SearchViewModel scrollViewModel = this.viewModel;
        composer.startReplaceableGroup(-1077189563);
        boolean changedScroll = composer.changedInstance(scrollViewModel);
        Object scrollToTopAction = composer.rememberedValue();
        if (changedScroll || scrollToTopAction == Composer.Companion.getEmpty()) {
            scrollToTopAction = new ScrollToTopAction(scrollViewModel);
            composer.updateRememberedValue(scrollToTopAction);
        }
        composer.endReplaceableGroup();
        // Read here at each composition rather than in the constructor, so a new element in the
        // holder takes effect on the next recomposition.
        MailPagerState mailPagerState = (MailPagerState) this.pagerStateRef.element;
        boolean isDetailOpen = MailListSearchScreenKt.uiStateOf(this.uiState).getShowMailDetailScreen();
        boolean primary = this.primaryFlag;
        boolean secondary = this.secondaryFlag;
        // The SearchMailsAction from the first remember group is passed as the screen's first
        // function argument.
        Function0<Unit> function0 = (Function0) rememberedValue;
        composer.startReplaceableGroup(-1077231112);
        boolean changed3 = composer.changedInstance(this.viewModel);
        final SearchViewModel searchViewModel3 = this.viewModel;
        Object rememberedValue3 = composer.rememberedValue();
        if (changed3 || rememberedValue3 == Composer.Companion.getEmpty()) {
            rememberedValue3 = (Function1) new Function1() {
                @Override // kotlin.jvm.functions.Function1
                public final Object invoke(Object obj) {
                    return onBack(searchViewModel3, ((Integer) obj).intValue());
                }
            };
            composer.updateRememberedValue(rememberedValue3);
        }
        Function1 function1 = (Function1) rememberedValue3;
        composer.endReplaceableGroup();
        composer.startReplaceableGroup(-1077223239);
        final MutableState mutableState = this.flagState;
        // Keyed on the state object rather than the view model, because this callback only writes
        // flagState.
        boolean changedState = composer.changed(mutableState);
        Object rememberedValue4 = composer.rememberedValue();
        if (changedState || rememberedValue4 == Composer.Companion.getEmpty()) {
            rememberedValue4 = (Function1) new Function1() {
                @Override // kotlin.jvm.functions.Function1
                public final Object invoke(Object obj) {
                    return updateSearchExpanded(mutableState, ((Boolean) obj).booleanValue());
                }
            };
            composer.updateRememberedValue(rememberedValue4);
        }
        Function1 function12 = (Function1) rememberedValue4;
        composer.endReplaceableGroup();
        composer.startReplaceableGroup(-1077220468);
        boolean changed4 = composer.changedInstance(this.viewModel);
        final SearchViewModel searchViewModel4 = this.viewModel;
        Object rememberedValue5 = composer.rememberedValue();
        if (changed4 || rememberedValue5 == Composer.Companion.getEmpty()) {
            rememberedValue5 = (Function1) new Function1() {
                @Override // kotlin.jvm.functions.Function1
                public final Object invoke(Object obj) {
                    return refreshSearchResults(searchViewModel4, ((Boolean) obj).booleanValue());
                }
            };
            composer.updateRememberedValue(rememberedValue5);
        }
        Function1 function13 = (Function1) rememberedValue5;
        composer.endReplaceableGroup();
        Function1 function14 = (Function1) rememberedValue2;
        composer.startReplaceableGroup(-1077199970);
        // Bitwise OR makes both changed checks run on every pass; a short-circuit would skip the
        // second check on some passes and misalign the slots it reads.
        boolean changed5 = composer.changedInstance(this.viewModel) | composer.changed(this.flagState);
        final SearchViewModel searchViewModel5 = this.viewModel;
        final MutableState mutableState2 = this.flagState;
        Object rememberedValue6 = composer.rememberedValue();
        if (changed5 || rememberedValue6 == Composer.Companion.getEmpty()) {
            rememberedValue6 = (Function1) new Function1() {
                @Override // kotlin.jvm.functions.Function1
                public final Object invoke(Object obj) {
                    return openMail(searchViewModel5, mutableState2, (String) obj);
                }
            };
            composer.updateRememberedValue(rememberedValue6);
        }
        Function1 function15 = (Function1) rememberedValue6;
        composer.endReplaceableGroup();
        composer.startReplaceableGroup(-1077217135);
        boolean changed6 = composer.changedInstance(this.viewModel);
        final SearchViewModel searchViewModel6 = this.viewModel;
        // Keyed only on the view model; draftDialogState is captured at the moment the lambda is
        // built.
        final MutableState mutableState3 = this.draftDialogState;
        Object rememberedValue7 = composer.rememberedValue();
        if (changed6 || rememberedValue7 == Composer.Companion.getEmpty()) {
            rememberedValue7 = (Function1) new Function1() {
                @Override // kotlin.jvm.functions.Function1
                public final Object invoke(Object obj) {
                    return onMailClicked(searchViewModel6, mutableState3, (MailUiModel) obj);
                }
            };
            composer.updateRememberedValue(rememberedValue7);
        }
        Function1 function16 = (Function1) rememberedValue7;
        composer.endReplaceableGroup();
        // Arguments are positional: several callbacks share the Function1 type, so moving one to
        // another slot hands it to a different screen parameter with no compile error. The
        // SwipeReadUnreadAction goes in as function14 and the ScrollToTopAction as the later
        // Function0 argument.
        MailListSearchScreenKt.MailListSearchScreen(primary, secondary, searchState, false, isRefreshing, mails, id, function0, function1, isLoadingMore, readFlagState, isSearching, function12, function13, function14, function15, function16, 0, searchQuery, isFolderLoading, (Function0) scrollToTopAction, isEmpty, true, mailPagerState, isDetailOpen, null, this.snackbarHostState, composer, 3072, 0, 384, 33685504);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
