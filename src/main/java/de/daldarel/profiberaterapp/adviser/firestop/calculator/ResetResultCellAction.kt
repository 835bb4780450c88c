package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.widget.TableLayout
import android.widget.TextView

import de.daldarel.profiberaterapp.adviser.model.GroupOrStep

import kotlin.jvm.internal.Ref

internal class ResetResultCellAction(
    private val tableLayout: Ref.ObjectRef<TableLayout>,
    private val result: GroupOrStep.Step.Result,
) : () -> Unit {
    override fun invoke() {
        // the table layout is only set once the result table has been built
        val layout = tableLayout.element
            ?: throw UninitializedPropertyAccessException("lateinit property tableLayout has not been initialized")
        // Cells are tagged with the result id; if no cell has that tag, nothing changes, otherwise
        // a dash is shown.
        layout.findViewWithTag<TextView>(result.id)?.text = "-"
    }
}
