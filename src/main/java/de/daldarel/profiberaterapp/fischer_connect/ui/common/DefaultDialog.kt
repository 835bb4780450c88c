/*
 * Builds the app's standard confirmation dialogs on Compose Material's AlertDialog, and overlays
 * dialogs on top of screen content when asked. The two public DefaultAlertDialog overloads wrap
 * the message in an Either and pass it to one private implementation: a composable message becomes
 * Left and a text message becomes Right. That implementation lays out the title, the message, an
 * optional checkbox and one or two buttons. The IfNecessary variants first draw their content
 * inside a Box, then draw the dialog on top only while the showDialog lambda returns true.
 * Visibility stays with the caller, since no function here hides its own dialog.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.FischerTextStyle
import de.daldarel.profiberaterapp.theme.Spacing

@Composable
fun DefaultAlertDialog(
    modifier: Modifier = Modifier,
    title : String,
    message: @Composable () -> Unit,
    checkBoxTitle : String? = null,
    positiveButtonLabel: String = stringResource(id = R.string.ab_confirm),
    negativeButtonLabel: String = stringResource(id = R.string.cancel),
    onDismiss: () -> Unit = {},
    onCancel : (() -> Unit)? = null,
    onConfirm : () -> Unit,
) {
    // The default button labels come from string resources read during the caller's composition,
    // so they follow the current locale.
    DefaultAlertDialog(
        modifier = modifier,
        title = title,
        message = message.left(),
        checkBoxTitle = checkBoxTitle,
        positiveButtonLabel = positiveButtonLabel,
        negativeButtonLabel = negativeButtonLabel,
        onDismiss = onDismiss,
        onCancel = onCancel,
        onConfirm = onConfirm
    )
}

/**
 * This is the only public path into the text branch, which is also the only branch that draws the
 * checkbox.
 */
@Composable
fun DefaultAlertDialog(
    modifier: Modifier = Modifier,
    title : String,
    message: String,
    checkBoxTitle: String? = null,
    positiveButtonLabel: String = stringResource(id = R.string.ab_confirm),
    negativeButtonLabel: String = stringResource(id = R.string.cancel),
    onDismiss: () -> Unit = {},
    onCancel: (() -> Unit)? = null,
    onConfirm: () -> Unit
) {
    DefaultAlertDialog(
        modifier = modifier,
        title = title,
        message = message.right(),
        checkBoxTitle = checkBoxTitle,
        positiveButtonLabel = positiveButtonLabel,
        negativeButtonLabel = negativeButtonLabel,
        onDismiss = onDismiss,
        onCancel = onCancel,
        onConfirm = onConfirm
    )
}

/**
 * The Either chooses the body: Left runs the caller's composable as it is, and Right renders the
 * text with an optional checkbox below it.
 */
@Composable
private fun DefaultAlertDialog(
    modifier: Modifier = Modifier,
    title : String,
    message: Either<@Composable () -> Unit, String>,
    checkBoxTitle: String? = null,
    positiveButtonLabel: String = stringResource(id = R.string.ab_confirm),
    negativeButtonLabel: String = stringResource(id = R.string.cancel),
    onDismiss: () -> Unit,
    onCancel: (() -> Unit)? = null,
    onConfirm : () -> Unit,
) {
    
    // The checkbox state is remembered for this dialog's time in composition and starts false.
    // With a checkBoxTitle set, the confirm button therefore starts disabled each time the dialog
    // appears.
    val checkedState = remember { mutableStateOf(false) }

    // The confirm button calls only onConfirm and never onDismiss, so the caller must hide the
    // dialog itself after confirming.
    AlertDialog(
        onDismissRequest = onDismiss,
        buttons = {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = Spacing.XL,
                        end = Spacing.XL,
                        bottom = Spacing.XL
                    ),
                horizontalArrangement = if (onCancel != null) Arrangement.SpaceBetween else Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                // The cancel button exists only when onCancel is given. The row then spreads the
                // two buttons apart; otherwise it centers the lone confirm button.
                if (onCancel != null) {
                    // onDismiss runs before onCancel, so a caller that hides the dialog in
                    // onDismiss has it hidden before its cancel logic runs.
                    OutlineDialogButton(
                        title = negativeButtonLabel,
                        onClick = {
                            onDismiss()
                            onCancel()
                        }
                    )
                }
                // With a null checkBoxTitle the button is always enabled. With a title it stays
                // disabled until the box is ticked, and it turns disabled again when the box is
                // unticked.
                DefaultDialogButton(
                    title = positiveButtonLabel,
                    onClick = { onConfirm() },
                    enabled = checkBoxTitle == null || checkedState.value
                )
            }
        },
        modifier = modifier,
        title = {
            Text(
                text = title,
                style = MaterialTheme.typography.h3,
            )
        },
        text =
        when (message) {
            is Either.Left -> {
                { message.value() }
            }
            is Either.Right -> {
                {
                    // The message text and the optional checkbox are stacked vertically.
                    Column {
                        Text(
                            text = message.value,
                            style = MaterialTheme.typography.subtitle1,
                        )

                        if(checkBoxTitle != null) {
                            val style = FischerTextStyle.SubTitle2().copy(color = R.color.greyDarkness)
                            // Writing to checkedState recomposes the button row, which
                            // re-evaluates the confirm button's enabled flag.
                            DefaultCheckBox(
                                modifier = Modifier.padding(top = Spacing.L),
                                title = checkBoxTitle,
                                style = style,
                                checked = checkedState.value,
                                onCheckedChange = {
                                    checkedState.value = it
                                })
                        }
                    }
                }
            }
        }
    )
}

/**
 * This overload takes no checkBoxTitle, so its confirm button is always enabled.
 */
@Composable
fun DefaultAlertDialogIfNecessary(
    modifier: Modifier = Modifier,
    showDialog : () -> Boolean,
    title: String,
    message: @Composable () -> Unit,
    positiveButtonLabel: String = stringResource(id = R.string.ab_confirm),
    negativeButtonLabel: String = stringResource(id = R.string.cancel),
    onDismiss: () -> Unit = {},
    onCancel : (() -> Unit)? = null,
    onConfirm : () -> Unit,
    content : @Composable BoxScope.() -> Unit
) {
    // The content is declared first and the dialog after it, so the dialog is drawn above the
    // content.
    Box(contentAlignment = Alignment.TopStart) {
        content()
        // showDialog is called on every composition of this Box. If it reads Compose state, the
        // dialog appears and disappears as that state changes.
        if (showDialog()) {
            // The caller's modifier goes to the dialog, centered within the Box, and not to the
            // Box itself.
            DefaultAlertDialog(
                modifier = modifier.align(Alignment.Center),
                title = title,
                message = message,
                positiveButtonLabel = positiveButtonLabel,
                negativeButtonLabel = negativeButtonLabel,
                onDismiss = onDismiss,
                onCancel = onCancel,
                onConfirm = onConfirm
            )
        }
    }
}

/**
 * negativeButtonLabel in the state is a string resource id and is resolved here.
 * positiveButtonLabel is used as the string it already is.
 */
@Composable
fun DefaultAlertDialogIfNecessary(
    modifier: Modifier = Modifier,
    state : DefaultAlertDialogIfNecessaryState,
    content: @Composable BoxScope.() -> Unit
) {
    DefaultAlertDialogIfNecessary(
        modifier = modifier,
        showDialog = state.showDialog,
        title = state.title,
        message = state.message,
        positiveButtonLabel = state.positiveButtonLabel,
        negativeButtonLabel = stringResource(id = state.negativeButtonLabel),
        onDismiss = state.onDismiss,
        onCancel = state.onCancel,
        onConfirm = state.onConfirm,
        content = content
    )
}

/**
 * A text message without a checkbox is shown, because checkBoxTitle is not passed on.
 */
@Composable
fun DefaultAlertDialogIfNecessary(
    modifier: Modifier = Modifier,
    showDialog : () -> Boolean,
    title: String,
    message: String,
    positiveButtonLabel: String = stringResource(id = R.string.ab_confirm),
    negativeButtonLabel: String = stringResource(id = R.string.cancel),
    onDismiss: () -> Unit = {},
    onCancel : (() -> Unit)? = null,
    onConfirm : () -> Unit,
    content : @Composable BoxScope.() -> Unit,
) {
    Box(contentAlignment = Alignment.TopStart) {
        content()
        if (showDialog()) {
            DefaultAlertDialog(
                modifier = modifier.align(Alignment.Center),
                title = title,
                message = message,
                positiveButtonLabel = positiveButtonLabel,
                negativeButtonLabel = negativeButtonLabel,
                onDismiss = onDismiss,
                onCancel = onCancel,
                onConfirm = onConfirm
            )
        }
    }
}

/**
 * The caller supplies the whole dialog composable, which is placed in the Box as it is, without a
 * Dialog window around it.
 */
@Composable
fun DefaultAlertDialogIfNecessary(
    showDialog : () -> Boolean,
    dialogContent : @Composable () -> Unit,
    content : @Composable BoxScope.() -> Unit
) {
    Box(contentAlignment = Alignment.TopStart) {
        content()
        if (showDialog()) {
            dialogContent()
        }
    }
}

/**
 * This variant hosts arbitrary content in a Compose Dialog window. The default properties turn off
 * the platform default width, so the content sets its own width. The default onDismissRequest does
 * nothing, so a back press or an outside tap closes nothing unless the caller handles it.
 */
@Composable
fun DefaultDialogIfNecessary(
    showDialog : () -> Boolean,
    onDismissRequest: () -> Unit = {},
    properties: DialogProperties = DialogProperties(usePlatformDefaultWidth = false),
    dialogContent : @Composable () -> Unit,
    content : @Composable () -> Unit
) {
    Box(contentAlignment = Alignment.TopStart) {
        content()
        if (showDialog()) {
            Dialog(onDismissRequest = onDismissRequest, properties = properties) {
                dialogContent()
            }
        }
    }
}

/**
 * The extra preview height leaves room for the long repeated body.
 */
@Preview(heightDp = 500)
@Composable
fun PreviewDefaultDialog_Text() {
    AppTheme {
        DefaultAlertDialog(
            title = "Das ist ein Test",
            message = {
                (5..10).forEach {
                    // The range 5..10 is inclusive, so this line is rendered six times.
                    Text("das isc h eine ziemlich lange soll heißen šnnnnnn ZE ZE")
                }
            },
            onConfirm = {}
        )
    }
}

@Preview
@Composable
fun PreviewDefaultDialogConfirmOnly() {
    AppTheme {
        // checkBoxTitle is set, so this preview shows the confirm button disabled. The long
        // message shows how the text wraps.
        DefaultAlertDialog(
            title = "Test",
            message = "ziemlich langer TExxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx",
            checkBoxTitle = "Checkbox title",
            onDismiss = {},
            onConfirm = {}
        )
    }
}

@Preview
@Composable
fun PreviewDefaultDialog_Textfield() {
    AppTheme {
        // The text is remembered so that it keeps its value across recompositions of the preview.
        val textState = remember{(mutableStateOf("Test"))}

        DefaultAlertDialog(
            title = "Das ist ein Test",
            message = {
                DefaultTextField(
                    value = textState.value,
                    label = "Hey test"
                )
            },
            onConfirm = {}
        )
    }
}
