/*
 * Shows a modal dialog that asks the user to accept a contract agreement, drawn over a background
 * the caller supplies. The deprecated overload turns a single event callback into the dismiss and
 * confirm lambdas. The public overload stacks the background and the dialog, and the private
 * overload builds the dialog itself. The confirm button stays disabled until the checkbox is
 * ticked, and the checked state lives inside the dialog content. Tapping the checkbox title opens
 * the agreement URL in a web view that is pushed onto the main activity.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.configuration.FirebaseFischerConfig
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoToRoot
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.FischerConnectEvent
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.more.FischerWebViewFragment
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.defaultBackground

/**
 * Only adapts the event-based API: dismiss sends CanGoToRoot.GoToRoot and confirm sends
 * AcceptDataProcessingAgreement through the same onEvent callback, then it delegates to the lambda
 * overload.
 */
@Deprecated("Use functions with lambda parameters", replaceWith = ReplaceWith("ProcessAgreementDialog(onConfirm = { onEvent.invoke(FischerConnectEvent.AcceptDataProcessingAgreement) }, onDismiss = { onEvent.invoke(CanGoToRoot.GoToRoot) }, backgroundLayout = backgroundLayout)", imports = ["de.daldarel.profiberaterapp.fischer_connect.viewmodel.FischerConnectEvent", "de.daldarel.profiberaterapp.fischer_connect.viewmodel.CanGoToRoot"]))
@Composable
fun ProcessAgreementDialog(
    onEvent: (FischerConnectEvent) -> Unit,
    backgroundLayout: @Composable () -> Unit
) = ProcessAgreementDialog(
    onDismiss = { onEvent.invoke(CanGoToRoot.GoToRoot) },
    onConfirm = { onEvent.invoke(FischerConnectEvent.AcceptDataProcessingAgreement) },
    backgroundLayout = backgroundLayout
)

@Composable
fun ProcessAgreementDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    backgroundLayout: @Composable () -> Unit
) {
    // The full-size Box composes the background first so it fills the screen, while the Dialog
    // opens in its own window above it.
    Box(modifier = Modifier.fillMaxSize()) {
        backgroundLayout.invoke()
        ProcessAgreementDialog(onDismiss, onConfirm)
    }
}

@Composable
private fun ProcessAgreementDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // The context is read here, outside the Dialog content, so the title-click lambda can reach
    // the application object and string resources.
    val context = LocalContext.current

    // onDismissRequest fires on back press or an outside tap, which runs the same callback as the
    // cancel button. Because isChecked is remembered inside this content, it starts as false each
    // time the dialog enters composition.
    Dialog(onDismissRequest = onDismiss, content = {
        val isChecked = remember { mutableStateOf(false) }
        Column(
            modifier = Modifier
                .wrapContentSize()
                .clip(RoundedCornerShape(16.dp))
                .background(MaterialTheme.colors.defaultBackground()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(id = R.string.ab_dialog_title_contract_agreement),
                modifier = Modifier
                    .padding(vertical = Spacing.M)
                    .align(Alignment.CenterHorizontally),
                style = MaterialTheme.typography.subtitle1.color(
                    MaterialTheme.colors.colorTextNormal()
                )
            )
            Divider()
            Column(
                modifier = Modifier.padding(start = Spacing.XL, end = Spacing.XL),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Tapping the title and toggling the box are separate actions. Only
                // onCheckedChange updates isChecked, which triggers recomposition and re-evaluates
                // the confirm button's enabled flag.
                DefaultCheckBox(
                    modifier = Modifier.padding(vertical = Spacing.L),
                    title = R.string.ab_dialog_message_contract_agreement,
                    checked = isChecked.value,
                    verticalAlignment = Alignment.CenterVertically,
                    onTitleClicked = {
                        val activity =
                            (context.applicationContext as ProfiApplication).currentActivity as? MainActivity
                        if (activity != null) {
                            // This is reached only when the application's current activity is a
                            // MainActivity. With any other activity, or none, tapping the title
                            // does nothing.
                            val config = firebaseFischerConfig()
                            // The remote config URL is preferred. When it is null, the URL from
                            // FirebaseFischerConfig.DEFAULT is used, and that value is asserted
                            // non-null.
                            val url = config.contractAgreementUrl
                                ?: FirebaseFischerConfig.DEFAULT.contractAgreementUrl!!
                            // The web view gets the same title string as the dialog header, so the
                            // document page and the dialog are labelled alike.
                            activity.push(
                                FischerWebViewFragment.newInstance(
                                    context.getString(R.string.ab_dialog_title_contract_agreement),
                                    FischerWebViewFragment.Data.Url(url)
                                )
                            )
                        }

                    },
                    onCheckedChange = { checked ->
                        isChecked.value = checked
                    }
                )

                // The cancel button sits at the start, and the weighted spacer takes all remaining
                // width, pushing the confirm button to the end edge.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = Spacing.XL),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    OutlineDialogButton(onClick = onDismiss, title = stringResource(id = R.string.cancel))
                    Spacer(modifier = Modifier.weight(1f))
                    // enabled follows isChecked, so onConfirm cannot be triggered until the user
                    // has ticked the agreement checkbox.
                    DefaultDialogButton(
                        title = stringResource(id = R.string.ab_confirm),
                        onClick = onConfirm,
                        enabled = isChecked.value
                    )
                }
            }
        }
    })
}

/**
 * Passes no-op callbacks and an empty background, so the preview shows only the dialog rendered
 * inside AppTheme.
 */
@Preview
@Composable
fun DefaultProcessAgreementDialog() {
    AppTheme {
        ProcessAgreementDialog(
            onDismiss = {},
            onConfirm = {},
            backgroundLayout = {}
        )
    }
}
