package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.theme.defaultBackground

/**
 * Message content of the dialog with confirm and dismiss actions
 */
internal val lambda_1: @Composable() () -> Unit = { }

/**
 * Dialog with confirm and dismiss actions
 */
internal val lambda_2: @Composable() () -> Unit = {
    DefaultAlertDialog(
        title = "Title",
        message = lambda_1,
        onConfirm = { },
        onDismiss = { },
    )
}

/**
 * Longer message text
 */
internal val lambda_3: @Composable() () -> Unit = {
    Text(
        text = "My Message is not to short, because we write more.",
        style = MaterialTheme.typography.subtitle1,
    )
}

/**
 * Dialog with the longer message text and only a dismiss action
 */
internal val lambda_4: @Composable() () -> Unit = {
    DefaultAlertDialog(
        title = "Title",
        message = lambda_3,
        onDismiss = { },
        onConfirm = { },
    )
}

/**
 * Text field as message content
 */
internal val lambda_5: @Composable() () -> Unit = {
    DefaultTextField(
        background = MaterialTheme.colors.defaultBackground(),
        value = "Text zum testen, nicht veränderbar",
        onValueChange = { "" },
    )
}

/**
 * Dialog with a text field, confirm and dismiss actions
 */
internal val lambda_6: @Composable() () -> Unit = {
    DefaultAlertDialog(
        title = "Title",
        message = lambda_5,
        onConfirm = { },
        onDismiss = { },
    )
}
