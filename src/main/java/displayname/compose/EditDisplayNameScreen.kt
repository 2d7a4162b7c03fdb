/*
 * Renders a screen for editing a display name, bound to a view model whose state flow drives
 * navigation, error snackbars and the field's text. The screen composable collects that state and
 * reacts to its navigate-back and error fields through effects. It lays out a headline,
 * description, text field and save button, stacked top to bottom in a scrollable constraint
 * layout. Each edit goes straight from the text field to the view model's setter, and the save
 * button hides the keyboard and asks the view model to save. The text field keeps its own
 * selection state and takes the upstream name only while its own text is blank.
 */
package displayname.compose

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ui.dimens
import app.resources.StringIds
import mail.uicommon.resources.getHeadlineTextStyle
import mail.uicommon.resources.getNormalTextStyle16dp
import app.uicommon.composable.PrimaryButtonContent
import app.uicommon.composable.SinglePaneLayout
import app.uicommon.composable.TopAppBar
import editdisplayname.EditDisplayNameViewModel

/**
 * The loading and enabled flags are used only as layout inputs: they change widths and padding
 * here and in the text field, and gate nothing else.
 */
@Composable
fun EditDisplayNameScreen(
    isLoading: Boolean,
    isEnabled: Boolean,
    snackbarHostState: SnackbarHostState,
    onBackClick: () -> Unit,
    viewModel: EditDisplayNameViewModel
) {
    // Each new state emission recomposes the screen, which also refreshes the name handed to the
    // text field.
    val viewState by viewModel.uiState.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    val keyboard = LocalSoftwareKeyboardController.current
    val scrollState = rememberScrollState()
    val density = LocalDensity.current.density
    // A base offset that is multiplied by density when scrolling; it reads the text style's font
    // size value as an integer and adds 96.
    val availableHeightPx = getNormalTextStyle16dp().fontSize.value.toInt() + 96
    // screenWidth and screenHeight start at 0. The two texts' position callbacks write them, and
    // the scroll coroutine reads them after its delay, so by then they hold measured sizes once
    // layout has run.
    var screenWidth by remember { mutableIntStateOf(0) }
    var screenHeight by remember { mutableIntStateOf(0) }

    // Keyed on the flag, so it reruns only when the flag changes; navigation happens once per
    // change from false to true.
    LaunchedEffect(viewState.shouldNavigateBack) {
        if (viewState.shouldNavigateBack) {
            onBackClick()
        }
    }
    // The snackbar runs in a separate coroutine, so this effect can clear the error without
    // waiting for the snackbar to be dismissed. The key must change for the effect to rerun, so
    // the same message can show twice only if it is cleared to null in between.
    LaunchedEffect(viewState.errorMessage) {
        viewState.errorMessage?.let {
            coroutineScope.launch {
                snackbarHostState.showSnackbar(it)
            }
        }
        // Runs even when the message is null, including on first composition.
        viewModel.clearErrorMessage()
    }
    SinglePaneLayout(
        Alignment.CenterHorizontally,
        topBar = {
            TopAppBar(
                title = stringResource(StringIds.editDisplayNameTitle),
                onBackClick = onBackClick,
                backHandlerEnabled = false
            )
        },
        content = {
            ConstraintLayout(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .fillMaxWidth(
                        if (isLoading && isEnabled) 0.6f else 1f
                    )
                    .padding(
                        horizontal = if (isLoading xor isEnabled) {
                            // Secondary padding applies when exactly one flag is true. For
                            // example, loading with enabled false gives secondary padding and full
                            // width, while both true give primary padding and 60% width.
                            MaterialTheme.dimens.horizontalPaddingSecondary
                        } else {
                            MaterialTheme.dimens.horizontalPadding
                        }
                    )
                    .padding(WindowInsets.ime.asPaddingValues())
            ) {
                // Four constraint references, chained so each element's top links to the bottom of
                // the one above, all centred between the parent's start and end.
                val (texth1, textRegular1, editBoxId1, Button) = createRefs()
                // The headline reports its height, not its width, into screenWidth.
                Text(
                    text = stringResource(StringIds.editDisplayNameHeadline),
                    modifier = Modifier
                        .constrainAs(texth1) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .wrapContentWidth()
                        .padding(top = 24.dp)
                        .onGloballyPositioned { coords -> screenWidth = coords.size.height }
                        .semantics { heading() },
                    textAlign = TextAlign.Center,
                    style = getHeadlineTextStyle().copy(fontSize = 21.sp)
                )
                // The description's measured height goes into screenHeight; added to the headline
                // height, it forms the scroll target used when the field gains focus.
                Text(
                    text = stringResource(StringIds.editDisplayNameDescription),
                    modifier = Modifier
                        .constrainAs(textRegular1) {
                            top.linkTo(texth1.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .wrapContentWidth(Alignment.CenterHorizontally)
                        .onGloballyPositioned { coords -> screenHeight = coords.size.height }
                        .padding(top = 12.dp),
                    textAlign = TextAlign.Center,
                    style = getNormalTextStyle16dp()
                )
                // The modifier passed here, focus listener included, starts the field's own
                // modifier chain, so both this listener and the field's caret listener run on
                // focus. onDone supplies the current name from the latest collected state.
                SenderNameTextField(
                    modifier = Modifier
                        .constrainAs(editBoxId1) {
                            top.linkTo(textRegular1.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .onFocusChanged { state ->
                            if (state.isFocused) {
                                // Brings the text field into view after a short delay once it gains focus
                                coroutineScope.launch {
                                    // Each focus gain launches a new coroutine, so several focus
                                    // gains within the delay each scroll once.
                                    delay(500L)
                                    // The target is read when the delay ends. For example, with a
                                    // 60px headline, a 48px description, 112 and density 2.75, the
                                    // target is 60 + 48 + 308 = 416.
                                    scrollState.animateScrollTo(
                                        screenWidth + screenHeight + (availableHeightPx * density).toInt()
                                    )
                                }
                            }
                        },
                    isLoading = isLoading,
                    isEnabled = isEnabled,
                    onDone = { viewState.currentDisplayName },
                    onValueChange = viewModel::setDisplayName
                )
                // Hides the keyboard before saving. The save's outcome reaches this screen only
                // through the state fields watched by the effects above, if the view model sets
                // them.
                PrimaryButtonContent(
                    modifier = Modifier
                        .constrainAs(Button) {
                            top.linkTo(editBoxId1.bottom)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .wrapContentHeight()
                        .padding(vertical = 20.dp),
                    onClick = {
                        keyboard?.hide()
                        viewModel.saveDisplayName()
                    }
                ) {
                    Text(text = stringResource(StringIds.saveDisplayNameButton))
                }
            }
        }
    )

}

/**
 * A single-line bordered field that mirrors upstream text into local state while keeping its own
 * cursor.
 */
@Composable
fun SenderNameTextField(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    isEnabled: Boolean = true,
    onDone: () -> String,
    onValueChange: (String) -> Unit
) {

    // onDone is called on every recomposition and its result is the upstream name; it is not tied
    // to the keyboard's done action.
    val text = onDone()
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // Remembered without a key, so later upstream names do not reset it here; only the effect
    // below can replace it.
    var nameState by remember {
        mutableStateOf(
            TextFieldValue(
                text = text,
                selection = TextRange(text.length)
            )
        )
    }
    LaunchedEffect(text) {
        // isBlank also covers the empty case. For example, if the field starts empty and then
        // "Ann" arrives, the text becomes "Ann" with the caret at 0. Once the user has typed
        // non-blank text, later upstream values are ignored.
        if (text.isNotEmpty() && (nameState.text.isEmpty() || nameState.text.isBlank())) {
            nameState = TextFieldValue(
                text = text,
                selection = TextRange.Zero
            )
        }
    }
    // The padding precedes the border, so the 60dp gap sits above the bordered box; the width
    // shrinks to 90% only when both loading and enabled are true.
    val textFieldModifier = modifier
        .padding(top = 60.dp)
        .border(1.dp, Color.Gray, RoundedCornerShape(6.dp))
        .fillMaxWidth(if (isLoading && isEnabled) 0.9f else 1f)
        .onFocusChanged {
            if (it.isFocused) {
                // Moves the caret to the end on every focus gain, so the caret at 0 set by the
                // effect above lasts only until focus; for "Ann" it becomes 3.
                nameState = nameState.copy(selection = TextRange(nameState.text.length))
            }
        }
        .onKeyEvent { keyEvent: androidx.compose.ui.input.key.KeyEvent ->
            if (keyEvent.key == Key.Enter) {
                keyboard?.hide()
            }
            // Returning true consumes Enter on both key down and key up, so it never reaches the
            // field as input; other keys return false and pass through.
            keyEvent.key == Key.Enter
        }
    // The caller is notified before local state updates. Local state keeps the full value
    // including selection, while the caller receives only the text. The done action clears focus
    // rather than hiding the keyboard directly.
    TextField(
        value = nameState,
        onValueChange = { value: TextFieldValue ->
            onValueChange(value.text)
            nameState = value
        },
        modifier = textFieldModifier,
        label = { Text(text = stringResource(StringIds.senderNameLabel)) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
        keyboardActions = KeyboardActions(onDone = {
            focusManager.clearFocus()
        }),
        singleLine = true,
        maxLines = 1,
        colors = TextFieldDefaults.colors(
            focusedTextColor = MaterialTheme.colorScheme.primary,
            disabledTextColor = Color.Transparent,
            focusedContainerColor = MaterialTheme.colorScheme.surface,
            unfocusedContainerColor = MaterialTheme.colorScheme.surface,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
        ),
    )

}
