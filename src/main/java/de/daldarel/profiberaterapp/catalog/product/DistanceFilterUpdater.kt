/*
 * Pushes the dialog state into the distance step slider on each call. It builds a range facet from
 * 0 to maxDistance and passes the current selection with it.
 */
package de.daldarel.profiberaterapp.catalog.product

import androidx.fragment.app.Fragment

import de.daldarel.profiberaterapp.catalog.model.Facet
import de.daldarel.profiberaterapp.catalog.model.FacetFilter
import de.daldarel.profiberaterapp.more.retailersearch.filter.StepSliderComponent

internal object DistanceFilterUpdater : (StepSliderComponent<Fragment>, LocalRetailerFilterDialog.State) -> Unit {
  override fun invoke(stepSlider: StepSliderComponent<Fragment>, state: LocalRetailerFilterDialog.State) {
    // No distance is selected while no coordinates are known
    val value = if (state.coordinates.isEmpty())
        null
      else
        Facet.Range.Bounds(
            minValue = state.distance.toFloat(),
            maxValue = state.maxDistance.toFloat())

    // The facet always spans 0 to maxDistance in the state's unit. With distance 25 and
    // maxDistance 100, the selection is 25..100 inside 0..100. The selection is null whenever
    // coordinates are empty.
    stepSlider.setData(FacetFilter(Facet.Range(
        displayName = "displayName",
        unit = state.unit,
        fieldName = "fieldName",
        bounds = Facet.Range.Bounds(
            minValue = 0F,
            maxValue = state.maxDistance.toFloat())), value))
  }
}
