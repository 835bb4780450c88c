package de.daldarel.profiberaterapp.fischer_connect.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import de.daldarel.profiberaterapp.theme.AppTheme
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.excactVerticalCentered
import de.daldarel.profiberaterapp.theme.fischerRed

@Composable
private fun TitleAndSubtitle(modifier: Modifier = Modifier, @StringRes title: Int, @StringRes subtitle: Int? = null) {
    // A null subtitle id stays null, so no resource lookup happens and the subtitle row is
    // omitted.
    TitleAndSubtitle(modifier, title, subtitle?.let { stringResource(it) })
}

@Composable
private fun TitleAndSubtitle(modifier: Modifier = Modifier, @StringRes titleId: Int, subtitle: String? = null) {
    TitleAndSubtitle(modifier, stringResource(titleId), subtitle)
}

/**
 * All overloads end here; only this one lays out text.
 */
@Composable
private fun TitleAndSubtitle(modifier: Modifier = Modifier, title: String, subtitle: String? = null) {
    Column(modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            text = title,
            style = MaterialTheme.typography.h3.color(MaterialTheme.colors.fischerRed()).excactVerticalCentered()
        )
        // With no subtitle, the column holds just the title.
        subtitle?.let {
            Text(text = subtitle, style = MaterialTheme.typography.h1.excactVerticalCentered())
        }
    }
}

@Preview
@Composable
fun PreviewTitleAndSubtitle() {
    AppTheme {
        TitleAndSubtitle(
            title = "Title text",
            subtitle = "Subtitle text"
        )
    }
}
