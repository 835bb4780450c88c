package de.daldarel.profiberaterapp.catalog.product.viewmodel

import android.os.Parcelable
import de.daldarel.graphql.domain.Pagination
import de.daldarel.graphql.domain.SearchFactFinderNgVariants
import de.daldarel.profiberaterapp.catalog.CategoryFilterViewModel
import de.daldarel.profiberaterapp.catalog.model.ProductFamily
import de.daldarel.profiberaterapp.catalog.product.ExpectsResult
import de.pelnora.common.feedbacksystem.FeedbackSystemState
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.util.Equatable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

class NgProductFamilyViewModel {

    /**
     * Parcelable lets a State be written into a Bundle. Equatable adds an equality contract on top
     * of FeedbackSystemState.
     */
    interface State : FeedbackSystemState<State, Event, Request>, Equatable, Parcelable {

        /**
         * Parcelize writes only the constructor properties, so any new field must be Parcelable,
         * Serializable or a primitive. Only family, detailedVariants and prevState have no default
         * and must always be passed.
         */
        @Parcelize
        data class Data(
            val family: ProductFamily,
            val images: List<Parcelable> = emptyList(),
            val pdfImages: List<Parcelable> = emptyList(),
            val variants: Variants = Variants(),
            val detailedVariants: DetailedVariants,
            val services: List<Serializable> = emptyList(),
            val documents: List<Parcelable> = emptyList(),
            val responseDocuments: List<String> = emptyList(),
            val isLoading: Boolean = false,
            val isOfflineAvailable: Boolean = false,
            val filters: CategoryFilterViewModel.State.Data? = null,
            val properties: ScreenProperties = ScreenProperties.portrait,
            val screenOrientation: ViewModelFragment.ScreenOrientation? = null,
            val prevState: ExpectsResult
        ) : Parcelable {

            @Parcelize
            data class ScreenProperties(
                val showTopBar: Boolean = true,
                val showBottomBar: Boolean = true,
                val showHamburgerMenu: Boolean = false
            ) : Parcelable {

                companion object {
                    /**
                     * Both presets keep showHamburgerMenu false. Landscape differs from portrait
                     * only by hiding the top and bottom bars.
                     */
                    val portrait = ScreenProperties(showTopBar = true, showBottomBar = true)
                    val landscape = ScreenProperties(showTopBar = false, showBottomBar = false)
                }

            }

            @Parcelize
            data class Variants(
                val items: List<SearchFactFinderNgVariants.VariantValuesObject> = emptyList(),
                val pagination: Pagination = Pagination(),
                val pageReloadRequired: Boolean = false
            ) : Parcelable

        }

    }


}
