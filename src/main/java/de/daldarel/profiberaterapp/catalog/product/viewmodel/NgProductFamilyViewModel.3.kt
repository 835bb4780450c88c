package de.daldarel.profiberaterapp.catalog.product.viewmodel

import android.os.Parcelable
import de.daldarel.graphql.domain.CategoryId
import de.daldarel.graphql.domain.FactFinderNgFacetElementInput
import de.daldarel.graphql.domain.Pagination
import de.daldarel.profiberaterapp.catalog.CategoryFilterViewModel
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.daldarel.profiberaterapp.catalog.product.ExpectsResult
import de.daldarel.profiberaterapp.fischer_connect.data.domain.ArticleNumber
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.NavigationAction
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.util.Equatable
import kotlinx.parcelize.Parcelize

object NgProductFamilyViewModel {

    sealed interface Request : Equatable {
        data class Init(val family: ProductFamily) : Request
        data class LoadVariants(
            val categoryId: CategoryId,
            val filters: List<FactFinderNgFacetElementInput>,
            val variantsPagination: Pagination
        ) : Request

        data class LoadNextDetailedVariantPage(
            val categoryId: CategoryId,
            val variants: State.Data.Variants,
            val filters: List<FactFinderNgFacetElementInput>,
            val detailedVariants: State.Data.DetailedVariants
        ) : Request

        data class LoadVariant(val articleNumber: ArticleNumber) : Request
    }

    interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {
        val data: Data

        @Parcelize
        data class Data(
            val family: ProductFamily,
            val displayList: List<DisplayItem> = emptyList(),
            val medias: List<Media> = emptyList(),
            val variants: Variants = Variants(),
            val detailedVariants: DetailedVariants = DetailedVariants(),
            val attributeTitles: List<Triple<String, String, String>> = emptyList(),
            val filters: List<FactFinderNgFacetElementInput> = emptyList(),
            val filterTitles: List<String> = emptyList(),
            val filtersUpdated: Boolean = false,
            val hasFacets: Boolean = false,
            val categoryFilterDialogStateData: CategoryFilterViewModel.State.Data? = null,
            val screenProperties: ScreenProperties = ScreenProperties(true, true, false),
            val screenOrientation: ViewModelFragment.ScreenOrientation = ViewModelFragment.ScreenOrientation.Portrait,
            val expectsResult: ExpectsResult = ExpectsResult(null)
        ) : Parcelable

        sealed class BackPressed : State {
            @Parcelize
            data class Portrait(override val data: Data) : BackPressed()

            @Parcelize
            data class Landscape(override val data: Data) : BackPressed()

            companion object {
                /**
                 * Picks the subclass from data.screenOrientation, so the class always matches the
                 * orientation stored in its own data. The when has no else branch, so a new
                 * orientation will not compile until it gets a case and subclass here.
                 */
                fun factory(data: Data): BackPressed =
                    when (data.screenOrientation) {
                        is ViewModelFragment.ScreenOrientation.Portrait -> Portrait(data)
                        is ViewModelFragment.ScreenOrientation.Landscape -> Landscape(data)
                    }
            }

            override val navigationAction: NavigationAction
                get() = super.navigationAction
            /**
             * Hands reduce and requests to the default implementations in State, so both
             * subclasses behave the same and differ only in their type.
             */
            override fun reduce(event: Event) = super<State>.reduce(event)
            override fun requests(): Set<Request> = super<State>.requests()
        }


    }


}
