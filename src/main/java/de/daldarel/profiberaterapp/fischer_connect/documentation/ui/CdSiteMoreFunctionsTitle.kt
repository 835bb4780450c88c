/*
 * Supplies the section title for more site functions as a composable lambda held in a value rather
 * than declared as a function.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.theme.color
import de.daldarel.profiberaterapp.theme.colorTextNormal

@Suppress("ktlint:experimental:function-naming", "ktlint:function-naming")
internal val cdSiteMoreFunctionsTitle =
    @Composable {
        // Vertical padding of 8dp spaces the title from its neighbours, and the h5 style is
        // recoloured with the theme's normal text colour.
        Text(
            modifier = Modifier.padding(vertical = 8.dp),
            text = stringResource(R.string.more_functions),
            style = MaterialTheme.typography.h5.color(MaterialTheme.colors.colorTextNormal()),
        )
    }
