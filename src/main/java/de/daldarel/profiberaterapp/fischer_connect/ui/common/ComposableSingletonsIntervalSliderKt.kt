/*
 * Supplies a preview of IntervalSlider with four sample intervals, the second one selected and
 * value changes ignored.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common

import androidx.compose.runtime.Composable

/**
 * currentValue is built as a new instance with the same texts as the second entry rather than
 * taken from the list.
 */
internal object ComposableSingletonsIntervalSliderKt {
  /* [ComposableLambdaImpl(1016282555, false)]*/
  internal val intervalSliderPreview: @Composable () -> Unit =/*ComposableLambdaImpl*/{
    IntervalSlider(
      intervals = listOf(
        PreviewSliderInterval("Erster", "1", "Erste Beschreibung"),
        PreviewSliderInterval("Zweiter", "2", "Zweite Beschreibung"),
        PreviewSliderInterval("Dritter", "3", "Dritte Beschreibung"),
        PreviewSliderInterval("Vierter", "4", "Vierte Beschreibung")
      ),
      currentValue = PreviewSliderInterval("Zweiter", "2", "Zweite Beschreibung"),
      onValueChanged = {}
    )
  }
}
