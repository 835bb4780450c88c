package de.daldarel.profiberaterapp.fischer_connect.ui.common

/**
 * Empty lambda usable wherever a () -> Unit callback is required.
 */
val PickOrShowOrDeleteNoOp2: () -> Unit = {}
