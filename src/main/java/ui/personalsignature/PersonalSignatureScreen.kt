/*
 * Renders a screen where the user edits and saves a personal signature held in
 * SignatureViewModel's uiState. The screen collects that state and reacts to its navigation and
 * error fields with effects. It stacks a title, a hint, a text field and a save button in a
 * scrolling ConstraintLayout. Typed text goes from the private text field to
 * viewModel.updateSignature, while the field keeps its own TextFieldValue for cursor and
 * selection, seeded from the view model's signature. The title and hint write their pixel heights
 * into shared int states, which the field's focus handler adds up to scroll the field into view
 * after a delay.
 */
package ui.personalsignature

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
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
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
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
import app.R
import app.uicommon.composable.PrimaryButtonContent
import app.uicommon.composable.SinglePaneLayout
import app.uicommon.composable.TopAppBar
import mail.uicommon.resources.bodyTextStyle
import mail.uicommon.resources.darkThemeTextColor
import mail.uicommon.resources.headlineTextStyle
import mail.uicommon.resources.isDarkTheme
import signature.SignatureViewModel
import ui.dimensions

/**
 * Recomposes on every uiState change. isLoading and isCompact together pick the content width and
 * horizontal padding. onBackClick serves both the top bar's back action and the view model's
 * request to navigate back.
 */
@Composable
fun PersonalSignatureScreen(
    isLoading: Boolean,
    isCompact: Boolean,
    snackbarHostState: SnackbarHostState,
    onBackClick: () -> Unit,
    viewModel: SignatureViewModel
) {

    // collectAsState subscribes to the view model's state flow, so each new state recomposes the
    // screen and restarts any effect whose key changed.
    val viewState by viewModel.uiState.collectAsState()
    val uiScope = rememberCoroutineScope()
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val scrollState = rememberScrollState()
    val systemDensity = LocalDensity.current.density
    // Pixel height of the title, written from onGloballyPositioned. It stays 0 until the first
    // layout, so a focus before layout scrolls by the fixed offset alone.
    val measuredHeight = remember { mutableIntStateOf(0) }
    // Pixel height of the hint, filled in the same way as the title height.
    val hintHeight = remember { mutableIntStateOf(0) }

    // Keyed on the flag, so it reruns only when the flag changes, and calls onBackClick once each
    // time the flag becomes true rather than on every recomposition.
    LaunchedEffect(viewState.shouldNavigateBack) {
        if (viewState.shouldNavigateBack) {
            onBackClick()
        }
    }

    // Keyed on the message, so each new message shows one snackbar. showSnackbar suspends until
    // the snackbar is dismissed, so it runs in its own coroutine and does not hold up the
    // clearError call below.
    LaunchedEffect(viewState.errorMessage) {
        viewState.errorMessage?.let { errorMessage ->
            uiScope.launch {
                snackbarHostState.showSnackbar(message = errorMessage)
            }
        }
        // Runs whether or not a message was present, including the initial composition when
        // errorMessage is null.
        viewModel.clearError()
    }

    SinglePaneLayout(
        contentAlignment = Alignment.CenterHorizontally,
        topBar = {
            TopAppBar(
                title = stringResource(R.string.personal_signature_toolbar_title), onBackClick = onBackClick
            )
        },
        content = {
            ConstraintLayout(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .fillMaxWidth(if (isLoading && isCompact) 0.6f else 1f)
                    .padding(
                        horizontal = if (isLoading xor isCompact) {
                            // xor picks the secondary padding when exactly one of isLoading and
                            // isCompact is true. For example, loading on a compact screen uses the
                            // regular padding together with the 60% width.
                            MaterialTheme.dimensions.secondaryHorizontalPadding
                        } else {
                            MaterialTheme.dimensions.horizontalPadding
                        }
                    )
                    .padding(WindowInsets.navigationBars.asPaddingValues())
            ) {
                // Each child links its top to the bottom of the one before it and its start and
                // end to the parent. This gives a horizontally centred vertical stack: title,
                // hint, field, button.
                val (
                    titleRef,
                    titleHintRef,
                    bodyTextInputRef,
                    actionButtonRef
                ) = createRefs()
                Text(
                    text = stringResource(R.string.personal_signature_title),
                    modifier = Modifier.constrainAs(titleRef) {
                        top.linkTo(parent.top)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                        .wrapContentWidth()
                        .padding(top = 24.dp)
                        .onGloballyPositioned {
                            // Stores the title's height each time it is positioned, so a change in
                            // font size or wrapping also moves the scroll target.
                            writeMeasuredHeight(measuredHeight, it.size.height)
                        }
                        .semantics { heading() },
                    textAlign = TextAlign.Center,
                    style = headlineTextStyle().copy(fontSize = 21.sp),
                )

                // The string is read here because stringResource is composable and cannot be
                // called inside the clearAndSetSemantics lambda.
                val hintText = stringResource(R.string.personal_signature_hint)
                Text(
                    text = stringResource(R.string.personal_signature_hint),
                    modifier = Modifier.constrainAs(titleHintRef) {
                        top.linkTo(titleRef.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                        .wrapContentWidth(Alignment.CenterHorizontally)
                        .padding(top = 12.dp)
                        .onGloballyPositioned {
                            // Stores the hint's height, the second term of the scroll target.
                            writeHintHeight(hintHeight, it.size.height)
                        }
                        .clearAndSetSemantics { contentDescription = hintText },
                    textAlign = TextAlign.Center,
                    style = bodyTextStyle(),
                )

                // Captured outside the semantics lambda for the same reason as hintText.
                val inputDescription = stringResource(R.string.personal_signature_input_description)
                // getText is a lambda, so the field reads the signature from the latest viewState.
                // isSignatureChanged switches the focused text to the theme's error color.
                PersonalSignatureTextField(
                    modifier = Modifier.constrainAs(ref = bodyTextInputRef) {
                        top.linkTo(titleHintRef.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                        .semantics { contentDescription = inputDescription }
                        .onFocusChanged { focusState ->
                            if (focusState.isFocused) {
                                // Wait for the keyboard, then scroll the field above it
                                uiScope.launch {
                                    delay(500)
                                    // The target is the text field's top edge: 56 dp equals the
                                    // 24, 12 and 20 dp top paddings above the field, which the
                                    // measured heights exclude. For example, title 60 px, hint 90
                                    // px and density 3.0 give 60 + 90 + 168 = 318 px. The 56 dp
                                    // offset is truncated to whole pixels after scaling.
                                    scrollState.animateScrollTo(
                                        measuredHeight.intValue + hintHeight.intValue + (56 * systemDensity).toInt()
                                    )
                                }
                            }
                        },
                    isLoading = isLoading,
                    isCompact = isCompact,
                    getText = { viewState.currentSignature },
                    onTextChange = {
                        viewModel.updateSignature(it)
                    },
                    isHighlighted = viewState.isSignatureChanged
                )

                // Hides the keyboard before saving. If no keyboard controller is available, the
                // call is skipped and only saveSignature runs.
                PrimaryButtonContent(
                    modifier = Modifier.constrainAs(ref = actionButtonRef) {
                        top.linkTo(bodyTextInputRef.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    }
                        .wrapContentHeight()
                        .padding(vertical = 20.dp),
                    onClick = {
                        softwareKeyboardController?.hide()
                        viewModel.saveSignature()
                    },
                ) {
                    Text(text = stringResource(R.string.personal_signature_save))
                }

            }
        },
    )
}

/**
 * Keeps a local TextFieldValue so cursor and selection survive recomposition, and forwards only
 * the plain text upward. Text from the view model is copied in only while the local field is empty
 * or blank.
 */
@Composable
private fun PersonalSignatureTextField(
    modifier: Modifier = Modifier,
    isLoading: Boolean,
    isCompact: Boolean,
    getText: () -> String,
    onTextChange: (String) -> Unit,
    isHighlighted: Boolean,
) {
    // Read during composition so the current text can key the seeding effect below.
    val currentText = getText()
    val keyboardFocusManager = LocalFocusManager.current
    // Built once, without a key, from the text present at first composition. For example, "Best"
    // starts with the cursor at 4, after the last character.
    val textFieldValueState = remember {
        mutableStateOf(
            TextFieldValue(
                currentText,
                TextRange(currentText.length),
            ),
        )
    }

    // If the view model delivers "Regards" while the field is still blank, the field becomes
    // "Regards" with the cursor at 0. Once the user has typed non-blank text, later values from
    // the view model no longer overwrite it.
    LaunchedEffect(currentText) {
        if (currentText.isNotEmpty() &&
            (readFieldValue(textFieldValueState).text.isEmpty() || readFieldValue(textFieldValueState).text.isBlank())
        ) {
            writeFieldValue(
                textFieldValueState,
                TextFieldValue(currentText, TextRange.Zero),
            )
        }
    }

    // Highlighting wins over the theme. Otherwise the dark-theme color or black is used, and only
    // while the field is focused.
    val focusedTextColor =
        if (isHighlighted) {
            MaterialTheme.colorScheme.error
        } else if (isDarkTheme()) {
            darkThemeTextColor
        } else {
            Color.Black
        }

    // The displayed value always comes from the local state, so each edit shows up only after
    // notifyValueChanged writes it back.
    TextField(
        value = readFieldValue(textFieldValueState),
        onValueChange = { updatedValue ->
            notifyValueChanged(onTextChange, textFieldValueState, updatedValue)
        },
        modifier =
            modifier
                .padding(top = 20.dp)
                .border(1.dp, Color.Black, RoundedCornerShape(6.dp))
                .fillMaxWidth(if (isLoading && isCompact) 0.9f else 1f)
                .height(120.dp)
                .onFocusChanged { focusState ->
                    onFocusChangedHandler(textFieldValueState, focusState)
                },
        keyboardOptions =
            KeyboardOptions(
                keyboardType = KeyboardType.Text,
            ),
        keyboardActions =
            KeyboardActions(
                onDone = { clearFocusOnDone(keyboardFocusManager, this) },
            ),
        colors =
            TextFieldDefaults.colors(
                focusedTextColor = focusedTextColor,
                unfocusedTextColor = Color.Black,
                disabledTextColor = Color.Transparent,
                focusedContainerColor = MaterialTheme.colorScheme.background,
                unfocusedContainerColor = MaterialTheme.colorScheme.background,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
            ),
    )
}

/**
 * Sends the plain string to the caller first, then stores the full value with its selection and
 * composition range. The caller never sees the cursor position.
 */
private fun notifyValueChanged(
    onTextChange: (String) -> Unit,
    textFieldValueState: MutableState<TextFieldValue>,
    updatedValue: TextFieldValue,
) {
    onTextChange(updatedValue.text)
    writeFieldValue(textFieldValueState, updatedValue)
}

/**
 * Called for the keyboard's Done action. Removing focus ends editing and makes the focus callbacks
 * run with isFocused false.
 */
private fun clearFocusOnDone(
    focusManager: FocusManager,
    scope: KeyboardActionScope,
) {
    focusManager.clearFocus()
}

/**
 * On gaining focus, moves the caret to the end, replacing the start-of-text position that the
 * seeding effect sets. For example, "Hello" gets selection 5..5. Losing focus leaves the value as
 * it is.
 */
private fun onFocusChangedHandler(
    textFieldValueState: MutableState<TextFieldValue>,
    focusState: FocusState,
) {
    if (focusState.isFocused) {
        val currentState = readFieldValue(textFieldValueState)
        writeFieldValue(
            textFieldValueState,
            currentState.copy(selection = TextRange(currentState.text.length)),
        )
    }
}

/**
 * Plain read of the state. Reading it during composition subscribes the caller to later writes.
 */
private fun readFieldValue(state: MutableState<TextFieldValue>): TextFieldValue {
    return state.value
}

/**
 * Plain write of the state. Any composable that read it recomposes with the new value.
 */
private fun writeFieldValue(
    state: MutableState<TextFieldValue>,
    value: TextFieldValue,
) {
    state.value = value
}

/**
 * Stores the title height for the scroll target.
 */
private fun writeMeasuredHeight(state: MutableIntState, value: Int) {
    state.intValue = value
}

/**
 * Stores the hint height for the scroll target.
 */
private fun writeHintHeight(state: MutableIntState, value: Int) {
    state.intValue = value
}
