/*
 * Runs code on dialogController, throwing IllegalStateException when that controller is null.
 */
package de.pelnora.common.navigation

interface HasDialogController {
    val dialogController: DialogController?
    fun runOnDialogController(run: (DialogController) -> Unit) {
        run.invoke(
            checkNotNull(dialogController) {
                "DialogController must be non-null"
            }
        )
    }
}
