/*
 * A washer card position callback that accepts every position and leaves all of them unused.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.profiberaterapp.fischer_connect.ui.common.Position

internal object WasherCardPositionAction : Function1<Position, Unit> {
    override fun invoke(position: Position) {
        // Position updates are ignored.
    }
}
