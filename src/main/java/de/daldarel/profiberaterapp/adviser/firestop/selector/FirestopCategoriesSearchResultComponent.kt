/*
 * Shows the firestop categories that an adviser service returns for the current request, as a list
 * split into a highlighted recommendation section and an alternatives section. Dispatched actions
 * reach the execute block, which runs local extension functions that read and transform the shared
 * State through the store. Showing the component starts a load. The load builds a request from the
 * stored AdviceRequest and firestopRequestType, calls the service, and stores the response in
 * State. The render block builds a recycler view with one cell type per list item class and hides
 * the whole frame until renderComponent is set.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import bolts.CancellationTokenSource
import bolts.Task

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.components.QueryOverviewComponent
import de.daldarel.profiberaterapp.adviser.services.AdviceRequest
import de.daldarel.profiberaterapp.adviser.services.AdviserService
import de.daldarel.profiberaterapp.adviser.services.FirestopAdvisedCategoriesResponse
import de.daldarel.profiberaterapp.adviser.services.FirestopAdvisedCategory
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.util.exceptions.continueWithHandlingUpdateNeeded
import de.pelnora.common.tasks.onSuccessResult
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.CancellationState
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.extensions.executeCancellableOperation
import de.pelnora.common.util.extensions.getFontBold
import de.pelnora.common.util.extensions.rippleForeground
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDispatch
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.views.picassoImageView

import kotlin.math.roundToInt

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.TypeParceler

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent
import android.view.View
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.util.genericRecyclerView

/**
 * Groups the actions, list item types, state and factory of the firestop category result screen;
 * the class itself has no members.
 */
class FirestopCategoriesSearchResultComponent {

    /**
     * Actions that execute handles by calling local functions; OpenProductFamily and GoBack fall
     * into its else branch and complete with a unit task there.
     */
    sealed class Action : FluxComponent.Action {
        /**
         * Shows the FirestopCategoriesSearchResultComponent
         */
        object ShowFirestopCategoriesSearchResultComponent : Action()

        /**
         * Load the results.
         */
        object LoadProductFamilies : Action()

        /**
         * Open the given category.
         */
        class OpenProductFamily(val firestopAdvisedCategory: FirestopAdvisedCategory) : Action()

        /**
         * Reset the search state.
         */
        object Clear : Action()

        /**
         * Show all results.
         */
        object ShowAllResults : Action()

        /**
         * Go back.
         */
        object GoBack : Action()

        /**
         * Sets the showMoreResultsLayout status to true
         */
        object ShowMoreResultsLayout : Action()
    }

    /**
     * Rows of the result list, each wrapping one category. Header variants draw a coloured title
     * band above their cell. Entry variants draw the plain cell. Recommendation rows use
     * colorFischerRed, alternative rows use colorScoreDark.
     */
    sealed class CategoryFixingAdviceListItem(val firestopAdvisedCategory: FirestopAdvisedCategory) {

        class RecommendationHeader(firestopAdvisedCategory: FirestopAdvisedCategory) : CategoryFixingAdviceListItem(firestopAdvisedCategory)

        class RecommendationEntry(firestopAdvisedCategory: FirestopAdvisedCategory) : CategoryFixingAdviceListItem(firestopAdvisedCategory)

        class AlternativeHeader(firestopAdvisedCategory: FirestopAdvisedCategory) : CategoryFixingAdviceListItem(firestopAdvisedCategory)

        class AlternativeEntry(firestopAdvisedCategory: FirestopAdvisedCategory) : CategoryFixingAdviceListItem(firestopAdvisedCategory)
    }

    /**
     * Besides the parcelable defaults, nullable CancellationTokenSource values are parcelled
     * through NullParceler.
     */
    @Parcelize
    @TypeParceler<CancellationTokenSource?, NullParceler>()
    /**
     * queryState is the only var here; every other change goes through copy inside store.transform
     * or transformInBackground.
     */
    data class State(
        override val title: String,
        override val processState: ProcessState = ProcessState.Idle,
        override val cancellation: CancellationTokenSource? = null,
        val request: AdviceRequest,
        val firestopRequestType: String,
        @Transient
        val cancellationTokenSource: CancellationTokenSource? = null,
        val firestopAdvisedCategoriesResponse: FirestopAdvisedCategoriesResponse? = null,
        val renderComponent: Boolean = false,
        @Transient
        var queryState: QueryOverviewComponent.State = QueryOverviewComponent.State(emptyList(), 0),
        val showMoreResultsLayout: Boolean = false,
        val showMoreResultsClicked: Boolean = false
    ) : FluxComponent.TitledState, CancellationState<State> {
        // Changes only processState and cancellation, so the request, response and display flags
        // survive a process state update.
        override fun copyState(processState: ProcessState, cancellation: CancellationTokenSource?): State =
            copy(processState = processState, cancellation = cancellation)

        companion object {

            fun initState(context: Context, processType: String): State {
                // Side effect: writes the configured result count into the companion field, which
                // all states and components share, so the most recent initState call wins.
                visibleAdviserCategoryResults = firebaseFischerConfig().visibleAdviserCategoryResults

                // Starts idle, with an empty request map, no response and the component hidden;
                // only the title and the request type come from the arguments.
                return FirestopCategoriesSearchResultComponent.State(
                    context.getString(R.string.adviser_product_family_result_title), request = AdviceRequest(emptyMap()), firestopRequestType = processType)
            }
        }
    }

    /**
     * fragment supplies the activity used when a load fails with an update-needed condition;
     * adviserService performs the category request.
     */
    class ExecuteArgs<F : Fragment>(override val fragment: F, val adviserService: AdviserService) : HasFragment<F>

    companion object {

        /**
         * Keeps Integer.MAX_VALUE until State.initState copies the configured value from
         * firebaseFischerConfig.
         */
        var visibleAdviserCategoryResults: Int = Integer.MAX_VALUE

        /**
         * Defines the action handlers and cell builders as local extensions, so they can use the
         * generic fragment type F, then hands render and execute to the capacitor.
         */
        fun <F : Fragment> createComponent(capacitor: FluxCapacitor<Unit, ExecuteArgs<F>, State, Action>): FluxComponent {

            // Reads the request with the firestop type id added, then queries the service with the
            // cancellation token and stores the response. Each onSuccess step runs only if the
            // step before succeeded, so a failed read or a failed request never overwrites the
            // stored response with a partial one.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.loadProductFamilies(): Task<Unit> =
                executeCancellableOperation { token ->
                    store.read { it.request.requestWithFirestopTypeId(it.firestopRequestType) }
                        .onSuccessResultTask { request -> args.adviserService.selectorRequestGroupedByCategory(request, token) }
                        .onSuccessResult { response ->
                            store.transform { it.copy(firestopAdvisedCategoriesResponse = response) }
                        }
                        .continueWithHandlingUpdateNeeded(args.fragment.requireActivity()) {
                            // A failed load sets the response to null instead of keeping an
                            // earlier one.
                            if (it.isFaulted) store.transform { it.copy(firestopAdvisedCategoriesResponse = null) }
                            // Maps every outcome, success or failure, to Unit, so the returned
                            // task is a Task<Unit>.
                            Unit
                        }
                }

            /**
             * Loads the categories from the service and shows this component.
             */
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.showFirestopCategoriesSearchResultComponent() {
                // The load task is not awaited; renderComponent can become true before the
                // response arrives, so the list can show while a request is still running.
                loadProductFamilies()
                store.transformInBackground { it.copy(renderComponent = true) }
            }

            // Resets the query data only. renderComponent, showMoreResultsLayout and
            // showMoreResultsClicked keep their values, so a visible component stays visible with
            // an empty response.
            fun ExecutionContext<ExecuteArgs<F>, State, Action>.clear(): Task<Unit> =
                store.transformInBackground {
                    it.copy(request = AdviceRequest(emptyMap()), firestopRequestType = "", firestopAdvisedCategoriesResponse = null, queryState = QueryOverviewComponent.State(emptyList(), 0))
                }.toUnitTask()

            fun ExecutionContext<ExecuteArgs<F>, State, Action>.showAllResults() {
                // Runs synchronously and returns Unit, so execute completes this action with
                // TaskExtensions.unit.
                store.transform { it.copy(showMoreResultsLayout = false, showMoreResultsClicked = true) }
            }

            fun ExecutionContext<ExecuteArgs<F>, State, Action>.showMoreResultsLayout() {
                // The background transform's task is discarded; execute finishes before the flag
                // is actually set.
                store.transformInBackground { it.copy(showMoreResultsLayout = true) }
            }

            // HELPER to render without a header
            fun <C : CategoryFixingAdviceListItem> ReusableComponent.ComponentContext<Context, C>.renderCell(
                @ColorRes color: Int,
                dispatcher: FluxDispatch<Action>
            ): FrameLayout = frameLayout {
                // The cell is clickable as a whole, and its ripple comes from the inner row.
                isClickable = true
                onUpdate { item ->
                    item?.let {
                        // The listener is replaced on every bind and captures that bind's item, so
                        // a recycled cell opens the category it currently shows.
                        setOnClickListener {
                            // The OpenProductFamily dispatch is posted through the view with a 100
                            // ms delay rather than sent inside the click callback.
                            postDelayed({
                                dispatcher.dispatch(Action.OpenProductFamily(item.firestopAdvisedCategory))
                            }, 100L)
                        }
                    }
                }

                // Lays out horizontally an 8 dp colour bar, then the content row filling the
                // remaining width.
                linearLayout {
                    // colored bar on the left side of the cell
                    view {
                        backgroundColorResource = color
                    }.lparams(width = dip(8), height = matchParent)
                    linearLayout {
                        padding = dip(8)
                        // Takes the theme's listPreferredItemHeight dimension and rounds it to
                        // whole pixels, so short entries still get a standard list row height.
                        minimumHeight = this@renderCell.ctx.dimensionValue(android.R.attr.listPreferredItemHeight).roundToInt()
                        rippleForeground()

                        // Loads the thumbnail only when the category has one; the image view stays
                        // 105 by 105 dp either way.
                        picassoImageView {
                            onUpdate { item ->
                                item?.firestopAdvisedCategory?.thumbnail?.let { load(it) }
                            }
                        }.lparams(dip(105), dip(105))

                        // weight 1 lets this text column take all the space left between the
                        // thumbnail and the chevron.
                        verticalLayout {
                            horizontalPadding = dip(4)
                            appCompatTextView {
                                textSize = 17f
                                typeface = this@renderCell.ctx.getFontBold()
                                onUpdate { item ->
                                    text = item?.firestopAdvisedCategory?.name
                                }
                            }

                            appCompatTextView {
                                textColorResource = R.color.colorPrimary
                                verticalPadding = dip(4)
                                onUpdate { item ->
                                    text = item?.firestopAdvisedCategory?.marketingClaim
                                }
                            }

                            // Caption naming the section for entry rows. A header row also renders
                            // this cell, with a header item, and gets null here, because its band
                            // above already carries the same string.
                            appCompatTextView {
                                textColorResource = de.pelnora.common.R.color.colorTextLighter
                                onUpdate { item ->
                                    text = when (item) {
                                        is CategoryFixingAdviceListItem.RecommendationEntry -> this@renderCell.ctx.getString(R.string.adviser_category_highlights)
                                        is CategoryFixingAdviceListItem.AlternativeEntry -> this@renderCell.ctx.getString(R.string.adviser_category_alternatives)
                                        else -> null
                                    }
                                }
                            }
                        }.lparams(width = matchParent, weight = 1f, height = wrapContent)

                        appCompatImageView {
                            imageResource = R.drawable.ic_chevron_right
                        }.lparams {
                            gravity = Gravity.CENTER_VERTICAL
                        }
                    }.lparams(matchParent, wrapContent)

                }.lparams(matchParent, wrapContent)

                // A 1 dp divider pinned to the bottom of the frame, inset 32 dp from the left so
                // it starts past the colour bar.
                view {
                    backgroundColorResource = R.color.colorLightGray
                }.lparams(matchParent, dip(1)) {
                    leftMargin = dip(32)
                    gravity = Gravity.BOTTOM
                }
            }

            // HELPER to render with a header
            fun <C : CategoryFixingAdviceListItem> ReusableComponent.ComponentContext<Context, C>.renderCellWithHeader(
                @StringRes titleResource: Int,
                @ColorRes color: Int,
                dispatcher: FluxDispatch<Action>
            ): LinearLayout = verticalLayout {
                // The 32 dp top padding separates a new section from the rows above it; the band
                // and the cell below share the same colour resource.
                topPadding = dip(32)
                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)

                appCompatTextView {
                    textResource = titleResource
                    textColorResource = R.color.colorTextWhite
                    typeface = this@renderCellWithHeader.ctx.getFontBold()
                    backgroundColorResource = color
                    horizontalPadding = dip(16)
                    verticalPadding = dip(4)
                }.lparams(width = wrapContent)

                // Nests an ordinary cell under the band, so a header row shows both the section
                // title and its first category.
                render { renderCell(color, dispatcher) }
            }

            return capacitor.createComponent(
                render = {
                    val dispatcher: FluxDispatch<Action> = this
                    val renderContext = this
                    frameLayout {
                        // A white background keeps the list area opaque over whatever lies beneath
                        // the component.
                        backgroundColorResource = R.color.white
                        genericRecyclerView<CategoryFixingAdviceListItem> {
                            // Maps each item class to its own cell type, so header rows and entry
                            // rows are recycled separately and never rebound into the other
                            // layout.
                            itemViewType { item ->
                                when (item) {
                                    is CategoryFixingAdviceListItem.RecommendationHeader -> cell(CategoryFixingAdviceListItem.RecommendationHeader::class) {
                                        renderCellWithHeader(R.string.adviser_category_highlights, R.color.colorFischerRed, dispatcher)
                                    }
                                    is CategoryFixingAdviceListItem.AlternativeHeader -> cell(CategoryFixingAdviceListItem.AlternativeHeader::class) {
                                        renderCellWithHeader(R.string.adviser_category_alternatives, R.color.colorScoreDark, dispatcher)
                                    }
                                    is CategoryFixingAdviceListItem.RecommendationEntry -> cell(CategoryFixingAdviceListItem.RecommendationEntry::class) {
                                        renderCell(R.color.colorFischerRed, dispatcher)
                                    }
                                    is CategoryFixingAdviceListItem.AlternativeEntry -> cell(CategoryFixingAdviceListItem.AlternativeEntry::class) {
                                        renderCell(R.color.colorScoreDark, dispatcher)
                                    }
                                }
                            }
                            onStateChanged(this, StateChangeHandler(renderContext))
                        }
                        // The frame stays GONE until renderComponent is true. Only
                        // showFirestopCategoriesSearchResultComponent sets the flag, and clear
                        // leaves it alone.
                        onStateChanged { state -> visibility = if (state.renderComponent) View.VISIBLE else View.GONE }
                    }
                },
                execute = { action ->
                    when (action) {
                        // Load and Clear return tasks and become Task<Unit>.
                        // ShowFirestopCategoriesSearchResultComponent, ShowAllResults and
                        // ShowMoreResultsLayout return Unit, so the safe cast fails and
                        // TaskExtensions.unit is returned instead.
                        Action.ShowFirestopCategoriesSearchResultComponent -> showFirestopCategoriesSearchResultComponent()
                        Action.LoadProductFamilies -> loadProductFamilies()
                        Action.Clear -> clear()
                        Action.ShowAllResults -> showAllResults()
                        Action.ShowMoreResultsLayout -> showMoreResultsLayout()
                        else -> Unit
                    }.let { result -> (result as? Task<*>)?.toUnitTask() ?: TaskExtensions.unit }
                }
            )
        }
    }
}
