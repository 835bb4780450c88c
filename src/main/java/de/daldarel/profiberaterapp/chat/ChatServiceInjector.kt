/*
 * Invoking it resolves a ChatService from the owner's Koin default scope, using the supplied
 * qualifier and parameters.
 */
package de.daldarel.profiberaterapp.chat

import android.content.ComponentCallbacks
import de.daldarel.profiberaterapp.chat.services.ChatService
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ChatServiceInjector(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {
    override fun invoke(): Any {
        // Returned as Any, so a cast to ChatService is needed.
        return owner.getDefaultScope().get(
            clazz = ChatService::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
