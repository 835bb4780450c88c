/*
 * Maps a site hierarchy area to its display label by reading the current value of its name.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui.common

import de.daldarel.profiberaterapp.fischer_connect.documentation.data.domain.CmcdSiteHierarchyArea

internal object MoveFirestopDocumentAreaName: (CmcdSiteHierarchyArea) -> String {
    override fun invoke(area: CmcdSiteHierarchyArea): String {
        return area.name.value
    }
}
