/*
 * Lists the product families that the adviser service returns for the request held in State, below
 * an embedded query overview of the chosen parameters. Dispatched actions reach the execute block
 * of createComponent, which sends each one to a private helper in the companion. The helpers read
 * and replace State through the store, and the render reacts to each new State. The show action
 * loads the data and makes the frame visible, while Clear drops the response and hides the frame
 * again. renderCell and renderCellWithHeader build the reusable rows; tapping a row dispatches
 * OpenProductFamily with that row's advice.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import bolts.CancellationTokenSource

import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.services.AdviceRequest
import de.daldarel.profiberaterapp.adviser.services.AdviserService
import de.daldarel.profiberaterapp.adviser.services.CategoryFixingAdvice
import de.daldarel.profiberaterapp.adviser.services.FixingAdviceResponse
import de.daldarel.profiberaterapp.configuration.firebaseFischerConfig
import de.daldarel.profiberaterapp.util.exceptions.continueWithHandlingUpdateNeeded
import de.pelnora.common.tasks.onSuccessResultTask
import de.pelnora.common.tasks.toUnitTask
import de.pelnora.common.tasks.TaskExtensions
import de.pelnora.common.util.flux.fluxComponent
import de.pelnora.common.util.genericRecyclerView
import bolts.Task
import kotlinx.parcelize.TypeParceler
import de.pelnora.common.util.NullParceler
import de.pelnora.common.util.ProcessState
import de.pelnora.common.util.ReusableComponent
import de.pelnora.common.util.extensions.appCompatImageView
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.CancellationState
import de.pelnora.common.util.extensions.getFontBold
import de.pelnora.common.util.extensions.resourceIdAttribute
import de.pelnora.common.util.extensions.dimensionValue
import de.pelnora.common.util.extensions.executeCancellableOperation
import de.pelnora.common.util.flux.ExecutionContext
import de.pelnora.common.util.flux.FluxCapacitor
import de.pelnora.common.util.flux.FluxComponent
import de.pelnora.common.util.flux.FluxDispatch
import de.pelnora.common.util.flux.HasFragment
import de.pelnora.common.util.views.picassoImageView

import kotlin.collections.emptyList
import kotlin.collections.emptyMap
import kotlin.math.roundToInt

import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.WriteWith

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.bottomPadding
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class AdviserFamilySearchResultComponent {

    companion object {

        /**
         * This is process-wide mutable state, not part of State. Every call to State.initState
         * overwrites it from the remote config, so all instances see the value loaded last. Until
         * initState has run once it stays Integer.MAX_VALUE.
         */
        var visibleAdviserCategoryResults: Int = Integer.MAX_VALUE

        /**
         * Three steps run inside one cancellable operation: read the current request from the
         * store, load the advice with the operation's token, then store the response. When the load
         * fails, the block passed to continueWithHandlingUpdateNeeded resets fixingAdviceResponse
         * to null.
         */
        private fun <F : Fragment> loadProductFamilies(context: ExecutionContext<ExecuteArgs<F>, State, Action>) =
            context.executeCancellableOperation { token ->
                context.store.read { readState ->
                    readState.request
                }
                    .onSuccessResultTask { request ->
                        context.args.adviserService.requestGroupedByCategory(request, token)
                    }
                    .onSuccessResultTask { fixingAdviceResponse ->
                        context.store.transformInBackground {
                            // Only the response is replaced. The request, the display flags and
                            // queryState keep the values they had when the transform runs.
                            it.copy(fixingAdviceResponse = fixingAdviceResponse)
                        }.toUnitTask()
                    }
                    .continueWithHandlingUpdateNeeded(
                        context.args.fragment.requireActivity()
                    ) { task ->
                        if (task.isFaulted) context.store.transformInBackground { it.copy(fixingAdviceResponse = null) } else null
                    }
            }

        /**
         * Starts the load and sets renderComponent without waiting for it, so the frame can become
         * visible before fixingAdviceResponse arrives. Neither task is returned: the function
         * yields Unit, and the execute block answers with the unit task.
         */
        private fun <F : Fragment> showAdviserFamilySearchResultComponent(
            context: ExecutionContext<ExecuteArgs<F>, State, Action>
        ) {
            loadProductFamilies(context)
            context.store.transformInBackground {
                it.copy(renderComponent = true)
            }
        }

        /**
         * Resets the response and all three display flags in one transform, which also hides the
         * frame through renderComponent. The request and queryState are left untouched. Unlike the
         * show helpers, it returns the store task, so execute hands on a task that completes after
         * the reset.
         */
        private fun <F : Fragment> clear(
            context: ExecutionContext<ExecuteArgs<F>, State, Action>
        ) = context.store.transformInBackground {
            it.copy(
                fixingAdviceResponse = null,
                renderComponent = false,
                showMoreResultsLayout = false,
                showMoreResultsClicked = false
            )
        }
            .toUnitTask()

        /**
         * Starts a background transform and drops its task. Execute therefore answers with the
         * unit task at once instead of waiting for the flag to be stored.
         */
        private fun <F : Fragment> showMoreResultsLayout(
            context: ExecutionContext<ExecuteArgs<F>, State, Action>
        ) {
            context.store.transformInBackground {
                it.copy(showMoreResultsLayout = true)
            }
        }

        /**
         * Uses transform rather than transformInBackground, but its task is discarded in the same
         * way, so the caller does not wait for the flag either.
         */
        private fun <F : Fragment> showAllResults(
            context: ExecutionContext<ExecuteArgs<F>, State, Action>
        ) {
            context.store.transform { it.copy(showMoreResultsClicked = true) }
        }

        /**
         * Builds one reusable cell: an 8 dp colored strip, then thumbnail, badge row, name,
         * marketing claim, result count and a chevron, with a 1 dp divider at the bottom. Each
         * onUpdate block runs again whenever the cell is bound to another item. For a null item
         * the text views are set to null, while the thumbnail and the click listener keep what
         * they had.
         */
        internal fun <C : CategoryFixingAdviceListItem> renderCell(
            context: ReusableComponent.ComponentContext<Context, C>,
            @ColorRes color: Int,
            dispatch: FluxDispatch<Action>
        ) =
            context.frameLayout {

                isClickable = true

                // The listener is replaced on every bind with a new one that captures the current
                // item. A recycled view therefore dispatches the advice it shows now, not the
                // advice of the item it first held.
                context.onUpdate(this) { categoryFixingAdviceListItem ->

                    when (categoryFixingAdviceListItem) {

                        null -> Unit
                        else -> setOnClickListener {
                            dispatch.dispatch(
                                Action.OpenProductFamily(
                                    categoryFixingAdviceListItem.categoryFixingAdvice
                                )
                            )
                        }
                    }
                }

                linearLayout {

                    view {
                        backgroundColorResource = color
                    }.lparams(dip(8), matchParent)

                    linearLayout {

                        padding = dip(8)
                        // The theme's selectable background gives touch feedback on the content
                        // area only. The colored strip to its left is outside this layout.
                        setBackgroundResource(
                            this.context.resourceIdAttribute(
                                android.R.attr.selectableItemBackground
                            )
                        )

                        // The preferred list item height is read as a fractional dimension and
                        // rounded to whole pixels, for example 64.4 becomes 64. The row is never
                        // shorter than this, even with short texts.
                        minimumHeight = context.ctx.dimensionValue(
                            android.R.attr.listPreferredItemHeight
                        ).roundToInt()

                        picassoImageView {
                            // Picasso's load is called only when the item has a thumbnail. With
                            // none, no load is started for this bind.
                            context.onUpdate(this) { item ->
                                item?.categoryFixingAdvice?.thumbnail?.let { load(it) }
                            }
                        }.lparams(dip(105), dip(105))

                        verticalLayout {

                            horizontalPadding = dip(4)

                            linearLayout {

                                bottomPadding = dip(4)

                                // the badge row is only shown for recommended entries
                                context.onUpdate(this) { item ->
                                    visibility =
                                        if (item is CategoryFixingAdviceListItem.RecommendationEntry) View.VISIBLE
                                        else View.GONE
                                }

                                appCompatTextView {
                                    textColorResource = R.color.colorPrimary
                                }

                                // The score badge turns the score into text with toString. A
                                // missing score, or a missing item, sets the text to null.
                                appCompatTextView {

                                    textColorResource = R.color.colorTextWhite
                                    backgroundColorResource = R.color.colorScoreRed
                                    horizontalPadding = dip(8)
                                    verticalPadding = dip(4)

                                    context.onUpdate(this) { item ->
                                        text = item?.categoryFixingAdvice?.score?.toString()
                                    }
                                }

                            }.lparams(wrapContent, wrapContent)

                            appCompatTextView {

                                // The name is shown at 17 sp in the app's bold font, larger than
                                // the other lines of the cell.
                                textSize = 17F
                                typeface = context.ctx.getFontBold()

                                context.onUpdate(this) { item ->
                                    text = item?.categoryFixingAdvice?.name
                                }
                            }

                            appCompatTextView {

                                verticalPadding = dip(4)
                                textColorResource = R.color.colorPrimary

                                context.onUpdate(this) { item ->
                                    text = item?.categoryFixingAdvice?.marketingClaim
                                }
                            }

                            appCompatTextView {

                                textColorResource = de.pelnora.common.R.color.colorTextLighter

                                // resultCount is converted to a string before it is passed to the
                                // localized template, so a count of 12 is inserted as "12". With
                                // no item the text becomes null.
                                context.onUpdate(this) { item ->
                                    text = item?.categoryFixingAdvice?.let { context.ctx.getString(R.string.adviser_product_family_result_count, it.resultCount.toString()) }
                                }
                            }

                        }.lparams(matchParent, wrapContent, 1F)

                        // The chevron keeps its natural size and is centered vertically against
                        // the taller text column and thumbnail.
                        appCompatImageView {
                            imageResource = R.drawable.ic_chevron_right
                        }.lparams {

                            width = wrapContent
                            height = wrapContent
                            gravity = Gravity.CENTER_VERTICAL
                        }

                    }.lparams(matchParent, wrapContent)

                }.lparams(matchParent, wrapContent)

                // The divider is pinned to the bottom of the frame and overlays the cell content,
                // starting 32 dp from the left edge.
                view {
                    backgroundColorResource = R.color.colorLightGray
                }.lparams(matchParent, dip(1)) {
                    leftMargin = dip(32)
                    gravity = Gravity.BOTTOM
                }
            }

        /**
         * Builds the same cell as renderCell under 32 dp of top space and a bold title label. The
         * label's background uses the same color as the cell's strip, so header and rows of one
         * section match. The cell is created through render on the same component context.
         */
        internal fun <C : CategoryFixingAdviceListItem> renderCellWithHeader(
            context: ReusableComponent.ComponentContext<Context, C>,
            @StringRes titleResource: Int,
            @ColorRes color: Int,
            dispatch: FluxDispatch<Action>
        ) =
            context.verticalLayout {

                layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                topPadding = dip(32)

                appCompatTextView {

                    setText(titleResource)

                    textColorResource = R.color.colorTextWhite
                    typeface = context.ctx.getFontBold()
                    backgroundColorResource = color
                    horizontalPadding = dip(16)
                    verticalPadding = dip(4)
                }.lparams(wrapContent, wrapContent)

                with(context) { render {
                    renderCell(this, color, dispatch)
                } }
            }


        /**
         * The render shows the QueryOverviewComponent child above the family list; this component
         * handles the loading and flag actions.
         */
        fun <F : Fragment> createComponent(
            capacitor: FluxCapacitor<Unit, ExecuteArgs<F>, State, Action>
        ): FluxComponent {
            // The lambdas, in order, create the child component, select the child's state, write
            // the child's state back into queryState and pass the child's actions on.
            val component = capacitor.createChildComponent(
                { childCapacitor: FluxCapacitor<Unit, ExecuteArgs<F>, QueryOverviewComponent.State, QueryOverviewComponent.Action> ->
                    QueryOverviewComponent.createComponent(childCapacitor, false)
                },
                { state: State -> state.queryState },
                { state: State, queryState: QueryOverviewComponent.State -> state.copy(queryState = queryState) },
                { context, action -> QueryOverviewActionHandler(context, action) ?: TaskExtensions.unit }
            )
            // Every execute branch is turned into a Task<Unit>. A helper's returned task is
            // converted. A helper that returns Unit, and any action that falls to the else branch,
            // such as OpenProductFamily or GoBack, produces the unit task.
            return capacitor.createComponent(
                render = {
                    val renderContext = this
                    frameLayout {
                        backgroundColorResource = R.color.white
                        verticalLayout {
                            fluxComponent(component).lparams(matchParent, wrapContent)
                            // A height of 0 with weight 1 makes the list fill all the space below
                            // the query overview, which only wraps its own content.
                            genericRecyclerView<CategoryFixingAdviceListItem> {
                                itemViewType(ItemViewTypeSelector(renderContext))
                                onStateChanged(this, FamilySearchItemsUpdater(renderContext))
                            }.lparams(matchParent, 0, 1f)
                        }
                        // The visibility of the whole frame, embedded overview included, follows
                        // renderComponent. It appears after the show action and disappears after
                        // Clear.
                        onStateChanged { state -> visibility = if (state.renderComponent) View.VISIBLE else View.GONE }
                    }
                },
                execute = { action ->
                    when (action) {
                        is Action.LoadProductFamilies -> loadProductFamilies(this)
                        is Action.ShowAdviserFamilySearchResultComponent -> showAdviserFamilySearchResultComponent(this)
                        is Action.Clear -> clear(this)
                        is Action.ShowAllResults -> showAllResults(this)
                        is Action.ShowMoreResultsLayout -> showMoreResultsLayout(this)
                        else -> Unit
                    }.let { result -> (result as? Task<*>)?.toUnitTask() ?: TaskExtensions.unit }
                }
            )
        }
    }

    /**
     * Five of these actions have branches in execute. GoBack and OpenProductFamily fall through to
     * else there and change nothing in this component's State.
     */
    sealed class Action : FluxComponent.Action {
        object Clear : Action()
        object LoadProductFamilies : Action()
        object ShowMoreResultsLayout : Action()
        object ShowAllResults : Action()
        object GoBack : Action()
        /**
         * Carries the advice of the tapped row; renderCell creates and dispatches it.
         */
        class OpenProductFamily(val categoryFixingAdvice: CategoryFixingAdvice) : Action()
        object ShowAdviserFamilySearchResultComponent : Action()
    }

    /**
     * Gives the helpers the hosting fragment, whose activity is passed to
     * continueWithHandlingUpdateNeeded, and the service that runs the grouped advice request.
     */
    class ExecuteArgs<F : Fragment>(
        override val fragment: F,
        val adviserService: AdviserService
    ) : HasFragment<F>

    @Parcelize
    @TypeParceler<CancellationTokenSource?, NullParceler>()
    /**
     * Holds the request, the loaded response, the display flags and queryState, the embedded
     * overview's state. The child-component lambdas in createComponent read queryState and write
     * it back with copy.
     */
    data class State(
        override val title: String,
        override val processState: ProcessState = ProcessState.Idle,
        override val cancellation: CancellationTokenSource? = null,
        val request: AdviceRequest,
        val fixingAdviceResponse: FixingAdviceResponse? = null,
        val renderComponent: Boolean = false,
        @Transient
        var queryState: QueryOverviewComponent.State =
            QueryOverviewComponent.State(emptyList(), 0),
        val showMoreResultsLayout: Boolean = false,
        val showMoreResultsClicked: Boolean = false
    ) : FluxComponent.TitledState, CancellationState<State> {

        companion object {

            /**
             * Besides building the state, this refreshes the shared visibleAdviserCategoryResults
             * from the remote config. Calling it therefore changes the limit for every instance.
             * The request starts with an empty map, and loadProductFamilies sends that map if
             * nothing replaces it first.
             */
            fun initState(context: Context): State {
                // Load config values
                visibleAdviserCategoryResults =
                    firebaseFischerConfig()
                        .visibleAdviserCategoryResults

                return State(
                    title = context.getString(R.string.adviser_product_family_result_title),
                    request = AdviceRequest(emptyMap())
                )
            }
        }

        /**
         * Satisfies CancellationState by changing only processState and cancellation. Every other
         * field keeps its value.
         */
        override fun copyState(processState: ProcessState, cancellation: CancellationTokenSource?): State =
            copy(processState = processState, cancellation = cancellation)
    }

    /**
     * All four row kinds wrap one advice. renderCell tells them apart only to show the badge row
     * for RecommendationEntry.
     */
    sealed class CategoryFixingAdviceListItem(
        val categoryFixingAdvice: CategoryFixingAdvice
    ) {
        class RecommendationEntry(categoryFixingAdvice: CategoryFixingAdvice) :
            CategoryFixingAdviceListItem(categoryFixingAdvice)

        class AlternativeEntry(categoryFixingAdvice: CategoryFixingAdvice) :
            CategoryFixingAdviceListItem(categoryFixingAdvice)

        class RecommendationHeader(categoryFixingAdvice: CategoryFixingAdvice) :
            CategoryFixingAdviceListItem(categoryFixingAdvice)

        class AlternativeHeader(categoryFixingAdvice: CategoryFixingAdvice) :
            CategoryFixingAdviceListItem(categoryFixingAdvice)
    }
}
