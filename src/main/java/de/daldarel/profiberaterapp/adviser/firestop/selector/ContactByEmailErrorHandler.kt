/*
 * Passes a failed contact-by-email task to the fragment's error handling.
 */
package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.Task
import de.daldarel.profiberaterapp.util.handleError
import de.pelnora.common.util.flux.ExecutionContext

class ContactByEmailErrorHandler(private val context: ExecutionContext<*, FirestopAdviserComponent.State, FirestopAdviserComponent.Action>) : (Task<*>) -> Unit {

    /**
     * Casts the context args to the firestop ExecuteArgs; any other args type throws
     * ClassCastException.
     */
    override fun invoke(task: Task<*>) = (context.args as FirestopAdviserComponent.ExecuteArgs).fragment.handleError(task)
}
