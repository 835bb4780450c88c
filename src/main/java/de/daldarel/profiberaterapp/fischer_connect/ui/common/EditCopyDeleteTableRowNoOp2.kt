package de.daldarel.profiberaterapp.fischer_connect.ui.common

/**
 * No-argument callback whose body is empty, so calling it has no effect.
 */
val EditCopyDeleteTableRowNoOp2: () -> Unit = {}
