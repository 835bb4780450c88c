package de.daldarel.profiberaterapp.chat

import android.content.DialogInterface
import android.content.Context
import android.os.Looper
import java.time.Duration
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.chat.database.ChatItemDao
import de.daldarel.profiberaterapp.chat.database.DbChatItem
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.daldarel.profiberaterapp.contact.ChatUser
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.moshi.moshi
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Job 23: contact → chat with an agent over the chat WebSocket, kept in the chat database. */
@RunWith(RobolectricTestRunner::class)
class ChatFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    /** What the chat server received, and how it answers: Connected to a (re)connect, an agent reply to a message. */
    private val received = CopyOnWriteArrayList<JSONObject>()
    private val server = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = JSONObject(text).also { received += it }
            when (message.getString("@type")) {
                "Connect", "Reconnect" -> webSocket.send("""{"@type": "Connected", "chatToken": "${if (message.has("chatToken")) message.getString("chatToken") else "token-1"}"}""")
                "ChatMessage" -> {
                    webSocket.send("""{"@type": "Confirmation", "uid": "${message.getString("uid")}"}""")
                    webSocket.send("""{"@type": "AgentMessage", "agentName": "Anna", "pictureURL": null, "text": "Guten Tag", "bot": false}""")
                }
            }
        }
    }

    @Before
    fun setUp() {
        prefs.edit { putString(ChatUser.CHAT_USER, moshi.adapter(ChatUser::class.java).toJson(ChatUser("Max", "max@example.org"))) }
        // The device's push token from an earlier start, where Firebase Messaging keeps it.
        val options = FirebaseApp.getInstance().options
        val sender = options.gcmSenderId ?: options.applicationId.split(":")[1]
        @Suppress("DEPRECATION")
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode.toString()
        val store = FirebaseMessaging::class.java.getDeclaredMethod("getStore", Context::class.java).apply { isAccessible = true }.invoke(null, app)!!
        store.javaClass.getDeclaredMethod("saveToken", String::class.java, String::class.java, String::class.java, String::class.java).apply { isAccessible = true }.invoke(store, "", sender, "push-1", version)
        TestBackend.answer = {
            val path = it.path.orEmpty()
            when {
                path.startsWith("/chat/ws/v1") -> MockResponse().withWebSocketUpgrade(server)
                path.startsWith("/chat/rest/v1/user/history") -> TestBackend.json(
                    """{"@type": "ChatHistory", "sessions": [{"@type": "ChatSession", "start": "2026-01-01", "end": null,
                       "messages": [{"@type": "AgentTextChatMessage", "text": "Willkommen zurück"}]}]}"""
                )
                else -> null
            }
        }
    }

    @After
    fun tearDown() = TestBackend.reset()

    private fun idleUntil(what: String, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    private fun stored(): List<DbChatItem> {
        val dao = GlobalContext.get().get<ChatItemDao>()
        var items = emptyList<DbChatItem>()
        Thread { items = dao.queryAll() }.apply { start(); join() }
        return items
    }

    private fun texts(sessionId: String) = stored().filter { it.sessionId == sessionId }.mapNotNull { it.chatItem as? ChatItem.ChatMessageItem.TextItem }

    /** Opens the chat from the contact tab, as a user does. */
    private fun openChat(): Pair<MainActivity, ChatFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.changeTab(R.id.navigation_contact)
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.container).all().filterIsInstance<TextView>()
            .first { it.text == activity.getString(R.string.contact_chat_start) || it.text == activity.getString(R.string.chat_continue) }.performClick()
        idleUntil("the chat screen") { activity.supportFragmentManager.all().any { it is ChatFragment && it.isResumed } }
        return activity to activity.supportFragmentManager.all().filterIsInstance<ChatFragment>().single()
    }

    private fun send(chat: ChatFragment, text: String) {
        val views = chat.requireView().all()
        views.filterIsInstance<EditText>().single().setText(text)
        views.filterIsInstance<ImageView>().single { view -> view.drawable?.let { shadowOf(it).createdFromResId } == android.R.drawable.ic_menu_send }.performClick()
    }

    @Test
    fun startedChatSendsTheMessageAndKeepsTheAgentsReply() {
        val (_, chat) = openChat()
        chat.requireView().all().filterIsInstance<FloatingActionButton>().single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil("the new session") { prefs.getString(ChatFragment.ChatInfo.KEY, null)?.contains("\"sessionIndex\":2") == true }

        send(chat, "Hallo")
        idleUntil("the agent's reply") { texts("session_2").any { it.message == "Guten Tag" } }

        val connect = received.first { it.getString("@type") == "Connect" }
        assertEquals("Max", connect.getString("name"))
        assertEquals("push-1", connect.getString("pushToken"))
        assertEquals("Hallo", received.single { it.getString("@type") == "ChatMessage" }.getString("text"))
        idleUntil("the confirmation") { texts("session_2").single { it.message == "Hallo" }.confirmed }
        assertEquals("Anna", prefs.getAgent())
        assertTrue(stored().any { it.sessionId == "session_2" && it.chatItem is ChatItem.AgentItem })
        assertEquals("token-1", prefs.getString("CHAT_TOKEN", null))
    }

    @Test
    fun resumedSessionReconnectsWithItsTokenAndStoresTheMissedHistory() {
        prefs.edit {
            putString("CHAT_TOKEN", "token-0")
            putString(ChatFragment.ChatInfo.KEY, moshi.adapter(ChatFragment.ChatInfo::class.java).toJson(ChatFragment.ChatInfo(true, 3, System.currentTimeMillis())))
        }
        val (_, chat) = openChat()
        send(chat, "Noch da?")

        idleUntil("the history") { texts("session_3").any { it.message == "Willkommen zurück" } }
        assertEquals("token-0", received.first().getString("chatToken"))
        assertEquals("Reconnect", received.first().getString("@type"))
        val history = TestBackend.awaitRequest("GET /chat/rest/v1/user/history")!!
        assertEquals("token-0", history.getHeader("Authorization"))
    }
}
