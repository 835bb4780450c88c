package de.daldarel.profiberaterapp.adviser.firestop.selector

import bolts.CancellationToken
import bolts.Task
import de.daldarel.profiberaterapp.adviser.services.AdviserRequest
import de.pelnora.common.util.flux.ExecutionContext

class ContactByEmailSender(private val context: ExecutionContext<*, FirestopAdviserComponent.State, FirestopAdviserComponent.Action>, private val cancellationToken: CancellationToken) : (AdviserRequest) -> Task<*> {

    /**
     * Throws ClassCastException if the context args aren't FirestopAdviserComponent.ExecuteArgs.
     * cancellationToken lets the contact call be cancelled.
     */
    override fun invoke(adviserRequest: AdviserRequest) = (context.args as FirestopAdviserComponent.ExecuteArgs).adviserService.contact(adviserRequest, cancellationToken)
}
