/*
 * Applies checkbox changes to a shared list of (id, checked) pairs and keeps the entries at
 * indexes 1 and 2 off while index 0 is off.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common

import androidx.compose.runtime.MutableState

internal class DuplicateDialogPlanNameGroupChanges(private val properties: MutableState<List<Pair<Int, Boolean>>>): (List<Pair<Int, Boolean>>) -> Unit {
    override fun invoke(changes: List<Pair<Int, Boolean>>) {
        // Matching is by id, so a change whose id is absent has no effect.
        val updated = properties.value.map { prop ->
            changes.find { it.first == prop.first } ?: prop
        }.toMutableList()
        // Unchecking the first option also unchecks the two options depending on it
        if(!updated[0].second){
            updated[1] = updated[1].copy(
                second = false
            )
            updated[2] = updated[2].copy(
                second = false
            )
        }
        properties.value = updated.toList()
    }
}
