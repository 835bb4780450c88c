package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.theme.defaultBackground

/**
 * Message content of the dialog with confirm and dismiss actions
 */
internal val emptyMessage: @Composable() () -> Unit = { }

/**
 * Dialog with confirm and dismiss actions
 */
internal val emptyMessageDialog: @Composable() () -> Unit = {
    DefaultAlertDialog(
        title = "Title",
        message = emptyMessage,
        onConfirm = { },
        onDismiss = { },
    )
}

/**
 * Longer message text
 */
internal val longMessageText: @Composable() () -> Unit = {
    Text(
        text = "My Message is not to short, because we write more.",
        style = MaterialTheme.typography.subtitle1,
    )
}

/**
 * Dialog with the longer message text and only a dismiss action
 */
internal val longMessageDialog: @Composable() () -> Unit = {
    DefaultAlertDialog(
        title = "Title",
        message = longMessageText,
        onDismiss = { },
        onConfirm = { },
    )
}

/**
 * Text field as message content
 */
internal val textFieldMessage: @Composable() () -> Unit = {
    DefaultTextField(
        background = MaterialTheme.colors.defaultBackground(),
        value = "Text zum testen, nicht veränderbar",
        onValueChange = { "" },
    )
}

/**
 * Dialog with a text field, confirm and dismiss actions
 */
internal val textFieldMessageDialog: @Composable() () -> Unit = {
    DefaultAlertDialog(
        title = "Title",
        message = textFieldMessage,
        onConfirm = { },
        onDismiss = { },
    )
}
