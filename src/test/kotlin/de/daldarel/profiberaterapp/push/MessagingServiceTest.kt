/*
 * Feeds data-only push messages into a MessagingService built by Robolectric. The posted
 * notification is read back from the shadowed NotificationManager. openFromTheNotification starts
 * MainActivity and delivers the notification's saved content intent as a new intent, as a tap
 * would. The tests check the target screen for each message type and the fallback for an id that
 * does not fit an Int. They also check the debug channel and the text handling for an unknown
 * channel.
 */
package de.daldarel.profiberaterapp.push

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.contact.ContactFragment
import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment.SensorGatewayFragment
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A push message becomes a notification whose tap brings MainActivity to the message's screen. */
@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    /**
     * A getter, so each use reads the application of the current test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Sends the pairs as the message's data bundle and idles the main looper so posting completes.
     * It then returns the notification stored under the message's id.
     */
    private fun receive(vararg data: Pair<String, String>): Notification {
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))
        shadowOf(Looper.getMainLooper()).idle()
        // A missing or unparsable id is looked up under 0. For example, "9876543210" exceeds
        // Int.MAX_VALUE, so toIntOrNull yields null and the notification is expected under 0.
        val id = data.toMap()["notificationId"]?.toIntOrNull() ?: 0
        return shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(id)!!
    }

    private fun openFromTheNotification(notification: Notification): MainActivity {
        // The activity is already running when the intent arrives, so the intent goes through
        // newIntent.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        controller.newIntent(shadowOf(notification.contentIntent).savedIntent)
        shadowOf(Looper.getMainLooper()).idle()
        return controller.get()
    }

    @Test
    fun eachNotificationOpensItsOwnScreen() {
        val chat = receive("title" to "Chat", "text" to "Hallo", "channelId" to "chat_en_US", "notificationId" to "7")
        // The site, area and gateway ids are what the gateway notification needs to open
        // SensorGatewayFragment.
        val notification = receive(
            "title" to "Gateway", "text" to "offline", "channelId" to "sensor-gateway", "notificationId" to "8",
            "siteId" to "site-1", "areaId" to "area-1", "gatewayId" to "gw-1",
        )
        val activity = openFromTheNotification(notification)
        assertNotNull(ScreenProbe.shown<SensorGatewayFragment>(activity))
        // The chat notification received first must still open ContactFragment after the second
        // one was posted.
        assertNotNull(ScreenProbe.shown<ContactFragment>(openFromTheNotification(chat)))
    }

    @Test
    fun aNotificationIdBeyondTheIntRangeIsStillShown() {
        val notification = receive("title" to "Chat", "text" to "Hallo", "channelId" to "chat_en_US", "notificationId" to "9876543210")
        assertEquals("Chat", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun anUnknownChannelFallsBackToDebugAndAMalformedTextStaysAsSent() {
        // The title must keep its percent sign, while the plus in the text is expected to arrive
        // as a space.
        val notification = receive("title" to "100%", "text" to "a+b", "channelId" to "nope")
        assertEquals("debug", notification.channelId)
        assertEquals("100%", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("a b", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Even with the debug fallback, the tap still targets MainActivity.
        assertTrue(shadowOf(notification.contentIntent).savedIntent.component!!.className == MainActivity::class.java.name)
    }
}
