/*
 * Builds a paged tour screen in Compose, using ConstraintLayout to place a full-screen pager, a
 * row of timed page indicators, navigation buttons and a close button. The page index is held in
 * two places, uiState.currentPage and the pager state, and two effects keep them in step. A pager
 * move that differs from the state is reported through changedPage, and a new uiState page
 * animates the pager to it. An indicator whose timer finishes calls goNext(true), while the
 * buttons call goNext(false). The tablet and compact flags set the guideline position, widths and
 * spacing.
 */
package syneren

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import kotlinx.coroutines.launch
import app.ui.modifiers.spaceAsEnter
import resources.R
import ui.syneren.SyneRenState as FolderListState
import androidx.compose.runtime.currentComposer

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SyneRenScreen(
    showCompactUi: Boolean,
    useTabletLayout: Boolean,
    goBack: () -> Unit,
    goNext: (Boolean) -> Unit,
    finishTour: () -> Unit,
    uiState: FolderListState,
    changedPage: (Int) -> Unit,
    resetPageTimer: () -> Unit,
    isLastPage: Boolean
) {
    // The page count is read once, at first composition, and also feeds the pager's count lambda
    // and the last-page test passed to the buttons.
    val totalPages = remember { uiState.pages.size }
    val scope = rememberCoroutineScope()
    // indicatorFocus is attached only to the first indicator, pagerFocus is the close button's
    // next focus target, and both are also handed to the buttons.
    val (indicatorFocus, pagerFocus) = remember { FocusRequester.createRefs() }

    // The pager opens on the page already held in uiState, with no partial scroll offset.
    val pagerState = rememberPagerState(
        initialPage = uiState.currentPage,
        initialPageOffsetFraction = 0f
    ) { totalPages }

    val config = LocalConfiguration.current
    val orientation = config.orientation
    // Keyed on orientation, so resetPageTimer runs on first composition and again after every
    // rotation.
    LaunchedEffect(orientation) {
        resetPageTimer()
    }

    LaunchedEffect(pagerState.currentPage) {
        // The check skips the report when the pager has only caught up with uiState, for example
        // after the effect below scrolled it, so changedPage fires only for moves that differ from
        // the state.
        if (pagerState.currentPage != uiState.currentPage) {
            changedPage(pagerState.currentPage)
        }
    }

    LaunchedEffect(uiState.currentPage) {
        // Runs on first composition and on each change of uiState.currentPage, so state-driven
        // page changes are shown with an animated scroll.
        pagerState.animateScrollToPage(uiState.currentPage)
    }

    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // A vertical guideline at 65% of the width in full tablet layout and at 75% otherwise; on
        // tablets the buttons and indicators are centred around it.
        val centerGuideline = createGuidelineFromStart(
            if (useTabletLayout && !showCompactUi) 0.65f else 0.75f
        )
        // cancelledSection is the box holding the close icon.
        val (pagerSection, cancelledSection, buttonsSection, indicatorSection) = createRefs()

        // The pager is linked to all four sides of the parent, and the later sections are composed
        // after it, so they draw over it.
        val pagerModifier: Modifier = Modifier
            .constrainAs(pagerSection) {
                top.linkTo(parent.top)
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                bottom.linkTo(parent.bottom)
            }
            .testTag("app_tour_pager")
        // The sixth argument is 0.3f in full tablet layout and 0.5f otherwise.
        SyneRenPagerKt.SyneRenPager(
            pagerModifier,
            pagerState,
            useTabletLayout,
            showCompactUi,
            uiState.pages,
            if (useTabletLayout && !showCompactUi) 0.3f else 0.5f,
            currentComposer, 0, 0
        )

        // The buttons are linked to sit directly above the indicator section. The flag passed
        // after the callbacks is true only on the final index, such as index 4 of 5 pages, while
        // isLastPage is passed separately.
        SyneRenButtonsKt.SyneRenButtons(
            Modifier
                .constrainAs(buttonsSection) {
                    bottom.linkTo(indicatorSection.top)
                    if (useTabletLayout) {
                        centerAround(centerGuideline)
                    } else {
                        width = Dimension.matchParent
                    }
                }
                .fillMaxWidth(
                    if (useTabletLayout) {
                        // The width fraction is 0.7 for full tablet layout, 0.5 for compact tablet
                        // layout and full width on phones.
                        if (!showCompactUi) 0.7f else 0.5f
                    } else 1f
                )
                .background(MaterialTheme.colorScheme.background),
            goBack,
            { goNext(false) },
            uiState.currentPage == totalPages - 1,
            isLastPage,
            indicatorFocus,
            pagerFocus,
            currentComposer, 0, 0
        )

        // BoxWithConstraints exposes maxWidth, which the indicator width below is derived from.
        BoxWithConstraints(
            modifier = Modifier
                .constrainAs(indicatorSection) {
                    bottom.linkTo(parent.bottom)
                    if (useTabletLayout) {
                        centerAround(centerGuideline)
                    } else {
                        width = Dimension.matchParent
                    }
                }
                .background(MaterialTheme.colorScheme.background)
        ) {
            // Width per indicator so that all of them share the available row width
            val pageWidth = if (useTabletLayout)
                ((maxWidth / 2) - 4.dp * uiState.pages.size) / uiState.pages.size
            else
                (maxWidth - 4.dp * uiState.pages.size) / uiState.pages.size
            Column(
                modifier = Modifier
                    .fillMaxWidth(
                        if (useTabletLayout) {
                            // This uses the same fractions as the buttons, so the indicator column
                            // lines up with them on tablets.
                            if (showCompactUi) 0.5f else 0.7f
                        } else 1f
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The bottom inset of the navigation bar is added to the last spacer so the
                // indicators clear the system bar.
                val navigationBarsPadding = WindowInsets.navigationBars.asPaddingValues()
                // The spacing is 5dp above and below the row in full tablet layout and 20dp
                // otherwise.
                val sectionHeight = if (useTabletLayout && !showCompactUi) 5.dp else 20.dp
                Spacer(modifier = Modifier.height(sectionHeight))
                LazyRow(
                    horizontalArrangement = Arrangement.Center
                ) {
                    // Each indicator is pageWidth wide, with a floor of 50dp. For example, a phone
                    // with a maxWidth of 360dp and 4 pages gives (360 − 16) / 4 = 86dp. A tablet
                    // at 360dp gives (180 − 16) / 4 = 41dp, which is raised to 50dp.
                    itemsIndexed(uiState.pages) { tabIndex, currentTab ->
                        val baseModifier = Modifier
                            .width(maxOf(pageWidth, 50.dp))
                            .testTag("app_tour_indicator_$tabIndex")

                        // Only the first indicator carries indicatorFocus, so a request for that
                        // reference lands at the start of the row.
                        val focusedModifier = if (tabIndex == 0) {
                            baseModifier.focusRequester(indicatorFocus)
                        } else {
                            baseModifier
                        }

                        // targetPage compares each indicator with the page in uiState, and the
                        // animate and distance values come from that page's timer fields.
                        SyneRenPageIndicator(
                            modifier = focusedModifier,
                            currentPage = tabIndex,
                            targetPage = uiState.currentPage,
                            pageCount = uiState.pages.size,
                            animate = currentTab.isTimerRunning,
                            distance = currentTab.animationTimeInMs,
                            onClick = {
                                scope.launch {
                                    // This jumps to the page without animation, and the
                                    // pagerState.currentPage effect then reports the new page
                                    // through changedPage.
                                    pagerState.scrollToPage(tabIndex)
                                }
                            },
                            onFinish = {
                                scope.launch {
                                    // Passing true marks an advance triggered by the indicator
                                    // timer, as opposed to the button path, which passes false.
                                    goNext(true)
                                }
                            }
                        )
                    }
                }

                // The bottom gap is the section spacing plus the navigation bar inset.
                Spacer(modifier = Modifier.height(sectionHeight + navigationBarsPadding.calculateBottomPadding()))
            }
        }

        // The close box is pinned to the top-end corner with 10dp margins and composed last, so it
        // draws above the pager.
        Box(
            modifier = Modifier
                .constrainAs(cancelledSection) {
                    top.linkTo(parent.top, margin = 10.dp)
                    end.linkTo(parent.end, margin = 10.dp)
                }
                .focusProperties {
                    canFocus = true
                    // Focus moving forward from the close box goes to whichever element carries
                    // pagerFocus.
                    next = pagerFocus
                }
                .clickable { finishTour() }
                .testTag("app_tour_close_button")
                .spaceAsEnter { finishTour() }
        ) {
            // The 10dp padding on the icon enlarges the box and therefore its clickable area.
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = stringResource(R.string.app_tour_close),
                modifier = Modifier
                    .padding(10.dp),
                tint = MaterialTheme.colorScheme.onBackground
            )
        }
    }
}
