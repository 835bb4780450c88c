/*
 * Provides two Compose text fields: a single-line field that validates as the user types but shows
 * errors only at set moments, and a fixed-height multi-line field. In the single-line field, the
 * caller's onValueChange returns an error message; it is stored as noticedError and copied to
 * visibleError when focus is lost, a keyboard action runs, or the clear button is pressed. Once an
 * error is visible, later edits update it live. Keyboard actions pass through validate, which
 * blocks the caller's action while an error is pending. The trailing slot shows either the
 * caller's icon or a built-in unit text and clear button.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Face
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.common.containsUpperCaseCharacter
import de.daldarel.profiberaterapp.fischer_connect.common.takeIfTrue
import de.daldarel.profiberaterapp.theme.FischerFontWeight
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.TextFieldTheme
import de.daldarel.profiberaterapp.theme.bold
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.fischerGrey
import de.daldarel.profiberaterapp.theme.fischerGrey2

/**
 * Height of one text line in dp; with the default of 4 lines the multi-line field is 4 * 28 = 112
 * dp tall.
 */
private const val LINE_HEIGHT = 28

/**
 * Means "no error": every check uses isEmpty or isNotEmpty, so any non-empty string returned by
 * onValueChange counts as an error and is shown as its text.
 */
internal const val NO_ERROR_MSG = ""

/**
 * Controlled field: it shows value as passed (null shows as empty), so the caller must store the
 * new text inside onValueChange, whose return value is the error for that text. onDone runs after
 * validation even when an error blocked the caller's own onDone action, and it receives this
 * field's FocusRequester.
 */
@Composable
fun DefaultTextField(
    modifier: Modifier = Modifier,
    background: Color = MaterialTheme.colors.fischerGrey2(),
    value: String?,
    label: String? = null,
    placeholder: String? = null,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textAlign: TextAlign? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    trailingBehaviour: TrailingBehaviour = TrailingBehaviour.Default(),
    focusManager: FocusManager = LocalFocusManager.current,
    keyboardActions: KeyboardActions = KeyboardActions(),
    keyboardOptions: KeyboardOptions = KeyboardOptions(
        capitalization = KeyboardCapitalization.Sentences,
    ),
    onValueChange: (String) -> String = { NO_ERROR_MSG },
    onDone: (FocusRequester) -> Unit = {},
    unitLabel: String? = null,
) {
    // Latest error from onValueChange; it is kept hidden until one of the reveal points copies it
    // to visibleError.
    var noticedError by remember { mutableStateOf(NO_ERROR_MSG) }
    // The error actually shown; it drives both isError and the caption below the field.
    var visibleError by remember { mutableStateOf(NO_ERROR_MSG) }
    // Remembered so the same requester stays attached to the field across recompositions and can
    // be handed to onDone.
    val requester = remember { FocusRequester() }
    // Focus state fed to the trailing slot so the clear button only appears while the field is
    // focused.
    var noticedFocus by remember { mutableStateOf(false) }
    DisposableEffect(requester) {
        onDispose {}
    }

    TextFieldTheme {
        Column(modifier = modifier) {
            Box(
                modifier = Modifier.fillMaxWidth(),
            ) {
                val textStyle = MaterialTheme.typography.subtitle1.copy(
                    color = MaterialTheme.colors.colorTextNormal(),
                    fontWeight = FischerFontWeight.Bold().fontWeight,
                    baselineShift = BaselineShift(-0.4f),
                )
                val colors = TextFieldDefaults.textFieldColors(
                    backgroundColor = background,
                    unfocusedLabelColor = MaterialTheme.colors.fischerGrey(),
                )
                TextField(
                    value = value ?: "",
                    onValueChange = {
                        noticedError = onValueChange(it)
                        if (visibleError.isNotEmpty()) {
                            // Once an error is showing, each edit replaces it, so fixing the input
                            // clears it at once. Example: "ab" gives "too short" while focused,
                            // which stays hidden; after blur it shows; typing "abc" returns "" and
                            // the caption disappears. While nothing is shown, new errors stay
                            // hidden.
                            visibleError = noticedError
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(requester)
                        .onFocusChanged {
                            noticedFocus = it.isFocused
                            // an error only becomes visible once the field loses focus
                            if (!it.isFocused) {
                                visibleError = noticedError
                            }
                        },
                    enabled = enabled,
                    readOnly = readOnly,
                    textStyle = textStyle.copy(textAlign = textAlign ?: textStyle.textAlign),
                    label = label?.let { { Text(it) } },
                    placeholder = placeholder?.let { { Text(it) } },
                    leadingIcon = leadingIcon,
                    trailingIcon = assignTrailing(
                        trailingBehaviour,
                        trailingIcon,
                        value ?: "",
                        enabled,
                        readOnly,
                        noticedFocus,
                        { newValue ->
                            onValueChange(newValue).also {
                                // Clearing through the trailing button validates the empty text
                                // and shows the result at once, without waiting for blur.
                                noticedError = it
                                visibleError = it
                            }
                        },
                    ),
                    isError = visibleError.isNotEmpty(),
                    keyboardOptions = keyboardOptions,
                    keyboardActions = KeyboardActions(
                        onDone = {
                            visibleError = validate(focusManager, keyboardActions.onDone, noticedError)
                            onDone(requester)
                        },
                        onGo = {
                            visibleError = validate(focusManager, keyboardActions.onGo, noticedError)
                        },
                        onNext = {
                            visibleError = validate(focusManager, keyboardActions.onNext, noticedError)
                        },
                        onPrevious = {
                            visibleError = validate(focusManager, keyboardActions.onPrevious, noticedError)
                        },
                        onSearch = {
                            visibleError = validate(focusManager, keyboardActions.onSearch, noticedError)
                        },
                        onSend = {
                            visibleError = validate(focusManager, keyboardActions.onSend, noticedError)
                        },
                    ),
                    singleLine = true,
                    colors = colors,
                )
                // Drawn over the end of the TextField inside the Box, independent of
                // TrailingBehaviour.WithUnit, so it needs no trailing slot.
                if (unitLabel != null) {
                    Text(
                        text = unitLabel,
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 8.dp),
                        color = MaterialTheme.colors.colorTextNormal(),
                        style = MaterialTheme.typography.body1,
                    )
                }
            }
            // Caption below the field, padded to line up with the text field's content.
            if (visibleError.isNotEmpty()) {
                Text(
                    text = visibleError,
                    modifier = Modifier.padding(
                        start = 16.dp,
                        top = 4.dp,
                    ),
                    color = MaterialTheme.colors.error,
                    style = MaterialTheme.typography.caption,
                )
            }
        }
    }
}

/**
 * Preview with text and a unitLabel overlay.
 */
@Preview
@Composable
internal fun DefaultTextFieldPreview() {
    DefaultTextField(
        value = "Example text",
        unitLabel = "mmin",
    )
}

/**
 * Preview with caller icons in both slots, so the built-in trailing behaviour is replaced.
 */
@Preview
@Composable
internal fun DefaultTextFieldPreviewEmpty() {
    DefaultTextField(
        value = "t",
        placeholder = "Placeholder",
        leadingIcon = { Icon(Icons.Default.Face, "Image") },
        trailingIcon = { Icon(Icons.Default.Face, "Image") },
    )
}

/**
 * A caller-supplied icon wins; otherwise the built-in behaviour is used, with a null behaviour
 * treated as Default. The result is never null, so the TextField always gets a trailing slot.
 */
@Composable
private fun assignTrailing(
    behaviour: TrailingBehaviour?,
    trailingIcon: (@Composable () -> Unit)?,
    value: String,
    enabled: Boolean,
    readOnly: Boolean,
    isFocused: Boolean,
    onValueChange: (String) -> String,
): (@Composable () -> Unit) {
    return trailingIcon ?: @Composable {
        AssignTrailingBehaviour(
            behaviour ?: TrailingBehaviour.Default(),
            value,
            enabled,
            readOnly,
            isFocused,
            onValueChange,
        )
    }
}

/**
 * Renders the built-in trailing content in a row: optional unit text, then the clear button when
 * the field can be edited.
 */
@Composable
private fun AssignTrailingBehaviour(
    behaviour: TrailingBehaviour,
    value: String,
    enabled: Boolean,
    readOnly: Boolean,
    isFocused: Boolean,
    onValueChange: (String) -> String,
) {
    Row(
        modifier = Modifier
            .padding(end = Spacing.S),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The baseline shift is -0.35f when takeIfTrue returns a value for a unit that contains an
        // upper-case character; when it yields null, -0.15f is used.
        if (behaviour is TrailingBehaviour.WithUnit) {
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = behaviour.unit,
                    modifier = Modifier.padding(end = Spacing.S),
                    style = MaterialTheme.typography.subtitle1.copy(
                        color = MaterialTheme.colors.colorTextNormal(),
                        baselineShift = BaselineShift(
                            behaviour.unit.containsUpperCaseCharacter().takeIfTrue(
                                -0.35f,
                            ) ?: -0.15f
                        ),
                    ),
                )
            }
        }
        // All four conditions are needed: e.g. a focused, enabled field holding "  " shows no
        // button, because blank text counts as empty.
        if (!readOnly && enabled && isFocused && value.isNotBlank()) {
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .clickable(enabled) { onValueChange("") },
                contentAlignment = Alignment.TopStart
            ) {
                // Purely decorative for accessibility: no content description is given.
                Image(painterResource(R.drawable.ic_delete_text_x), null)
            }
        }
    }
}

/**
 * Runs [action] (or clears the focus if there is none) only while no error is pending.
 * Returns the error that should be shown.
 */
private fun KeyboardActionScope.validate(
    focusManager: FocusManager,
    action: (KeyboardActionScope.() -> Unit)?,
    noticedError: String,
) = if (noticedError.isEmpty()) {
    // A caller-supplied action replaces the focus clearing, so with onNext set the focus only
    // moves if that action moves it; with KeyboardActions() all actions are null and focus is
    // cleared.
    if (action != null) action() else focusManager.clearFocus()
    NO_ERROR_MSG
} else {
    // The action is skipped and focus stays, and the pending error becomes the visible one.
    // Example: noticedError "required" on Done leaves the field focused and shows "required".
    noticedError
}


/**
 * Simpler field with no error handling: onValueChange only reports the text, and the caller must
 * feed it back through value.
 */
@Composable
fun DefaultMultiLineTextField(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    background: Color = MaterialTheme.colors.fischerGrey2(),
    value: String?,
    label: String? = null,
    maxVisibleLines: Int = 4,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onValueChange: (String) -> Unit,
) {
    TextFieldTheme {
        // Same colour and bold weight as the single-line field, but without its baseline shift.
        val style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.colorTextNormal()).bold()
        val colors = TextFieldDefaults.textFieldColors(
            backgroundColor = background,
        )
        // requiredHeight fixes the height to maxVisibleLines * LINE_HEIGHT dp whatever the
        // content, and maxLines caps the visible lines to the same count; longer text scrolls
        // inside the field.
        TextField(
            value = value ?: "",
            onValueChange = onValueChange,
            modifier = modifier
                .fillMaxWidth()
                .requiredHeight((maxVisibleLines * LINE_HEIGHT).dp)
                .onKeyboardFocus(),
            enabled = enabled,
            textStyle = style,
            label = { if (label != null) Text(label) },
            keyboardOptions = keyboardOptions,
            singleLine = false,
            maxLines = maxVisibleLines,
            colors = colors,
        )
    }
}
