/*
 * Keeps small composable pieces for search and filter views as fields of one object, so each
 * lambda is built once and shared. The three icon fields load drawables through painterResource,
 * and filterIcon takes its drawable from the de.pelnora.common resource class. The other two
 * fields call SearchTextField and InfoView with fixed arguments.
 */
package de.daldarel.profiberaterapp.util.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import de.daldarel.profiberaterapp.R

// Shared composable lambdas used by the view extensions.
internal object ComposableSingletonsViewExtensionsKt {
    internal val searchFieldIcon: @Composable () -> Unit = {
      Icon(
        painter = painterResource(R.drawable.ic_magnifying_class),
        contentDescription = "",
      )
    }

    /**
     * Has the same body as searchFieldIcon but is a separate instance, so either can change
     * without affecting the other.
     */
    internal val delayedSearchFieldIcon: @Composable () -> Unit = {
      Icon(
        painter = painterResource(R.drawable.ic_magnifying_class),
        contentDescription = "",
      )
    }

    /**
     * onUpdateEvent ignores every event it receives, so this field passes no text changes
     * anywhere.
     */
    internal val emptySearchTextField: @Composable () -> Unit = {
      SearchTextField(
        modifier = Modifier.fillMaxWidth(),
        searchText = "",
        onUpdateEvent = {},
      )
    }

    /**
     * A null contentDescription marks the icon as decorative, Color.Unspecified leaves the
     * drawable's own colours untinted, and the size is fixed at 56 by 56 dp.
     */
    internal val filterIcon: @Composable () -> Unit = {
      Icon(
        painter = painterResource(de.pelnora.common.R.drawable.ic_filter),
        contentDescription = null,
        modifier = Modifier.height(56.dp).width(56.dp),
        tint = Color.Unspecified,
      )
    }

    /**
     * Only the title is passed, so every other InfoView parameter must have a default value.
     */
    internal val noResultsInfo: @Composable () -> Unit = {
      InfoView(
        title = "Keine Ergebnisse gefunden",
      )
    }
}
