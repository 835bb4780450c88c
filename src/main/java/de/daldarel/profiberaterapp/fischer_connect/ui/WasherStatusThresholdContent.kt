/*
 * Shows an alert screen for a washer status, with an icon, a status title and info box, a
 * confirmation switch and a button area at the bottom. The class keeps no state of its own. A tap
 * on the switch only reports the new value through onToggleThresholdIssueConfirmation. The caller
 * must pass that value back as isThresholdIssueConfirmed, and that flag decides whether a single
 * continue button shows or a cancel and restart pair.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusHint
import de.daldarel.profiberaterapp.fischer_connect.data.domain.StatusLabel
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.ui.common.DefaultButton
import de.daldarel.profiberaterapp.fischer_connect.ui.common.OutlineButton
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.util.compose.FischerSwitch
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.fischerGrey2
import de.daldarel.profiberaterapp.theme.white

/**
 * All inputs are read-only, so the screen only changes when the caller builds an instance with new
 * values.
 */
class WasherStatusThresholdContent(
    private val statusLabel: StatusLabel,
    private val statusHint: StatusHint,
    private val isThresholdIssueConfirmed: Boolean,
    private val onToggleThresholdIssueConfirmation: (Boolean) -> Unit,
    private val onContinue: () -> Unit,
    private val onCancel: () -> Unit,
    private val onRestart: () -> Unit
) {

    @Composable
    operator fun invoke(scope: ColumnScope) {
        // The background comes before the padding, so the grey also fills the horizontal padding
        // area. animateContentSize animates any change in this column's measured size.
        Column(
            modifier = Modifier
                .background(MaterialTheme.colors.fischerGrey2())
                .padding(horizontal = Spacing.L)
                .animateContentSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription marks the icon as decorative for accessibility. The 16dp
            // padding sits inside the 88dp white circle, so the drawable gets 56dp.
            Image(
                painter = painterResource(id = R.drawable.ic_alert),
                contentDescription = null,
                modifier = Modifier
                    .size(88.dp)
                    .background(color = MaterialTheme.colors.white(), shape = CircleShape)
                    .padding(16.dp)
            )

            Spacer(modifier = Modifier.height(48.dp))

            StatusTitleAndInfoBox(MaterialTheme.colors.white(), statusLabel, statusHint)

            Row(
                modifier = Modifier.padding(top = 30.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // Keeps the switch compact, without the minimum touch target padding
                CompositionLocalProvider(LocalMinimumInteractiveComponentEnforcement provides false) {
                    // The switch position comes only from isThresholdIssueConfirmed. If the caller
                    // ignores the callback, the switch stays where it is.
                    FischerSwitch(
                        modifier = Modifier.padding(end = Spacing.S),
                        checked = isThresholdIssueConfirmed,
                        onCheckedChange = onToggleThresholdIssueConfirmation
                    )
                }
                Text(
                    text = stringResource(R.string.fc_dw_threshold_switch_text),
                    style = MaterialTheme.typography.subtitle1.color(MaterialTheme.colors.colorTextNormal()),
                )
            }
            // weight(1f) gives this box all the column height left after the fixed children, and
            // BottomCenter pins the buttons to the bottom edge of that space.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.BottomCenter,
            ) {
                // When confirmed, a single continue button replaces the cancel and restart pair.
                // Toggling the switch swaps the two layouts.
                if (isThresholdIssueConfirmed)
                    DefaultButton(
                        title = stringResource(R.string.fc_dw_threshold_continue),
                        onClick = onContinue
                    )
                else Row (
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Both buttons have weight 1f, so they split the row width equally after the
                    // fixed 24dp spacer.
                    OutlineButton(
                        modifier = Modifier.weight(1f),
                        title = stringResource(R.string.cancel),
                        onClick = onCancel
                    )
                    Spacer(modifier = Modifier.width(24.dp))
                    DefaultButton(
                        modifier = Modifier.weight(1f),
                        title = stringResource(R.string.fc_dw_threshold_restart),
                        onClick = onRestart
                    )

                }
            }
        }
    }
}
