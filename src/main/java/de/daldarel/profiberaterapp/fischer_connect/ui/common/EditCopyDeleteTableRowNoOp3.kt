package de.daldarel.profiberaterapp.fischer_connect.ui.common

/**
 * Shared empty lambda; any call returns Unit without side effects.
 */
val EditCopyDeleteTableRowNoOp3: () -> Unit = {}
