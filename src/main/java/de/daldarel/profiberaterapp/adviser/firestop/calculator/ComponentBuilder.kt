/*
 * Builds the calculator screen inside a coordinator: a header frame, a scrolling result table and
 * a small footer text, with a progress bar centered above them. State bindings rebuild the table
 * from the response, scroll to the end on BOTTOM and show the bar while waiting for the adviser.
 * Scrolling writes UNDEFINED back to scrollState, and the built table is stored in the holder for
 * the reset action.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.view.Gravity
import android.view.View
import android.widget.TableLayout

import androidx.core.widget.NestedScrollView

import de.pelnora.common.R
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.extensions.navigationItemFrameLayout
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.views.fixedAspectRatioFrameLayout

import kotlin.jvm.internal.Ref

import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.tableLayout
import org.jetbrains.anko.tableRow
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.design.coordinatorLayout
import org.jetbrains.anko.support.v4.nestedScrollView

internal class ComponentBuilder(private val tableLayout: Ref.ObjectRef<TableLayout>) {
    operator fun invoke(renderContext: RenderContext<CalculatorFragment.RenderArgs, CalculatorFragment.State, CalculatorFragment.Action>) = renderContext.navigationItemFrameLayout {
        coordinatorLayout {
            id = R.id.snackbar_container

            verticalLayout {

                fixedAspectRatioFrameLayout {}

                // Weight 1 gives the scroll view all the height left between the header frame and
                // the footer text.
                nestedScrollView {
                    // Any manual scrolling makes the stored scroll position undefined
                    setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ -> renderContext.dispatch(CalculatorFragment.Action.ChangeScrollState(CalculatorFragment.ScrollState.UNDEFINED)) })
                    // The scroll listener also fires for this programmatic fullScroll, so the
                    // stored value drops back to UNDEFINED and a later BOTTOM counts as a new
                    // value again.
                    renderContext.onStateValueChanged(this, CalculatorFragment.State::scrollState) { view, scrollState ->
                        if (scrollState == CalculatorFragment.ScrollState.BOTTOM) view.fullScroll(View.FOCUS_DOWN)
                    }

                    // Storing the table in the holder lets the reset action reach it.
                    tableLayout.element = tableLayout {
                        horizontalPadding = dip(16)
                        // Old rows are removed first so each response replaces the table instead
                        // of adding to it; a null response or null entries leave it empty.
                        renderContext.onStateValueChanged(this, CalculatorFragment.State::response) { view, response ->
                            view.removeAllViews()
                            // Each row gets the description, one symbol cell per column result,
                            // then the hints, so a row with three results has five cells.
                            response?.entries?.matrixRowContents?.forEach { matrixRowContent ->
                                view.tableRow {
                                    textView(matrixRowContent.rowDescription) {
                                        gravity = Gravity.CENTER_VERTICAL
                                        // Only end padding, separating the description from the
                                        // symbol cells.
                                        setPadding(0, 0, dip(16), 0)
                                    }
                                    matrixRowContent.columnResults.forEach { columnResult ->
                                        textView(columnResult.result.symbol)
                                    }
                                    textView(matrixRowContent.hints)
                                }
                            }
                        }
                    }.lparams(width = matchParent)
                }.lparams(width = matchParent, height = wrapContent, weight = 1f)

                appCompatTextView {
                    gravity = Gravity.END
                    textSize = 8F
                }.lparams(width = matchParent, height = wrapContent)
            }.lparams(width = matchParent, height = matchParent)
        }.lparams(width = matchParent, height = matchParent)

        // Adds a loading indicator that is shown when the adviser is processing requests
        progressBar {
            isIndeterminate = true
            // GONE rather than INVISIBLE, so the bar takes no space while idle.
            renderContext.onStateChanged(this) { view, state ->
                view.visibility = if (state.isWaitForAdviser) View.VISIBLE else View.GONE
            }
        }.lparams(width = wrapContent, height = wrapContent) {
            gravity = Gravity.CENTER
        }
    }
}
