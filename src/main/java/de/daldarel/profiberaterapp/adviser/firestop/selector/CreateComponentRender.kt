/*
 * Builds the selector screen's view tree for a render context. The query overview child component
 * sits on top. Below it, a white frame holds a scrolling list of categories, a show-all block and
 * a centred spinner. The list gets its rows from genericAdapter with CategoryAdapterBinding and
 * CategoryAdapterClick. Several views are passed to onStateChanged together with a binder object,
 * and the show-all block dispatches Action.ShowAllResults when tapped. The renderer keeps no state
 * beyond the child component it is given.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.adviser.components.QueryOverviewComponent
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.Action
import de.daldarel.profiberaterapp.adviser.firestop.selector.FirestopCategoriesSearchResultComponent.State
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.flux.fluxComponent
import de.pelnora.common.util.genericAdapter
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalProgressBar
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.nestedScrollView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent

internal class CreateComponentRender(
    private val queryOverviewComponent: FluxChildComponent<QueryOverviewComponent.Action>
) : (RenderContext<Unit, State, Action>) -> View by(
    { renderContext ->
        with(renderContext) {
            verticalLayout {
                lparams(matchParent, matchParent)

                // The child component fills the width but takes only the height it needs, leaving
                // the rest of the screen to the frame below.
                fluxComponent(queryOverviewComponent).lparams(matchParent, wrapContent)

                frameLayout {
                    backgroundColorResource = R.color.white

                    nestedScrollView {
                        verticalLayout {
                            recyclerView {
                                // Scrolling is left to the surrounding NestedScrollView, so the
                                // list and the show-all block scroll together as one column.
                                isNestedScrollingEnabled = false
                                layoutManager = LinearLayoutManager(ctx)
                                genericAdapter(CategoryAdapterBinding, CategoryAdapterClick(renderContext, renderContext))
                            }.lparams(width = matchParent, height = wrapContent, weight = 1f)

                            // Tapping this block shows all results
                            verticalLayout {
                                onStateChanged(this, ShowAllResultsLayoutBinder)
                                setOnClickAction(this, Action.ShowAllResults)
                                appCompatTextView(init = ShowAllTextBinder(renderContext)).lparams(width = matchParent)
                                appCompatTextView(init = HintTextBinder(renderContext))

                                // The tint colours are set once here, and ProgressTintBinder is
                                // registered afterwards through onStateChanged.
                                horizontalProgressBar {
                                    progressTintList = ColorStateList.valueOf(ContextCompat.getColor(ctx, de.pelnora.common.R.color.colorDarkGray))
                                    progressBackgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.fischer_grey))

                                    onStateChanged(this, ProgressTintBinder)
                                }
                            }.lparams(width = wrapContent, height = wrapContent) {
                                gravity = Gravity.CENTER_HORIZONTAL
                                verticalMargin = dip(24)
                            }
                        }
                    }

                    // This spinner is added after the scroll view, so the FrameLayout draws it on
                    // top of the list, centred in the frame.
                    progressBar {
                        isIndeterminate = true
                        onStateChanged(this, IndeterminateBinder)
                    }.lparams(width = wrapContent, height = wrapContent) {
                        gravity = Gravity.CENTER
                    }

                    // The whole frame is also registered with a binder, FrameStateBinder, which
                    // receives the render context.
                    onStateChanged(this, FrameStateBinder(renderContext))
                }.lparams(matchParent, matchParent)

            }
        }
    }
)
