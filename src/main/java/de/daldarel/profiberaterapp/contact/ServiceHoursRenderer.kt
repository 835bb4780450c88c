/*
 * Stores the service-hours rows and, when called with a render context, hands them to
 * ContactFragment.renderServiceHours to build the TableLayout.
 */
package de.daldarel.profiberaterapp.contact

import android.widget.TableLayout

import de.pelnora.common.util.flux.RenderContext

internal class ServiceHoursRenderer(
    private val rows: List<List<String>>,
) : (RenderContext<ContactFragment.RenderArgs, ContactFragment.State, ContactFragment.Action>) -> TableLayout {
    override fun invoke(
        render: RenderContext<ContactFragment.RenderArgs, ContactFragment.State, ContactFragment.Action>
    ): TableLayout {
        return ContactFragment.renderServiceHours(render, rows)
    }
}
