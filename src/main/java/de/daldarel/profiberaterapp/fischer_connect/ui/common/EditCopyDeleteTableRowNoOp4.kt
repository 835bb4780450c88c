package de.daldarel.profiberaterapp.fischer_connect.ui.common

/**
 * Empty no-argument function value that ignores every invocation.
 */
val EditCopyDeleteTableRowNoOp4: () -> Unit = {}
