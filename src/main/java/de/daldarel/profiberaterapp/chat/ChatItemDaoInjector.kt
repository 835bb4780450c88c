/*
 * Fetches a ChatItemDao from the Koin default scope of the owning component each time it is
 * called, with the given qualifier and parameters.
 */
package de.daldarel.profiberaterapp.chat

import android.content.ComponentCallbacks
import de.daldarel.profiberaterapp.chat.database.ChatItemDao
import org.koin.android.ext.android.getDefaultScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ChatItemDaoInjector(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Any {
    override fun invoke(): Any {
        // The return type is Any; callers cast it to ChatItemDao.
        return owner.getDefaultScope().get(
            clazz = ChatItemDao::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
