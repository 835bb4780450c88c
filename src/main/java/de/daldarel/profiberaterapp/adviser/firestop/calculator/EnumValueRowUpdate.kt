/*
 * Replaces the adapter's items with the parameter's enum values; a null parameter or null list
 * clears the rows by passing an empty list.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.pelnora.common.util.SimpleAdapter

internal object EnumValueRowUpdate : (SimpleAdapter<GroupOrStep.Step.Parameter.EnumValue>, GroupOrStep.Step.Parameter?) -> Unit {

    override fun invoke(adapter: SimpleAdapter<GroupOrStep.Step.Parameter.EnumValue>, parameter: GroupOrStep.Step.Parameter?) {
        adapter.setItems(parameter?.enumValues.orEmpty())
    }
}
