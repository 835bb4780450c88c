/*
 * Handles selection of an area: the area's rooms from the held list are published to shared state,
 * and the chosen area becomes the selected one.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common

import androidx.compose.runtime.MutableState

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchyArea
import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchyRoom

internal class MoveFirestopDocumentAreaSelected(private val areas: List<CmcdSiteHierarchyArea>,
                                                private val rooms: MutableState<List<CmcdSiteHierarchyRoom>?>,
                                                private val selectedArea: MutableState<CmcdSiteHierarchyArea>,
): (CmcdSiteHierarchyArea) -> Unit {
    override fun invoke(area: CmcdSiteHierarchyArea) {
        // Show the rooms of the matching area, or none if it is not in the list
        rooms.value = areas.firstOrNull { it.id == area.id }?.rooms
        selectedArea.value = area
    }
}
