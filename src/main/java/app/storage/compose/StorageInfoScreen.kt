/*
 * Renders a storage settings screen with a usage heading, a progress bar whose labels and status
 * line depend on the StorageState, an expandable donut-chart breakdown and an optional
 * deleted-mails notice with an external link. StorageInfoScreen collects uiState from
 * StorageSpaceViewModel, builds one spoken status sentence from it, and passes state, progress and
 * texts to StorageSpaceProgressBar, which uses StorageInfoProgressMessage for the line under the
 * bar. uiState also drives the side effects: a navigate-back flag calls onBackClick, and an error
 * message is shown as a snackbar before the view model is asked to reset its state. The only local
 * UI state is the saveable expanded flag of the details section. Visual children have their
 * semantics cleared and their containers carry merged descriptions, so a screen reader announces
 * one sentence per block.
 */
package app.storage.compose

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import common.R as CommonR
import app.uicommon.composable.DonutChart
import app.uicommon.composable.DonutChartDataCollection
import components.SettingsScaffold
import components.SettingsSwitchItem
import components.SettingsTopBar
import kotlinx.coroutines.launch
import app.ui.modifiers.scaleWithFontSize
import app.ui.modifiers.spaceAsEnter
import storage.StorageSpaceViewModel
import storage.StorageState
import mail.uicommon.resources.appFontFamily as AppFontFamily
import theme.ColorError
import mail.uicommon.resources.LinkColorDark as ColorLinkDark
import mail.uicommon.resources.LinkColorLight as ColorLinkLight
import theme.ColorProgressDark
import theme.ColorProgressLight
import mail.uicommon.resources.bodyTextStyle
import theme.captionTextStyle
import ui.dimensions
import mail.uicommon.resources.headlineTextStyle
import mail.uicommon.resources.isAppInDarkTheme
import theme.smallTextStyle
import theme.subtitleTextStyle
import ui.showBrandedSnackbar as snackbarWithCustomAction

/**
 * Status line under the progress bar, with a 3 dp gap above it and at most two lines, ellipsized
 * beyond that.
 */
@Composable
fun StorageInfoProgressMessage(message: String) {
    Spacer(
        modifier = Modifier.padding(bottom = 3.dp)
    )
    // Semantics are cleared because the caller's merged Column already announces the status
    // through its label, so this text would otherwise be read twice.
    Text(
        text = message,
        modifier = Modifier.clearAndSetSemantics { },
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = captionTextStyle(),
    )
}

/**
 * Draws the heading, the subtitle and the usage block. progress is expected as a fraction for
 * LinearProgressIndicator. The texts only appear in states that have data, and the strings passed
 * in are used as accessibility descriptions, not shown text.
 */
@Composable
fun StorageSpaceProgressBar(
    storageState: StorageState,
    progress: Float,
    usedStorageText: String,
    totalStorage: String,
    totalUsedStorage: String = "",
    storageParts: String = "",
    label: String = "",
) {
    // Marked as a heading for screen-reader navigation. Its spoken text is replaced by
    // totalUsedStorage rather than the visible string.
    Text(
        text = stringResource(R.string.storage_info_heading),
        modifier = Modifier
            .padding(top = 24.dp)
            .semantics {
                heading()
                contentDescription = totalUsedStorage
            },
        textAlign = TextAlign.Start,
        style = headlineTextStyle().copy(fontSize = 21.sp).copy(hyphens = Hyphens.Auto),
    )
    // The subtitle is announced using storageParts instead of its visible text.
    Text(
        text = stringResource(R.string.storage_info_description),
        modifier = Modifier
            .padding(top = 12.dp)
            .semantics { contentDescription = storageParts },
        textAlign = TextAlign.Start,
        style = subtitleTextStyle(),
    )
    Spacer(modifier = Modifier.padding(bottom = 30.dp))
    // The whole block is read out as one element using the given description
    Column(
        modifier = Modifier.semantics(mergeDescendants = true) { contentDescription = label }
    ) {
        // Visual-only row, cleared so the merged Column announces only label.
        Row(modifier = Modifier.clearAndSetSemantics { }) {
            // Without usable numbers (loading, or no cached data with or without an error), the
            // generic title replaces the "used" figure.
            if (storageState in listOf(
                    StorageState.Loading,
                    StorageState.NoCachedData,
                    StorageState.NoCachedDataGenericError
                )
            ) {
                Text(
                    text = stringResource(R.string.storage_info_title),
                    style = bodyTextStyle(),
                )
            } else {
                Text(
                    text = usedStorageText,
                    style = bodyTextStyle(),
                )
                Text(
                    text = " " + stringResource(R.string.storage_used_suffix),
                    style = subtitleTextStyle(),
                )
            }
            // The weighted spacer pushes the spinner to the right edge of the row.
            Spacer(modifier = Modifier.weight(1f))
            if (storageState == StorageState.Loading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(18.dp),
                    strokeWidth = 2.dp,
                    trackColor = if (isAppInDarkTheme()) ColorProgressDark else ColorProgressLight,
                )
            }
        }
        Spacer(modifier = Modifier.padding(bottom = 10.dp))
        // The bar is filled only in the three states that have a value (Loaded and both cached
        // states). Every other state shows an empty track, even if progress holds a number.
        // drawStopIndicator is given an empty lambda so no end marker is drawn.
        LinearProgressIndicator(
            modifier = Modifier
                .fillMaxWidth()
                .height(6.dp)
                .clearAndSetSemantics { },
            trackColor = if (isAppInDarkTheme()) ColorProgressDark else ColorProgressLight,
            gapSize = 0.dp,
            progress = {
                if (storageState in listOf(
                        StorageState.Loaded,
                        StorageState.CachedDataWithoutInternet,
                        StorageState.CachedDataWithRemoteException
                    )
                ) progress else 0f
            },
            drawStopIndicator = { },
        )
        // Scale labels from zero to totalStorage appear only in the states where the bar is
        // filled, so they never frame an empty bar.
        if (storageState in listOf(
                StorageState.CachedDataWithoutInternet,
                StorageState.Loaded,
                StorageState.CachedDataWithRemoteException
            )
        ) {
            Spacer(modifier = Modifier.padding(bottom = 10.dp))
            Row(modifier = Modifier.clearAndSetSemantics { }) {
                Text(
                    text = "0 GB",
                    style = smallTextStyle(),
                )
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = totalStorage,
                    textAlign = TextAlign.End,
                    style = smallTextStyle(),
                )
            }
        }
        // The states map one-to-one to their own message. Loaded matches none of these checks, so
        // it shows no status line.
        if (storageState == StorageState.Loading) {
            StorageInfoProgressMessage(stringResource(R.string.storage_loading))
        }
        if (storageState == StorageState.CachedDataWithoutInternet) {
            StorageInfoProgressMessage(stringResource(R.string.storage_cached_without_internet))
        }
        if (storageState == StorageState.CachedDataWithRemoteException) {
            StorageInfoProgressMessage(stringResource(R.string.storage_cached_remote_error))
        }
        if (storageState == StorageState.NoCachedDataGenericError) {
            StorageInfoProgressMessage(stringResource(R.string.storage_generic_error))
        }
        if (storageState == StorageState.NoCachedData) {
            StorageInfoProgressMessage(stringResource(R.string.storage_no_cached_data))
        }
    }
}

/**
 * Hosts the storage screen. It collects uiState, reacts to its navigation and error fields, and
 * lays out the progress block, the details toggle with the chart, and the deleted-mails section.
 */
@Composable
internal fun StorageInfoScreen(
    isTablet: Boolean,
    isLandscape: Boolean,
    snackbarHostState: SnackbarHostState,
    onBackClick: () -> Unit,
    viewModel: StorageSpaceViewModel,
) {
    val uiState by viewModel.uiState.collectAsState()
    val snackbarScope = rememberCoroutineScope()
    val context = LocalContext.current
    val clickScope = rememberCoroutineScope()
    // rememberSaveable keeps the details section open or closed across configuration changes such
    // as rotation.
    var expanded by rememberSaveable { mutableStateOf(false) }

    // Keyed on the flag, so onBackClick runs once each time shouldNavigateBack becomes true, not
    // on every recomposition.
    LaunchedEffect(uiState.shouldNavigateBack) {
        if (uiState.shouldNavigateBack) {
            onBackClick()
        }
    }

    // Re-runs whenever errorMessage changes, including the first composition when it may be null.
    LaunchedEffect(uiState.errorMessage) {
        val errorMessage = uiState.errorMessage
        if (errorMessage != null) {
            // showSnackbar suspends until the snackbar is dismissed. Launching it in the
            // remembered scope lets resetUiState run right away. It also means the snackbar is not
            // cancelled when this effect restarts for a new key.
            snackbarScope.launch {
                snackbarHostState.showSnackbar(errorMessage)
            }
        }
        // Called after every key change, even when no message was shown.
        viewModel.resetUiState()
    }

    SettingsScaffold(
        horizontalAlignment = Alignment.CenterHorizontally,
        topBar = {
            SettingsTopBar(
                title = stringResource(R.string.storage_info_title),
                onBackClick = onBackClick,
                showDivider = false,
            )
        },
    ) {
        // On a landscape tablet the content takes 60% of the width, centered by the scaffold's
        // horizontal alignment. Otherwise it spans the full width and scrolls vertically.
        Column(
            modifier = Modifier
                .fillMaxWidth(if (isTablet && isLandscape) 0.6f else 1f)
                .verticalScroll(rememberScrollState())
                .padding(vertical = 0.dp)
        ) {
            // xor picks the large padding when exactly one flag is true. For example, a portrait
            // tablet (true xor false) or a landscape phone (false xor true) gets paddingLarge. A
            // landscape tablet (true xor true) and a portrait phone get paddingDefault, and the
            // tablet already has the narrower column.
            val horizontalPadding = if (isTablet xor isLandscape) {
                MaterialTheme.dimensions.paddingLarge
            } else {
                MaterialTheme.dimensions.paddingDefault
            }
            Column(
                modifier = Modifier.padding(horizontal = horizontalPadding)
            ) {
                val headingDescription = stringResource(R.string.storage_info_heading)
                val subtitleDescription = stringResource(R.string.storage_info_description)
                // Default spoken status, "used of total", filled from uiState.used and
                // uiState.totalStorage. It is kept as-is for Loaded and any state not listed
                // below.
                var statusDescription = stringResource(
                    R.string.storage_used_of_total,
                    uiState.used,
                    uiState.totalStorage
                )
                val withoutInternetText = stringResource(R.string.storage_cached_without_internet)
                val remoteErrorText = stringResource(R.string.storage_cached_remote_error)
                // States with no numbers replace the sentence completely. Cached states append
                // their reason, for example "used of total, " followed by the offline text.
                when (uiState.state) {
                    StorageState.Loading -> {
                        statusDescription = stringResource(R.string.storage_loading_description)
                    }

                    StorageState.NoCachedData -> {
                        statusDescription = stringResource(R.string.storage_no_cached_data)
                    }

                    StorageState.CachedDataWithoutInternet -> {
                        statusDescription = statusDescription + ", " + withoutInternetText
                    }

                    StorageState.CachedDataWithRemoteException -> {
                        statusDescription = statusDescription + ", " + remoteErrorText
                    }

                    StorageState.NoCachedDataGenericError -> {
                        statusDescription = stringResource(R.string.storage_generic_error)
                    }

                    else -> {}
                }
                // The heading and subtitle strings double as their own descriptions. The composed
                // status sentence becomes the single announcement for the bar block.
                StorageSpaceProgressBar(
                    storageState = uiState.state,
                    progress = uiState.progress,
                    usedStorageText = uiState.used,
                    totalStorage = uiState.totalStorage,
                    totalUsedStorage = headingDescription,
                    storageParts = subtitleDescription,
                    label = statusDescription,
                )
                Spacer(modifier = Modifier.padding(bottom = 10.dp))
                // True only when there is nothing to chart. This disables expanding and switches
                // the toggle to the error color.
                val isNoDataState =
                    uiState.state == StorageState.NoCachedData || uiState.state == StorageState.NoCachedDataGenericError
                // The toggle's spoken suffix names the action a tap will perform, so it says
                // collapse while the section is open.
                val toggleText = if (expanded) {
                    stringResource(R.string.action_collapse).lowercase()
                } else {
                    stringResource(R.string.action_expand).lowercase()
                }
                // A single description for the merged row: the details label followed by the
                // lowercase action.
                val detailsDescription = stringResource(R.string.storage_details) + " " + toggleText
                // Without data the details cannot be expanded; offline a hint is shown instead
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            // With no data, a tap never expands. It shows a no-connection snackbar
                            // when offline and does nothing when connected.
                            if (isNoDataState) {
                                if (!viewModel.isConnected()) {
                                    snackbarWithCustomAction(
                                        clickScope,
                                        context.getString(R.string.no_internet_connection),
                                        snackbarHostState
                                    )
                                }
                            } else {
                                expanded = !expanded
                            }
                        }
                        .spaceAsEnter {
                            // Same decision as the click handler, given to spaceAsEnter for the
                            // keyboard.
                            if (isNoDataState) {
                                if (!viewModel.isConnected()) {
                                    snackbarWithCustomAction(
                                        clickScope,
                                        context.getString(R.string.no_internet_connection),
                                        snackbarHostState
                                    )
                                }
                            } else {
                                expanded = !expanded
                            }
                        }
                        .padding(4.dp)
                        .semantics(mergeDescendants = true) { contentDescription = detailsDescription },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The chevron is decorative (null description) and turns 90 degrees when
                    // expanded. Its height follows the row and its size follows the font scale
                    // through scaleWithFontSize.
                    Icon(
                        painter = painterResource(R.drawable.ic_chevron),
                        contentDescription = null,
                        modifier = Modifier
                            .rotate(if (expanded) 90f else 0f)
                            .testTag("chevron")
                            .fillMaxHeight()
                            .scaleWithFontSize(24.dp),
                        tint = if (isNoDataState) ColorError else MaterialTheme.colorScheme.onSurface,
                    )
                    Spacer(modifier = Modifier.padding(start = 8.dp))
                    // Visible label only. Its semantics are cleared because the row's merged
                    // description already includes it.
                    Text(
                        text = stringResource(R.string.storage_details),
                        modifier = Modifier
                            .padding(top = 4.dp)
                            .clearAndSetSemantics { },
                        style = if (isNoDataState) {
                            bodyTextStyle().copy(color = ColorError, hyphens = Hyphens.Auto)
                        } else {
                            bodyTextStyle().copy(hyphens = Hyphens.Auto)
                        },
                    )
                }
                // Chart input is built from the storage parts and the total used storage on every
                // recomposition, whether or not the chart is visible.
                val chartData = DonutChartDataCollection(uiState.storageParts, uiState.totalUsedStorage)
                // The chart is composed only while expanded, and it animates in and out as the
                // flag toggles.
                AnimatedVisibility(visible = expanded) {
                    DonutChart.storageDonutChart(chartData, currentComposer, 0)
                }
                Spacer(modifier = Modifier.padding(bottom = 25.dp))
            }
            // These strings are resolved here so the semantics lambdas below can use plain values.
            val deletedMailsTitle = stringResource(R.string.deleted_mails_title)
            val deletedMailsInfo = stringResource(R.string.deleted_mails_info)
            val deletedMailsLinkDescription = stringResource(R.string.deleted_mails_link_description)
            // The whole notice exists only while the view model reports showDeletedMessagesDialog.
            if (uiState.showDeletedMessagesDialog) {
                // Any switch change calls hideDeletedMessagesDialog, whichever value the switch
                // reports, so toggling it dismisses the section.
                SettingsSwitchItem(
                    title = stringResource(R.string.deleted_mails_title),
                    contentDescription = deletedMailsTitle,
                    switchDescription = stringResource(R.string.deleted_mails_switch_description),
                    onCheckedChange = { viewModel.hideDeletedMessagesDialog() },
                ) {
                    Column {
                        Text(
                            text = stringResource(R.string.deleted_mails_info),
                            modifier = Modifier.semantics { contentDescription = deletedMailsInfo },
                            style = TextStyle(
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 16.sp,
                                fontWeight = FontWeight(400),
                                fontFamily = AppFontFamily,
                                lineHeight = 21.sp,
                            ),
                        )
                        Spacer(modifier = Modifier.padding(14.dp))
                        // A tap or the space key opens the help page in whatever app handles
                        // ACTION_VIEW for the address. The whole row is announced through
                        // deletedMailsLinkDescription.
                        Row(
                            modifier = Modifier
                                .clickable {
                                    // startActivity throws ActivityNotFoundException when no
                                    // installed app can open the link. That case becomes a
                                    // snackbar instead of a crash.
                                    try {
                                        context.startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("https://redirects.example/redirects/mailapp/info/imap-deleted-mails")
                                            )
                                        )
                                    } catch (e: ActivityNotFoundException) {
                                        snackbarWithCustomAction(
                                            clickScope,
                                            context.getString(CommonR.string.no_app_for_link),
                                            snackbarHostState
                                        )
                                    }
                                }
                                .spaceAsEnter {
                                    // Keyboard path, with the same intent and the same fallback
                                    // snackbar as the click handler.
                                    try {
                                        context.startActivity(
                                            Intent(
                                                Intent.ACTION_VIEW,
                                                Uri.parse("https://redirects.example/redirects/mailapp/info/imap-deleted-mails")
                                            )
                                        )
                                    } catch (e: ActivityNotFoundException) {
                                        snackbarWithCustomAction(
                                            clickScope,
                                            context.getString(CommonR.string.no_app_for_link),
                                            snackbarHostState
                                        )
                                    }
                                }
                                .semantics(mergeDescendants = true) {
                                    contentDescription = deletedMailsLinkDescription
                                },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Link styling: underlined, with a color chosen by theme. The same
                            // color is reused for the external-link icon below.
                            Text(
                                text = stringResource(R.string.deleted_mails_link),
                                modifier = Modifier.clearAndSetSemantics { },
                                style = TextStyle(
                                    color = if (!isAppInDarkTheme()) ColorLinkLight else ColorLinkDark,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight(400),
                                    fontFamily = AppFontFamily,
                                    textDecoration = TextDecoration.Underline,
                                    lineHeight = 22.4.sp,
                                ),
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                            Icon(
                                painter = painterResource(R.drawable.ic_external_link),
                                contentDescription = null,
                                modifier = Modifier.scaleWithFontSize(14.dp),
                                tint = if (!isAppInDarkTheme()) ColorLinkLight else ColorLinkDark,
                            )
                        }
                    }
                }
            }
            // Adds space equal to the navigation bar inset so the last item can scroll clear of
            // the system navigation bar.
            Spacer(modifier = Modifier.windowInsetsBottomHeight(WindowInsets.navigationBars))
        }
    }
}
