package de.daldarel.profiberaterapp.fischer_connect.ui.common

/**
 * No-argument callback that does nothing when invoked; returns Unit.
 */
val PickOrShowOrDeleteNoOp1: () -> Unit = {}
