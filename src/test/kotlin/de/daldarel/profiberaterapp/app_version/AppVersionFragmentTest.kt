/*
 * Drives the real main activity under Robolectric against the shared test backend, opens the app
 * version screen through the drawer, and checks both the shown version text and what a tap on it
 * puts on the clipboard. The backend is started once for the class and reset after each test.
 */
package de.daldarel.profiberaterapp.app_version

import android.content.ClipboardManager
import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The drawer's app version entry (under its info row): the screen shows the version and copies it on a tap. */
@RunWith(RobolectricTestRunner::class)
class AppVersionFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    @Test
    fun theVersionIsShownAndCopied() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the queued main-looper work so the drawer and its rows exist before the info row is
        // looked up and tapped.
        shadowOf(Looper.getMainLooper()).idle()
        ScreenProbe.tapDrawerRow(activity, activity.getString(R.string.more_info))
        (ScreenProbe.shownText(activity, activity.getString(R.string.app_version_title)).parent as View).performClick()
        val version = "1.8.3 (124) #234876977"
        // idleUntil keeps idling until the condition holds, and the assert fails if it never does.
        // The && stops before requireView while the fragment is not added, because requireView
        // throws for a fragment without a view.
        assertTrue(ScreenProbe.idleUntil { AppVersionFragment.isAdded && version in ScreenProbe.composeTexts(AppVersionFragment.requireView()) })

        // Exactly one clickable Compose node is expected on this screen. single throws on none or
        // on several, so a second clickable element would break this test. Its click action is
        // invoked directly rather than through a touch.
        ScreenProbe.composeNodes(AppVersionFragment.requireView())
            .single { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        // Lets the work posted by the click finish before the clipboard is read.
        shadowOf(Looper.getMainLooper()).idle()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // The first clip item must equal the shown version text exactly.
        assertEquals(version, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
