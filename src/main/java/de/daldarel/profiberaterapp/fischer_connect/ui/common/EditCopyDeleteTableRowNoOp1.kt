package de.daldarel.profiberaterapp.fischer_connect.ui.common

/**
 * Empty callback with no arguments; invoking it does nothing and returns Unit.
 */
val EditCopyDeleteTableRowNoOp1: () -> Unit = {}
