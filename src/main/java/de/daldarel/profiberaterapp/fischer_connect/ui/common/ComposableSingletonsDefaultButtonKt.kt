/*
 * Supplies shared composable lambdas: seven row-scoped ones whose bodies emit nothing, and one
 * that draws a DefaultButton.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import de.daldarel.profiberaterapp.R

/**
 * Empty row contents for buttons and a sample button.
 */
object ComposableSingletonsDefaultButtonKt {

    val lambda1: @Composable() (RowScope.() -> Unit) = { }
    val lambda2: @Composable() (RowScope.() -> Unit) = { }
    val lambda3: @Composable() (RowScope.() -> Unit) = { }
    val lambda4: @Composable() (RowScope.() -> Unit) = { }
    val lambda5: @Composable() (RowScope.() -> Unit) = { }
    val lambda6: @Composable() (RowScope.() -> Unit) = { }
    val lambda7: @Composable() (RowScope.() -> Unit) = { }
    /**
     * The click handler is empty, so pressing this button changes nothing; its label comes from
     * the fc_add_construction_site string resource.
     */
    val addConstructionSiteButton: @Composable() () -> Unit = {
        DefaultButton(onClick = {}, title = R.string.fc_add_construction_site)
    }
}
