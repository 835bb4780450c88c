/*
 * Drives the chat from the contact tab through MainActivity against TestBackend. TestBackend
 * upgrades chat socket requests to the scripted listener held in server, and serves the chat
 * history and its PDF over REST. The listener records every JSON frame the app sends and answers
 * connects, messages and hang-ups the way an agent would. Tests put the user, the session info and
 * the chat token into default shared preferences before opening the chat. They then follow effects
 * into those preferences, the chat item database (read through stored) and the dialogs that end a
 * chat. openChat, send and answer mirror the taps a user makes, and every wait goes through
 * idleUntil, so a timeout names the step that hung.
 */
package de.daldarel.profiberaterapp.chat

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.chat.database.ChatItemDao
import de.daldarel.profiberaterapp.chat.database.DbChatItem
import de.daldarel.profiberaterapp.chat.model.ChatItem
import de.daldarel.profiberaterapp.contact.ChatUser
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.util.extensions.copy
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Contact → chat with an agent over the chat WebSocket, kept in the chat database. */
@RunWith(RobolectricTestRunner::class)
class ChatFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    /**
     * Robolectric's application for the current test, resolved anew on each access.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Default shared preferences hold ChatUser.CHAT_USER, ChatFragment.ChatInfo.KEY and
     * "CHAT_TOKEN", the keys the tests set and read.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    /** What the chat server received, and how it answers: Connected to a (re)connect, an agent reply to a message. */
    private val received = CopyOnWriteArrayList<JSONObject>()
    /**
     * Written on the mock server's socket thread and read on the test thread, hence volatile. It
     * stays null until the app has sent its first frame.
     */
    @Volatile private var socket: WebSocket? = null
    /**
     * A first frame of type Connect gets the new token "token-1". A Reconnect gets back the
     * chatToken it carried, so tests can tell a fresh connect from a resumed one.
     */
    private val server = object : WebSocketListener() {
        override fun onMessage(webSocket: WebSocket, text: String) {
            socket = webSocket
            val message = JSONObject(text).also { received += it }
            when (message.getString("@type")) {
                "Connect", "Reconnect" -> webSocket.send("""{"@type": "Connected", "chatToken": "${if (message.has("chatToken")) message.getString("chatToken") else "token-1"}"}""")
                "ChatMessage" -> {
                    // Confirms the message by its uid before the agent replies, which lets the app
                    // mark the sent text as confirmed.
                    webSocket.send("""{"@type": "Confirmation", "uid": "${message.getString("uid")}"}""")
                    webSocket.send("""{"@type": "AgentMessage", "agentName": "Anna", "pictureURL": null, "text": "Guten Tag", "bot": false}""")
                }
                "HangUp" -> webSocket.send("""{"@type": "HungUp", "message": null}""")
            }
        }
    }

    /**
     * Saves the push token "push-1" into Firebase Messaging's internal store through reflection,
     * so the app's Connect frame carries it. The sender id falls back to the second ':'-separated
     * part of the application id when gcmSenderId is null.
     */
    @Before
    fun setUp() {
        // The device's push token from an earlier start, where Firebase Messaging keeps it.
        val options = FirebaseApp.getInstance().options
        val sender = options.gcmSenderId ?: options.applicationId.split(":")[1]
        @Suppress("DEPRECATION")
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionCode.toString()
        val store = FirebaseMessaging::class.java.getDeclaredMethod("getStore", Context::class.java).apply { isAccessible = true }.invoke(null, app)!!
        store.javaClass.getDeclaredMethod("saveToken", String::class.java, String::class.java, String::class.java, String::class.java).apply { isAccessible = true }.invoke(store, "", sender, "push-1", version)
        // The PDF path is checked before the history path because "/chat/rest/v1/user/history" is
        // also a prefix of the PDF path. Any other path gets null.
        TestBackend.answer = {
            val path = it.path.orEmpty()
            when {
                path.startsWith("/chat/ws/v1") -> MockResponse().withWebSocketUpgrade(server)
                path.startsWith("/chat/rest/v1/user/history/pdf") -> MockResponse().setHeader("Content-Type", "application/pdf").setBody("%PDF-1.4 transcript")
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

    /**
     * Fails the test with the given description instead of waiting on silently once
     * ScreenProbe.idleUntil gives up.
     */
    private fun idleUntil(what: String, condition: () -> Boolean) = check(ScreenProbe.idleUntil(condition)) { "timed out waiting for $what" }

    /**
     * Runs the DAO query on a new thread and joins it. join makes the assigned list visible here
     * and keeps the call synchronous for the caller.
     */
    private fun stored(): List<DbChatItem> {
        val dao = GlobalContext.get().get<ChatItemDao>()
        var items = emptyList<DbChatItem>()
        Thread { items = dao.queryAll() }.apply { start(); join() }
        return items
    }

    /**
     * Only the text messages stored for one session; agent, image and audio items are dropped.
     */
    private fun texts(sessionId: String) = stored().filter { it.sessionId == sessionId }.mapNotNull { it.chatItem as? ChatItem.ChatMessageItem.TextItem }

    /** Taps the contact tab and its chat entry, as a user does; [enterName] fills in and confirms the name dialog. */
    private fun openChat(enterName: (MainActivity) -> Unit = {}): Pair<MainActivity, ChatFragment> {
        // A fresh activity per call; any state the chat finds comes from the preferences and the
        // database.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<View>(R.id.navigation_contact).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Taps whichever entry the contact screen shows, starting a chat or continuing one, since
        // the label depends on the stored chat state.
        ScreenProbe.views(activity.findViewById(R.id.container)).filterIsInstance<TextView>()
            .first { it.text == activity.getString(R.string.contact_chat_start) || it.text == activity.getString(R.string.chat_continue) }.performClick()
        enterName(activity)
        // Waits for the resumed chat screen; enterName runs first because the name dialog can
        // stand before it.
        idleUntil("the chat screen") { ScreenProbe.fragments(activity).any { it is ChatFragment && it.isResumed } }
        return activity to ScreenProbe.fragments(activity).filterIsInstance<ChatFragment>().single()
    }

    /** Waits for an alert dialog other than [previous] and taps its [button]. */
    private fun answer(previous: Dialog?, button: Int): Dialog {
        // The latest dialog may still be the one answered just before, so the wait only ends for a
        // different, showing alert dialog.
        idleUntil("a dialog") { ShadowDialog.getLatestDialog().let { it !== previous && it is AlertDialog && it.isShowing } }
        return (ShadowDialog.getLatestDialog() as AlertDialog).also { it.getButton(button).performClick() }
    }

    /** A named user with an active session 3, as a chat left open before. */
    private fun storeActiveSession() = prefs.edit {
        // A stored name and mail, so the chat opens without asking for the user.
        putString(ChatUser.CHAT_USER, moshi.adapter(ChatUser::class.java).toJson(ChatUser("Max", "max@example.org")))
        // Marks session 3 as active with the current time; the tests later look for "sessionIndex"
        // and "isActive" in this JSON.
        putString(ChatFragment.ChatInfo.KEY, moshi.adapter(ChatFragment.ChatInfo::class.java).toJson(ChatFragment.ChatInfo(true, 3, System.currentTimeMillis())))
    }

    private fun send(chat: ChatFragment, text: String) {
        // The chat view must contain exactly one text field, and exactly one image whose drawable
        // was created from the platform send icon.
        val views = ScreenProbe.views(chat.requireView())
        views.filterIsInstance<EditText>().single().setText(text)
        views.filterIsInstance<ImageView>().single { view -> view.drawable?.let { shadowOf(it).createdFromResId } == android.R.drawable.ic_menu_send }.performClick()
    }

    /**
     * Covers a first chat end to end: name dialog, new session, message, agent reply, stored
     * items, saved token, and the transcript shared by mail.
     */
    @Test
    fun startedChatSendsTheMessageKeepsTheAgentsReplyAndSharesTheTranscript() {
        val (activity, chat) = openChat { activity ->
            val dialog = SignedInApp.waitFor { ScreenProbe.shown<EnterNameDialog>(activity)?.view }
            val (name, mail) = ScreenProbe.views(dialog).filterIsInstance<TextInputEditText>()
            name.setText("Max")
            mail.setText("max@example.org")
            (ScreenProbe.views(dialog).filterIsInstance<TextView>().single { it.text == activity.getString(R.string.ab_confirm) }.parent as View).performClick()
        }
        // The floating action button offers a new session; accepting it is expected to store
        // session index 2.
        ScreenProbe.views(chat.requireView()).filterIsInstance<FloatingActionButton>().single().performClick()
        val newSession = answer(null, DialogInterface.BUTTON_POSITIVE)
        idleUntil("the new session") { prefs.getString(ChatFragment.ChatInfo.KEY, null)?.contains("\"sessionIndex\":2") == true }

        send(chat, "Hallo")
        idleUntil("the agent's reply") { texts("session_2").any { it.message == "Guten Tag" } }

        // The first frame is a Connect, not a Reconnect, because no chat token was stored.
        val connect = received.first { it.getString("@type") == "Connect" }
        assertEquals("Max", connect.getString("name"))
        assertEquals("push-1", connect.getString("pushToken"))
        assertEquals("Hallo", received.single { it.getString("@type") == "ChatMessage" }.getString("text"))
        // The Confirmation frame from the listener marks the sent text as confirmed in the
        // database.
        idleUntil("the confirmation") { texts("session_2").single { it.message == "Hallo" }.confirmed }
        assertEquals("Anna", prefs.getAgent())
        assertTrue(stored().any { it.sessionId == "session_2" && it.chatItem is ChatItem.AgentItem })
        assertEquals("token-1", prefs.getString("CHAT_TOKEN", null))

        // Ending the chat with the toolbar's back arrow offers its transcript, which is shared by mail.
        ScreenProbe.tapBackArrow(activity)
        val endSession = answer(newSession, DialogInterface.BUTTON_POSITIVE)
        // The inner answer waits for the dialog that follows endSession, and the outer one for the
        // dialog after that.
        answer(answer(endSession, DialogInterface.BUTTON_POSITIVE), DialogInterface.BUTTON_POSITIVE)
        val share = SignedInApp.waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("max@example.org", share.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        // The transcript PDF is fetched with the chat token as the Authorization header value,
        // with no scheme prefix.
        assertEquals("token-1", TestBackend.awaitRequest("GET /chat/rest/v1/user/history/pdf?lastSessionOnly=false")!!.getHeader("Authorization"))
    }

    @Test
    fun changeUsernameFromTheMenuAsksForTheName() {
        // Only a user is stored, with no session info, so the chat opens without the name dialog.
        prefs.edit { putString(ChatUser.CHAT_USER, moshi.adapter(ChatUser::class.java).toJson(ChatUser("Max", "max@example.org"))) }
        val (activity, _) = openChat()
        // The menu item must bring the name dialog up again, even though a name is already stored.
        shadowOf(activity).clickMenuItem(R.id.action_change_username)
        SignedInApp.waitFor { ScreenProbe.shown<EnterNameDialog>(activity) }
    }

    @Test
    fun leavingTheChatReleasesThePlayersOfItsVoiceMessages() {
        // A known user, so the chat opens directly and shows the stored voice message.
        prefs.edit { putString(ChatUser.CHAT_USER, moshi.adapter(ChatUser::class.java).toJson(ChatUser("Max", "max@example.org"))) }
        val voice = Uri.fromFile(File(app.filesDir, "voice.m4a"))
        // Registers the local file as playable media with a duration of 83000 ms, so Robolectric's
        // player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, voice), ShadowMediaPlayer.MediaInfo(83000, 0))
        val players = CopyOnWriteArrayList<MediaPlayer>()
        // Collects every MediaPlayer the app creates while the test runs.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val dao = GlobalContext.get().get<ChatItemDao>()
        // Inserted on its own thread before the chat opens, so the chat loads the audio item with
        // the rest of session_1.
        Thread { dao.insertChatItem(DbChatItem(sessionId = "session_1", chatItem = ChatItem.ChatMessageItem.AudioItem(voice.toString()))) }.apply { start(); join() }
        val (activity, _) = openChat()
        // At least one player exists once the voice message has been bound.
        idleUntil("the voice message") { players.isNotEmpty() }

        ScreenProbe.tapBackArrow(activity)
        idleUntil("the contact screen") { ScreenProbe.shown<ChatFragment>(activity) == null }

        // Every player created must have reached the END state, that is, been released, after the
        // chat screen is gone.
        assertTrue(players.all { shadowOf(it).state == ShadowMediaPlayer.State.END })
    }

    @Test
    fun resumedSessionReconnectsWithItsTokenAndStoresTheMissedHistory() {
        // A stored token and active session 3 make the chat resume instead of starting anew.
        prefs.edit {
            putString(ChatUser.CHAT_USER, moshi.adapter(ChatUser::class.java).toJson(ChatUser("Max", "max@example.org")))
            putString("CHAT_TOKEN", "token-0")
            putString(ChatFragment.ChatInfo.KEY, moshi.adapter(ChatFragment.ChatInfo::class.java).toJson(ChatFragment.ChatInfo(true, 3, System.currentTimeMillis())))
        }
        val (_, chat) = openChat()
        // The message makes the app open the socket, whose first frame must be a Reconnect
        // carrying "token-0".
        send(chat, "Noch da?")

        // The missed message from the history response is stored under session_3, the active
        // session.
        idleUntil("the history") { texts("session_3").any { it.message == "Willkommen zurück" } }
        assertEquals("token-0", received.first().getString("chatToken"))
        assertEquals("Reconnect", received.first().getString("@type"))
        val history = TestBackend.awaitRequest("GET /chat/rest/v1/user/history")!!
        assertEquals("token-0", history.getHeader("Authorization"))
    }

    @Test
    fun anAgentsJpegAttachmentIsKeptAsAnImage() {
        storeActiveSession()
        val (_, chat) = openChat()
        send(chat, "Hallo")
        // socket is only set once the app has sent a frame, so the server can push to it from then
        // on.
        idleUntil("the connection") { socket != null }
        // An agent attachment pushed by the server without any request from the app.
        socket!!.send("""{"@type": "AgentAttachment", "agentName": "Anna", "pictureURL": "https://example.org/anna.jpg", "title": "Plan", "mimeType": "image/jpeg", "url": "https://example.org/plan.jpg"}""")

        // A JPEG attachment is stored as an image item whose path is the attachment's URL.
        idleUntil("the image") { stored().any { (it.chatItem as? ChatItem.ChatMessageItem.ImageItem)?.imagePath == "https://example.org/plan.jpg" } }
    }

    @Test
    fun backOnTheTranscriptQuestionStillEndsTheChat() {
        storeActiveSession()
        val (activity, chat) = openChat()
        send(chat, "Hallo")
        idleUntil("the connection") { socket != null }
        // Starts ending the chat after it has connected.
        ScreenProbe.tapBackArrow(activity)
        val endSession = answer(null, DialogInterface.BUTTON_POSITIVE)
        idleUntil("the transcript question") { ShadowDialog.getLatestDialog().let { it !== endSession && it is AlertDialog && it.isShowing } }
        // Backing out of the transcript question instead of answering it.
        ShadowDialog.getLatestDialog().onBackPressed()

        // The session info must still become inactive.
        idleUntil("the ended chat") { prefs.getString(ChatFragment.ChatInfo.KEY, null)?.contains("\"isActive\":false") == true }
    }

    @Test
    fun aMessageSentWhileTheChatServerRefusesGoesOutOnceItAnswers() {
        // Keeps the setUp answer function so that later socket requests are still upgraded.
        val upgrade = TestBackend.answer
        var refused = false
        // Only the first socket request gets HTTP 503; every later request goes to the original
        // answer.
        TestBackend.answer = { if (!refused && it.path.orEmpty().startsWith("/chat/ws/v1")) MockResponse().setResponseCode(503).also { refused = true } else upgrade(it) }
        storeActiveSession()
        val (_, chat) = openChat()
        send(chat, "Hallo")

        // The message sent during the refusal must reach the server once a later connection
        // succeeds.
        idleUntil("the message") { received.any { it.getString("@type") == "ChatMessage" } }
    }

    @Test
    fun aCopiedCookieKeepsItsAttributes() {
        val url = "https://www.cart-shop.example/".toHttpUrl()
        val cookie = Cookie.parse(url, "ASP.NET_SessionId=s1; Secure; HttpOnly")!!
        // OkHttp cookies compare all attributes in equals, so this passes only if the copy keeps
        // Secure and HttpOnly and changes only the value.
        assertEquals(Cookie.parse(url, "ASP.NET_SessionId=s2; Secure; HttpOnly"), cookie.copy(value = "s2"))
    }

    @Test
    fun aTranscriptThatCannotBeSavedStillEndsTheChat() {
        storeActiveSession()
        val (activity, chat) = openChat()
        send(chat, "Hallo")
        // A stored chat token shows that the socket connected.
        idleUntil("the connection") { prefs.getString("CHAT_TOKEN", null) != null }
        // A folder in the transcript's place makes writing it fail, as a full disk does.
        File(activity.filesDir, "${activity.getString(R.string.chat_session_history_title)}.pdf").mkdirs()
        // Ending the chat goes through the same three dialogs as the first test, now with a
        // transcript that cannot be written.
        ScreenProbe.tapBackArrow(activity)
        val endSession = answer(null, DialogInterface.BUTTON_POSITIVE)
        answer(answer(endSession, DialogInterface.BUTTON_POSITIVE), DialogInterface.BUTTON_POSITIVE)

        // Failing to save the transcript must not leave the session active.
        idleUntil("the ended chat") { prefs.getString(ChatFragment.ChatInfo.KEY, null)?.contains("\"isActive\":false") == true }
    }

    @Test
    fun endingAChatThatNeverConnectedWithItsTranscriptStillEndsIt() {
        storeActiveSession()
        // No message is sent, so the socket is never opened and no chat token exists.
        val (activity, _) = openChat()
        ScreenProbe.tapBackArrow(activity)
        val endSession = answer(null, DialogInterface.BUTTON_POSITIVE)
        // The same three answers as for a connected chat; the session must end all the same.
        answer(answer(endSession, DialogInterface.BUTTON_POSITIVE), DialogInterface.BUTTON_POSITIVE)

        idleUntil("the ended chat") { prefs.getString(ChatFragment.ChatInfo.KEY, null)?.contains("\"isActive\":false") == true }
    }
}
