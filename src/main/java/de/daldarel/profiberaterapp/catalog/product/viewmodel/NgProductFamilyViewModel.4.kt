package de.daldarel.profiberaterapp.catalog.product.viewmodel

import android.os.Parcelable
import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.graphql.domain.GetMultipleProductDetailsByIdQuery
import de.daldarel.graphql.domain.Page
import de.daldarel.profiberaterapp.catalog.CategoryFilterViewModel
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.daldarel.profiberaterapp.catalog.product.ExpectsResult
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

/**
 * This class has no members of its own and only groups the nested types.
 */
class NgProductFamilyViewModel {

    /**
     * Being Parcelable lets a state be written into a Bundle and restored after the view is
     * recreated.
     */
    interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        @Parcelize
        data class Data(
            val family: ProductFamily,
            val displayList: List<DisplayItem>,
            val medias: List<Media>,
            val variants: Variants,
            val detailedVariants: DetailedVariants,
            val attributeTitles: List<Triple<String, String, String>>,
            val filters: List<FactFinderNgFacetElementInput>,
            val filterTitles: List<String>,
            val filtersUpdated: Boolean,
            val hasFacets: Boolean,
            val categoryFilterDialogStateData: CategoryFilterViewModel.State.Data?,
            val screenProperties: ScreenProperties,
            val screenOrientation: ViewModelFragment.ScreenOrientation,
            val expectsResult: ExpectsResult
        ) : Parcelable {

            // Variant details loaded page by page
            @Parcelize
            data class DetailedVariants(
                val items: List<GetMultipleProductDetailsByIdQuery.Product> = emptyList(),
                val page: Page = Page(0)
            ) : Parcelable
        }
    }
}
