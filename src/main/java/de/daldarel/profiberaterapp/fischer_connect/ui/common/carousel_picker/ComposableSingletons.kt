/*
 * Supplies one composable lambda that renders the default carousel picker, filled with placeholder
 * intervals, inside a box that fills the whole screen.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.carousel_picker

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import de.daldarel.profiberaterapp.fischer_connect.ui.common.PreviewSliderInterval

/**
 * Because the lambda is a val on an object, it is created once and the same instance is shared by
 * every caller.
 */
object ComposableSingletonsCarouselPickerKt {
  // Preview content: a carousel picker over seven sample intervals, starting at the first one.
  internal val carouselPickerPreview: @Composable () -> Unit = {
    Box(modifier = Modifier.fillMaxSize()) {
      // The picker stretches to the box's full width. Position 0 is the index of the first of the
      // seven entries, and the list is rebuilt whenever this lambda runs.
      DefaultCarouselPicker(
        modifier = Modifier.fillMaxWidth(),
        values = listOf(
          PreviewSliderInterval("title1", "value1", "description1"),
          PreviewSliderInterval("title2", "value2", "description2"),
          PreviewSliderInterval("title3", "value3", "description3"),
          PreviewSliderInterval("title4", "value4", "description4"),
          PreviewSliderInterval("title5", "value5", "description5"),
          PreviewSliderInterval("title6", "value6", "description6"),
          PreviewSliderInterval("title7", "value7", "description7")
        ),
        selectedPosition = 0
      )
    }
  }
}
