package de.daldarel.profiberaterapp.catalog.product.viewmodel

import de.daldarel.graphql.ApolloRepository
import de.daldarel.graphql.domain.SearchFactFinderNgVariants
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.services.CatalogService
import de.daldarel.profiberaterapp.util.compose.gallery.Media
import de.pelnora.common.feedbacksystem.android.ViewModelFragment
import de.pelnora.common.feedbacksystem.coroutines.infallibleFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll

object NgProductFamilyViewModel {

    /**
     * Held on a singleton object, so one value is shared by every caller of this view model until
     * reassigned. It starts as Portrait.
     */
    var initialScreenOrientation: ViewModelFragment.ScreenOrientation = ViewModelFragment.ScreenOrientation.Portrait

    /**
     * Exceptions from request.effects go to onError and are emitted as Event.Error.RequestError,
     * so collectors receive an error event in place of the exception.
     */
    fun effects(
        request: Request,
        apolloRepository: ApolloRepository,
        catalogService: CatalogService,
        stringResource: (Int) -> String
    ): Flow<Event> = infallibleFlow(onError = { exception: Exception -> Event.Error.RequestError(exception) }) {
        // Runs the side effects of the given request and emits the resulting events
        emitAll(request.effects(stringResource, apolloRepository, catalogService))
    }

    /**
     * Events are split into Data for successful results and Error for failures, so a consumer can
     * tell them apart by type.
     */
    interface Event {

        interface Data : Event {

            /**
             * Successful process of setting up the initial state, all necessary data to display this screen is now present
             */
            data class InitCompleted(
                val displayList: List<DisplayItem>,
                val medias: List<Media>,
            ) : Data

            /**
             * Successful fetch of a single product variant
             */
            data class VariantLoaded(val productVariant: ProductVariant?) : Data

            /**
             * Successfully loaded variants search result
             */
            data class VariantsLoaded(
                val searchFactFinderResult: SearchFactFinderNgVariants.Variants,
            ) : Data

            /**
             * Triple, containing the search attribute (TemplateLabel), the title of this attribute (TemplateItem.attribute.title), id of the variant
             */
            data class DetailedVariantsLoaded(
                val detailedVariants: State.Data.DetailedVariants,
                val attributeTitles: List<Triple<String, String, String>>,
                val variants: State.Data.Variants,
            ) : Data
        }

        /**
         * Every failure from effects arrives as RequestError, which carries the caught exception.
         */
        interface Error : Event {

            /**
             * The server request for the given variant id ran into an error
             */
            data class RequestError(
                val exception: Exception,
            ) : Error
        }
    }
}
