/*
 * Callback with no arguments that does nothing and returns Unit when invoked.
 */
package de.daldarel.profiberaterapp.scanner

private object SelectBuildingNoOp : () -> Unit {
    override operator fun invoke() = Unit
}
