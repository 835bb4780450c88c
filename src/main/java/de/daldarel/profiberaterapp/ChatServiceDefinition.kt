package de.daldarel.profiberaterapp

import de.daldarel.profiberaterapp.chat.services.ChatService
import de.daldarel.profiberaterapp.chat.services.DefaultChatService
import de.daldarel.profiberaterapp.chat.services.RetrofitChatService
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.koin.core.definition.Definition

// Single
internal val ChatServiceDefinition: Definition<ChatService> = {
    DefaultChatService(
        OkHttpClient.Builder()
            .pingInterval(30, TimeUnit.SECONDS)
            .build(),
        get<RetrofitChatService>()
    )
}
