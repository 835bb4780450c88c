/*
 * Lays out the filter panel's title row: the filters label at the start, a spacer, and a white
 * close icon at the end. The icon has a circular click area that runs the dismiss routine passed
 * to the constructor.
 */
package de.daldarel.profiberaterapp.catalog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.regular
import de.daldarel.profiberaterapp.theme.white

/**
 * The header of the filter panel
 *
 * @property onDismiss a lambda to dismiss the panel
 */
class FilterHeader(
    private val onDismiss: () -> Unit
) {
    /**
     * Declared as an extension on ColumnScope, so it can only be invoked inside a Column's
     * content.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
            Text(
                text = stringResource(id = R.string.filters),
                style = MaterialTheme.typography.h3.regular().color(MaterialTheme.colors.white())
            )
            // Weight 1 takes all the width left over after the title and the icon, which pushes
            // the icon to the row's end.
            Spacer(Modifier.weight(1f))
            Icon(
                Icons.Filled.Close,
                contentDescription = null,
                modifier = Modifier.clip(CircleShape).clickable(
                    onClick = remember(onDismiss) {
                        // This is remembered per onDismiss value, so recompositions reuse the same
                        // click lambda until a different dismiss routine is passed in.
                        DismissAction(onDismiss)
                    }
                ),
                tint = MaterialTheme.colors.white()
            )
        }
    }
}
