/*
 * Copies the box's maximum constraints into the shared size state on each invocation, so anything
 * reading that state sees the latest bounds. The composer and int arguments are not used.
 */
package de.daldarel.profiberaterapp.util.compose

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size

/**
 * Stores the maximum constraints of the surrounding box as the shape size.
 */
internal class SwipeMenuShapeSizeContent(
  private val shapeSize: MutableState<Size>
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {

  override operator fun invoke(
    scope: BoxWithConstraintsScope,
    composer: Composer,
    int: Int
  ) {
    // If a dimension is unbounded, its maximum is Int.MAX_VALUE, which becomes about 2.1e9f here.
    shapeSize.value = Size(scope.constraints.maxWidth.toFloat(), scope.constraints.maxHeight.toFloat())
  }
}
