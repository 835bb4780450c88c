/*
 * Builds the family search result screen with Anko: a vertical column with the query overview
 * child component on top and a white frame below it. The frame stacks a scroll view and an
 * indeterminate spinner. The scroll view holds the result list and a show-all block made of two
 * texts and a horizontal progress bar. Widgets get no values at build time; each one registers a
 * listener through onStateChanged, and the show-all block sends ShowAllResults when clicked.
 */
package de.daldarel.profiberaterapp.adviser.components

import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import de.pelnora.common.util.genericAdapter
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.flux.FluxChildComponent
import de.pelnora.common.util.flux.fluxComponent
import de.pelnora.common.util.flux.RenderContext

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.horizontalProgressBar
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalMargin
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.support.v4.nestedScrollView

/**
 * Helper class to render family search result layout.
 */
internal class FamilySearchResultLayout(private val queryOverviewComponent: FluxChildComponent<QueryOverviewComponent.Action>)
    : (RenderContext<Unit, AdviserFamilySearchResultComponent.State, AdviserFamilySearchResultComponent.Action>) -> View {
    override fun invoke(
        renderContext: RenderContext<Unit, AdviserFamilySearchResultComponent.State, AdviserFamilySearchResultComponent.Action>
    ): View = with(renderContext) {
        verticalLayout {
            layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)

            // The child component spans the full width and is only as tall as its content.
            fluxComponent(queryOverviewComponent).layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
            frameLayout {
                backgroundColorResource = de.daldarel.profiberaterapp.R.color.white

                nestedScrollView {
                    verticalLayout {
                        recyclerView {
                            // Turning off nested scrolling lets the outer NestedScrollView scroll
                            // the list and the show-all block together, instead of the list
                            // scrolling on its own.
                            isNestedScrollingEnabled = false
                            layoutManager = LinearLayoutManager(renderContext.ctx)
                            // Rows are bound by FamilyResultRowBinder; the handler receives the
                            // same render context for both of its arguments.
                            genericAdapter(FamilyResultRowBinder,
                                           FamilyResultRowHandler(renderContext, renderContext))
                        }.lparams(width = matchParent, height = wrapContent, weight = 1f)
                        // The show-all block wraps its content, is centered horizontally and gets
                        // a 24 dp margin above and below.
                        verticalLayout {
                            onStateChanged(this, LayoutStateListener())
                            setOnClickAction(this, AdviserFamilySearchResultComponent.Action.ShowAllResults)
                            appCompatTextView {
                                onStateChanged(this, ShowAllResultsButtonText())
                            }.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                            appCompatTextView {
                                onStateChanged(this, ShowAllResultsButtonLabel())
                            }
                            horizontalProgressBar {
                                // The filled part of the bar is dark gray and the track is grey;
                                // the progress value itself comes from ProgressTintStateListener.
                                progressTintList = ColorStateList.valueOf(ContextCompat.getColor(renderContext.ctx, de.pelnora.common.R.color.colorDarkGray))
                                progressBackgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(renderContext.ctx, de.daldarel.profiberaterapp.R.color.fischer_grey))
                                onStateChanged(this, ProgressTintStateListener())
                            }
                        }.lparams(width = wrapContent, height = wrapContent) {
                            gravity = Gravity.CENTER_HORIZONTAL
                            verticalMargin = dip(24)
                        }
                    }
                }
                // The spinner is added after the scroll view, so the FrameLayout draws it on top,
                // centered over the list.
                progressBar {
                    isIndeterminate = true
                    onStateChanged(this, IndeterminateStateListener())
                }.lparams(width = wrapContent, height = wrapContent) {
                    gravity = Gravity.CENTER
                }

                // Unlike the child listeners, the frame's listener is given the render context.
                onStateChanged(this, FrameStateListener(renderContext))
            }.lparams(width = matchParent, height = matchParent)
        }
    }
}
