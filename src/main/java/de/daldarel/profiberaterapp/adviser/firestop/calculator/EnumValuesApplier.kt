/*
 * Pushes a parameter's enum values into a list adapter.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import de.daldarel.profiberaterapp.adviser.model.GroupOrStep
import de.pelnora.common.util.SimpleAdapter

/**
 * A null list clears the adapter by setting an empty list.
 */
object EnumValuesApplier : (SimpleAdapter<GroupOrStep.Step.Parameter.EnumValue>, List<GroupOrStep.Step.Parameter.EnumValue>?) -> Unit by { adapter, list ->
    adapter.setItems(list ?: emptyList())
}
