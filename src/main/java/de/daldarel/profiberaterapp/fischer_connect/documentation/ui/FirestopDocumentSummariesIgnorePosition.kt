/*
 * A stateless callback that accepts a Position, discards it and does nothing.
 */
package de.daldarel.profiberaterapp.fischer_connect.documentation.ui

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position

object FirestopDocumentSummariesIgnorePosition: (Position) -> Unit {
    override fun invoke(position: Position) {}
}
