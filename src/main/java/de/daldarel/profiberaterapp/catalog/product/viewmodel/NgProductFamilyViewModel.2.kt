package de.daldarel.profiberaterapp.catalog.product.viewmodel

import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.graphql.domain.GetMultipleProductDetailsByIdQuery
import de.daldarel.profiberaterapp.catalog.CategoryFilterViewModel
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.pelnora.common.feedbacksystem.android.ViewModelFragment

class NgProductFamilyViewModel {
    // UI events for portrait and landscape actions, filter handling and orientation changes
    sealed interface Event {
        /**
         * Sealed, so an exhaustive `when` over Ui events must cover every case; adding an event
         * forces each such handler to handle it.
         */
        sealed interface Ui : Event {
            data class ScreenOrientationChanged(val orientation: ViewModelFragment.ScreenOrientation) : Ui

            data class ReturnedFromBackStack(val screenOrientation: ViewModelFragment.ScreenOrientation) : Ui

            // PORTRAIT

            sealed interface Portrait : Ui {
                /**
                 * Names the filter by its position in the displayed list, while RemoveFilter names
                 * the facet element itself.
                 */
                data class RemoveFilterClicked(val index: Int) : Ui.Portrait

                data class RemoveFilter(val factFinderNgFacetElementInput: FactFinderNgFacetElementInput) : Ui.Portrait

                object RemoveAllFiltersClicked : Ui.Portrait

                data class DisplayItemClicked(val item: DisplayItem) : Ui.Portrait

                object NextVariantPage : Ui.Portrait

                data class VariantItemClicked(val articleNumber: ArticleNumber) : Ui.Portrait
            }


            // LANDSCAPE

            sealed interface Landscape : Ui {
                object NextDetailedVariantPage : Ui.Landscape

                data class OpenProductVariant(val item: GetMultipleProductDetailsByIdQuery.Product) : Ui.Landscape

                data class DetailedVariantItemClicked(val item: GetMultipleProductDetailsByIdQuery.Product) : Ui.Landscape

                object DetailedVariantDialogDismissed : Ui.Landscape
            }

            object FilterButtonClicked : Ui

            /**
             * The result is nullable, so handlers of this event must accept null.
             */
            data class OnFilterResult(val result: CategoryFilterViewModel.State.Data?) : Ui

            object BackPressed : Ui
        }
    }
}
