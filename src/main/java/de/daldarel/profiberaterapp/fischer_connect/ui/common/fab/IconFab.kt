/*
 * Defines the fixed set of floating action button icons, each mapping to a drawable resource id
 * that the Fab composables load with painterResource.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.common.fab

import de.daldarel.profiberaterapp.R

/**
 * Sealed, so a when over IconFab can cover its five objects without an else branch.
 */
sealed interface IconFab {
    val drawable: Int

    object Plus : IconFab {
        override val drawable: Int
            get() = R.drawable.ic_plus
    }

    object Edit : IconFab {
        override val drawable: Int
            get() = R.drawable.ic_edit
    }

    object Delete : IconFab {
        override val drawable: Int
            get() = R.drawable.ic_delete
    }

    object Share : IconFab {
        override val drawable: Int
            get() = R.drawable.ic_share
    }

    object Print : IconFab {
        override val drawable: Int
            get() = R.drawable.ic_printer
    }
}
