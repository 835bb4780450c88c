/*
 * Provides a do-nothing position callback that accepts each Position and ignores it.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.ui

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position

internal object ConstructionSiteItemUILambda : (Position) -> Unit {
    override fun invoke(position: Position) { }
}
