package de.daldarel.profiberaterapp.fischer_connect.ui.common

/**
 * Empty no-argument callback; calling it changes no state at all.
 */
val ShowOrDeletePictureNoOp1: () -> Unit = {}
