/*
 * Creates the chat Retrofit service from a client for chatProxyBaseUrl that sends a JSON Accept
 * header and the FactFinder Basic authorization on every call.
 */
package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.chat.services.RetrofitChatService
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import retrofit2.create

// Single: Retrofit client for the chat proxy, authorized with the FactFinder credentials
internal fun RetrofitChatServiceDefinition(
    application: ProfiApplication,
    module: Module,
    chatProxyBaseUrl: String
): Definition<RetrofitChatService> = {
    with(application) {
        // The credentials are read once, when this definition runs, and are then fixed into the
        // headers map.
        module
            .retrofitWithUrl(
                chatProxyBaseUrl,
                mapOf(
                    "Accept" to "application/json",
                    "Authorization" to get<FactFinderCredentials>().basic
                )
            )
            .create()
    }
}
