/*
 * Covers the customer rating prompt in MainActivity against TestBackend, with the app's rating
 * status kept as JSON in default shared preferences under "APP_EVALUATION_STATUS". A stars dialog
 * comes first; choosing stars opens a message dialog whose send button posts the rating to the
 * satisfaction endpoint. Cancelling also posts, with a rating of -1. Tests either preset the
 * status and launch the activity, or call RatingStatus.showRatingDialog repeatedly to count
 * starts. Each checks the posted body, which dialogs are shown, and whether hasRated is stored.
 */
package de.daldarel.profiberaterapp.customer_rating

import android.os.Looper
import android.preference.PreferenceManager
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.legal.putPrivacyPolicy
import de.daldarel.profiberaterapp.legal.putTermsOfUse
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The customer rating: asked at the third and sixth start, sent to the PROFI API, then never again. */
@RunWith(RobolectricTestRunner::class)
class RatingDialogsTest {

    /**
     * The backend runs once for the whole class, and its answer is reset after each test.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    /**
     * Replaces the whole status JSON. commit writes synchronously, so the value is in place before
     * the next launch or check.
     */
    private fun status(hasRated: Boolean, appStartCount: Int) =
        prefs.edit().putString("APP_EVALUATION_STATUS", """{"hasRated":$hasRated,"appStartCount":$appStartCount}""").commit()

    /**
     * Idles the main looper after setup so that dialogs posted during the start are already added.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Matches the button whose label equals the given text, ignoring case; single fails if none or
     * more than one matches.
     */
    private fun DialogFragment.button(label: String) =
        ScreenProbe.views(requireView()).filterIsInstance<Button>().single { it.text.toString().equals(label, ignoreCase = true) }

    @Test
    fun theThirdStartAsksForARatingAndSendsStarsWithTheMessage() {
        // Only the rating POST gets HTTP 200; any other path gets no answer from this function.
        TestBackend.answer = { if (it.path == "/profiapp/v1/satisfaction/rating") MockResponse().setResponseCode(200).setBody("{}") else null }
        prefs.putTermsOfUse()
        prefs.putPrivacyPolicy()
        // An unrated status at start count 3, which the posted body later reports as appStart 3.
        status(hasRated = false, appStartCount = 3)
        val activity = launch()

        assertTrue(ScreenProbe.idleUntil { ScreenProbe.shown<RatingStarsDialogFragment>(activity) != null })
        val stars = ScreenProbe.shown<RatingStarsDialogFragment>(activity)!!
        // a finger on the fourth of the five stars
        val bar = ScreenProbe.views(stars.requireView()).filterIsInstance<RatingBar>().single()
        // The bar must be laid out before touch coordinates mean anything.
        assertTrue(ScreenProbe.idleUntil { bar.width > 0 })
        // With five stars across the bar, x at 0.75 of the width falls in the fourth fifth (0.6 to
        // 0.8), so the rating is 4.0.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
            .forEach { bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, bar.width * 0.75f, bar.height / 2f, 0)) }
        assertTrue(ScreenProbe.idleUntil { ScreenProbe.shown<RatingMessageDialogFragment>(activity) != null })
        val message = ScreenProbe.shown<RatingMessageDialogFragment>(activity)!!
        val send = message.button(activity.getString(R.string.send))
        // Sending stays disabled until a message is entered.
        assertFalse(send.isEnabled)
        // The surrounding spaces are trimmed before sending, so the body carries "Gut".
        ScreenProbe.views(message.requireView()).filterIsInstance<EditText>().single().setText("  Gut  ")
        assertTrue(ScreenProbe.idleUntil { send.isEnabled })
        send.performClick()

        // The posted JSON holds the stars, the message, the platform and the start count.
        val body = JSONObject(TestBackend.awaitRequest("POST /profiapp/v1/satisfaction/rating")!!.body.readUtf8())
        assertEquals(4.0, body.getDouble("rating"), 0.0)
        assertEquals("Gut", body.getString("message"))
        assertEquals("android", body.getString("platform"))
        assertEquals(3, body.getInt("appStart"))
        // A successful send stores hasRated as true, which stops any later prompt.
        assertTrue(ScreenProbe.idleUntil { prefs.getString("APP_EVALUATION_STATUS", "")!!.contains("\"hasRated\":true") })
        // Both dialogs are gone once the send has gone through.
        assertTrue(ScreenProbe.idleUntil { ScreenProbe.fragments(activity).none { it is DialogFragment && it.isAdded } })
    }

    @Test
    fun theDialogComesOnlyAtTheThirdAndSixthStartAndNotOnceRated() {
        val activity = launch()
        // Each call to showRatingDialog counts as one start. A new stars dialog is detected by
        // comparing counts, because earlier dialogs are never dismissed here.
        fun asks(): Boolean {
            val before = ScreenProbe.fragments(activity).count { it is RatingStarsDialogFragment }
            RatingStatus.showRatingDialog(prefs, activity)
            shadowOf(Looper.getMainLooper()).idle()
            return ScreenProbe.fragments(activity).count { it is RatingStarsDialogFragment } > before
        }
        prefs.edit().remove("APP_EVALUATION_STATUS").commit()
        // Starting from no stored status, eight starts prompt at exactly the 3rd and the 6th.
        assertEquals(listOf(3, 6), (1..8).filter { asks() })

        // An already rated status at count 3 does not prompt.
        status(hasRated = true, appStartCount = 3)
        assertFalse(asks())
    }

    @Test
    fun cancellingSendsMinusOneAndAFailedSendLeavesTheRatingOpen() {
        // Nothing in this test sets TestBackend.answer, so the rating POST gets no successful
        // answer.
        val activity = launch()
        status(hasRated = false, appStartCount = 6)
        RatingStatus.showRatingDialog(prefs, activity)
        shadowOf(Looper.getMainLooper()).idle()
        val stars = ScreenProbe.shown<RatingStarsDialogFragment>(activity)!!
        // Cancelling the stars dialog still posts a rating, with -1 for no stars.
        stars.button(activity.getString(android.R.string.cancel)).performClick()

        val body = JSONObject(TestBackend.awaitRequest("POST /profiapp/v1/satisfaction/rating")!!.body.readUtf8())
        assertEquals(-1.0, body.getDouble("rating"), 0.0)
        assertEquals(6, body.getInt("appStart"))
        // The stars dialog closes even though the send failed.
        assertTrue(ScreenProbe.idleUntil { !stars.isAdded })
        assertNotNull(prefs.getString("APP_EVALUATION_STATUS", null))
        // The status stays stored without hasRated true, so the user can still be asked again.
        assertFalse(prefs.getString("APP_EVALUATION_STATUS", "")!!.contains("\"hasRated\":true"))
    }
}
