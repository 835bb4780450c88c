/*
 * Holds one shared composable lambda that draws a small icon from a drawable resource id.
 */
package de.daldarel.profiberaterapp.catalog.product.ui

import androidx.compose.foundation.layout.height
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

object ComposableSingletonsNgProductFamilyFragmentKt {
  /**
   * sortOrder is a drawable resource id; the icon is 8 dp tall and has no content description.
   */
  internal val sortOrderIcon: @Composable (Int) -> Unit = { sortOrder: Int ->
    Icon(
        painter = painterResource(sortOrder),
        contentDescription = null,
        modifier = Modifier.height(8.dp)
    )
  }
}
