/*
 * Composable helpers that convert between pixels and dp using the current screen density, and that
 * format dates and timestamps into display text.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.fischer_connect.data.domain.toDate
import de.daldarel.profiberaterapp.util.dayMonthYear
import de.daldarel.profiberaterapp.util.dayShortMonthYear
import de.daldarel.profiberaterapp.util.timeHourMinute
import java.util.Date

@SuppressLint("ComposableNaming")
@Composable
fun Int?.asDp() = with(LocalDensity.current) { (this@asDp ?: 0).toDp() }

@SuppressLint("ComposableNaming")
@Composable
fun Dp?.asPx() = with(LocalDensity.current) { this@asPx?.toPx() ?: 0f }

@SuppressLint("ComposableNaming")
@Composable
fun Date.formatted(withTime: Boolean = false): String {
    // With time, the text is prefixed by the last-edited string resource; without time, an empty
    // string replaces a null day-month-year result.
    return if (withTime) "${stringResource(R.string.fc_last_edited)} ${dayShortMonthYear()}, ${timeHourMinute()}" else dayMonthYear() ?: ""
}

@SuppressLint("ComposableNaming")
@Composable
fun Long.formatted() = with(toDate()) {
    "${dayShortMonthYear()}, ${timeHourMinute()}"
}
