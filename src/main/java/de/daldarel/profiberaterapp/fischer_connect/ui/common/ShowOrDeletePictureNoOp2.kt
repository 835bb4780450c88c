package de.daldarel.profiberaterapp.fischer_connect.ui.common

/**
 * Does nothing when invoked; a fixed empty () -> Unit value.
 */
val ShowOrDeletePictureNoOp2: () -> Unit = {}
