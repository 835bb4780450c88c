package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.Spacing
import de.daldarel.profiberaterapp.theme.bold
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal
import de.daldarel.profiberaterapp.theme.excactVerticalCentered
import de.daldarel.profiberaterapp.theme.regular

val gradientHeight = 24.dp

@Composable
private fun ProductInfo(@StringRes labelId: Int, vararg infos: String) {
    Column(
        modifier = Modifier.padding(bottom = Spacing.L),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(labelId),
            style = excactVerticalCentered(
                style = bold(
                    style = color(
                        style = MaterialTheme.typography.body1,
                        color = MaterialTheme.colors.colorTextNormal()
                    )
                )
            )
        )
        // With no infos, only the label is drawn. Each info gets 4.dp top padding to separate it
        // from the line above.
        infos.forEach {
            Text(
                text = it,
                modifier = Modifier.padding(top = 4.dp),
                style = excactVerticalCentered(style = regular(style = MaterialTheme.typography.h3))
            )
        }
    }
}

@Composable
fun Description(
    modifier: Modifier = Modifier,
    descriptionTextColor: Color = MaterialTheme.colors.colorTextNormal(),
    @StringRes descriptionId: Int,
    showHint: Boolean = false,
) {
    // Resolves the string resource and delegates, so both overloads render identically.
    Description(
        modifier = modifier,
        descriptionTextColor = descriptionTextColor,
        description = stringResource(descriptionId),
        showHint = showHint,
    )
}

@Composable
fun Description(
    modifier: Modifier = Modifier,
    descriptionTextColor: Color = MaterialTheme.colors.colorTextNormal(),
    description: String,
    showHint: Boolean = false,
) {
    Column(
        modifier = Modifier.padding(bottom = Spacing.L),
        verticalArrangement = Arrangement.spacedBy(Spacing.S),
        horizontalAlignment = Alignment.Start
    ) {
        // The hint always uses colorTextNormal and ignores descriptionTextColor. Spacing.S only
        // takes effect when the hint is shown, since the description is otherwise the only child.
        if (showHint)
            Text(
                text = stringResource(R.string.hint),
                style = bold(
                    style = color(
                        style = MaterialTheme.typography.body1,
                        color = MaterialTheme.colors.colorTextNormal()
                    )
                )
            )
        Text(
            text = description,
            modifier = modifier,
            style = color(
                style = MaterialTheme.typography.subtitle1,
                color = descriptionTextColor
            )
        )
    }
}
