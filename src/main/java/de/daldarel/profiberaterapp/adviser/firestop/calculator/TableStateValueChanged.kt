/*
 * Renders the calculator's parameter and result table and keeps result values current. Each call
 * first writes the response's key-to-value map into text views tagged with those keys. Only while
 * the table has no children does it build rows from the adviser groups: input rows for parameters,
 * a spacer, then result rows. Later calls therefore only refresh values.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.view.View
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.core.text.HtmlCompat

import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep.Group
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep.Step.Parameter
import de.daldarel.profiberaterapp.adviser.model.GroupOrStep.Step.Parameter.DataType
import de.daldarel.profiberaterapp.adviser.services.CalculationResponse
import de.pelnora.common.util.extensions.appCompatEditText
import de.pelnora.common.util.extensions.appCompatTextView
import de.pelnora.common.util.flux.RenderContext
import de.pelnora.common.util.genericRecyclerView

import org.jetbrains.anko._TableLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.leftPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.space
import org.jetbrains.anko.tableRow
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.verticalPadding
import org.jetbrains.anko.wrapContent

/**
 * createComponentContext feeds the inputs, enum adapters and state bindings; renderContext is
 * passed only to the enum adapter setup.
 */
internal class TableStateValueChanged(
        private val createComponentContext: RenderContext<CalculatorFragment.RenderArgs, CalculatorFragment.State, CalculatorFragment.Action>,
        private val renderContext: RenderContext<CalculatorFragment.RenderArgs, CalculatorFragment.State, CalculatorFragment.Action>
) : (_TableLayout, Pair<CalculationResponse?, List<GroupOrStep>>) -> Unit {

    override fun invoke(tableLayout: _TableLayout, data: Pair<CalculationResponse?, List<GroupOrStep>>): Unit {
        val (result, adviserData) = data
        // create table if no children exists
        // -> this means that the `step` and `group` elements does not exists.
        //    so we required to create it.

        result?.toMap()?.let { map ->
            for ((key, value) in map) {
                with(tableLayout) {
                    // findViewWithTag returns null when no view in the table carries the key, so
                    // such keys are skipped; a null response skips the whole loop.
                    findViewWithTag<TextView>(key)?.setText(value)
                }
            }
        }

        // Rows are built only into an empty table, so repeated calls never duplicate them.
        if (tableLayout.childCount == 0) {

            // Only Group entries are rendered; top-level entries of other kinds produce nothing.
            adviserData.filterIsInstance<Group>()
                    .forEach { group ->

                        group.elements.forEach {
                            when (it) {
                                is Parameter -> {
                                    // Only NUMBER, BOOLEAN and ENUM parameters get a row; other
                                    // data types fall to the empty else branch.
                                    when (it.dataType) {
                                        DataType.NUMBER -> {
                                            tableLayout.tableRow {

                                                verticalPadding = dip(4)

                                                // Weight 1 lets the name take the width left over by
                                                // the input and the unit label.
                                                appCompatTextView(init = ParameterNameLabel(it)).layoutParams = TableRow.LayoutParams(
                                                        wrapContent,
                                                        wrapContent,
                                                        1f
                                                )

                                                // A fixed 96 dp input with 4 dp on each side keeps
                                                // the inputs in one column across rows.
                                                appCompatEditText(init = ParameterEditTextConfigurer(it, createComponentContext)).layoutParams = TableRow.LayoutParams(dip(96),
                                                        wrapContent)
                                                        .apply {
                                                            horizontalMargin = dip(4)
                                                        }

                                                appCompatTextView(init = ParameterUnitLabel(it))

                                            }
                                        }
                                        DataType.BOOLEAN, DataType.ENUM -> {
                                            tableLayout.tableRow {
                                                verticalPadding = dip(4)

                                                // Boolean and enum parameters share one layout: a
                                                // title above a list of choices, spanning the row.
                                                verticalLayout {

                                                    appCompatTextView(init = ParameterNameTitle(it))

                                                    val recyclerView = genericRecyclerView<Parameter.EnumValue>(block = EnumValueAdapterSetup(createComponentContext,
                                                            it,
                                                            this,
                                                            renderContext))
                                                    // Registers the recycler for state updates, with
                                                    // EnumValueParameterLookup as selector and
                                                    // EnumValueGridLayout as handler.
                                                    createComponentContext.onStateValueChanged(recyclerView,
                                                            EnumValueParameterLookup(it),
                                                            EnumValueGridLayout(createComponentContext))

                                                    recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
                                                }.layoutParams = TableRow.LayoutParams(
                                                        matchParent,
                                                        wrapContent,
                                                        1f
                                                )

                                            }
                                        }
                                        else -> { }
                                    }
                                }
                                is GroupOrStep.Step.Result -> {}
                                else -> { }
                            }

                        }

                        // A 24 dp spacer separates a group's parameter rows from its result rows,
                        // even when the group has no results.
                        tableLayout.space().layoutParams = TableLayout.LayoutParams(wrapContent, tableLayout.dip(24))

                        // Result rows come from group.results(), not from the Result elements
                        // skipped above, and show name, id and unit.
                        group.results().forEach { resultParam ->

                            tableLayout.tableRow {

                                appCompatTextView(init = ResultNameTextSetup(resultParam)).layoutParams = TableRow.LayoutParams(
                                        wrapContent,
                                        wrapContent,
                                        1f
                                )

                                appCompatTextView(init = ResultIdTextSetup(resultParam))

                                appCompatTextView {
                                    // The unit is parsed as legacy-mode HTML so its markup
                                    // renders; a null unit gives empty text.
                                    text = HtmlCompat.fromHtml(resultParam.unit ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)
                                    leftPadding = dip(4)
                                }
                            }
                        }

                    }
        }
    }
}
