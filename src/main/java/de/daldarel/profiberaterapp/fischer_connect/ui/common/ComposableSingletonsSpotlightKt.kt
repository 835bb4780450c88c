/*
 * Supplies a preview of SpotlightScreen with one sample description that uses a vertical
 * arrangement and a circle shape. After it comes a Column holding BackgroundItems.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal object ComposableSingletonsSpotlightKt {
  /* [ComposableLambdaImpl(1327544439, false)]*/
  internal val spotlightScreenPreview: @Composable () -> Unit =/*ComposableLambdaImpl*/{
    SpotlightScreen(
      listOf(
        SpotlightDescription(
          "Test",
          "Hallo",
          SpotlightDescription.Arrangement.Vertical,
          SpotlightDescription.Shape.Circle(),
        )
      ),
      {},
    )
    Column(
      modifier = Modifier.fillMaxSize(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // BackgroundItems sit in a Column separate from SpotlightScreen, aligned to the top-left and
      // filling all available space.
      BackgroundItems()
    }
  }
}
