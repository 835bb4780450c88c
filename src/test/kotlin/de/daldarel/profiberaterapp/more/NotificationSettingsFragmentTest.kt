/*
 * Drives the settings screen inside a full MainActivity under Robolectric, against the shared test
 * backend. openSettings reaches the screen through the drawer row. One test checks that the
 * activate button starts the system's notification settings for this package. The other picks
 * Germany in the country spinner and confirms the dialog. It then checks the restart, the default
 * locale, the dropped tiles preference and the German topic flags. The country test changes both
 * the app locales and the default locale, so tearDown puts both back and clears the backend after
 * every test.
 */
package de.daldarel.profiberaterapp.more

import android.content.DialogInterface
import android.os.Looper
import android.preference.PreferenceManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Settings from the drawer: the notification switch-over and the country (and so language) choice. */
@RunWith(RobolectricTestRunner::class)
class NotificationSettingsFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() {
        // An empty list removes any per-app locale that a country switch stored, so the next test
        // starts from the device locale again.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        // The country test sets the JVM default to Germany, while every test expects en_US to be
        // the current country when it starts.
        Locale.setDefault(Locale.US)
        TestBackend.reset()
    }

    /**
     * Builds and starts MainActivity and opens the settings through the drawer. It then waits
     * until the fragment is shown and has created its view, because both tests call requireView
     * right after.
     */
    private fun openSettings(): Pair<MainActivity, NotificationSettingsFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        ScreenProbe.tapDrawerRow(activity, activity.getString(R.string.more_settings))
        return activity to SignedInApp.waitFor { ScreenProbe.shown<NotificationSettingsFragment>(activity)?.takeIf { it.view != null } }
    }

    @Test
    fun activateOpensTheSystemsNotificationSettingsOfTheApp() {
        val (activity, fragment) = openSettings()
        val label = activity.getString(R.string.notification_button_activate)
        // The button is a layout holding the label; its click is bound to the layout.
        (ScreenProbe.views(fragment.requireView()).filterIsInstance<TextView>().single { it.text.toString() == label }.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.action)
        assertEquals(activity.packageName, intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }

    @Test
    fun choosingAnotherCountryRestartsTheAppInItsLanguageWithItsPushTopics() {
        val (activity, fragment) = openSettings()
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        // Seeds an entry under the tiles key, so the final check can see that the country switch
        // removes it.
        prefs.edit().putString("PREFERENCES_TILES_V4", "[]").commit()
        val spinner = ScreenProbe.views(fragment.requireView()).filterIsInstance<Spinner>().single()
        @Suppress("UNCHECKED_CAST")
        val countries = (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) as Pair<String, String> }
        assertEquals("the current country comes first", "en_US", countries.first().first)
        assertEquals(setOf("en_ZZ", "en_GB", "en_US", "de_DE"), countries.map { it.first }.toSet())

        // As the user's choice in the drop-down list sets it; the spinner reports it on its next layout.
        spinner.setSelection(countries.indexOfFirst { it.first == "de_DE" })
        // The confirmation dialog appears only after the spinner reports the new selection on a
        // later frame, so frames are run until it shows.
        assertTrue(ScreenProbe.framesUntil(activity) { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(Locale.GERMANY, Locale.getDefault())
        // The switch restarts the app by starting MainActivity anew and finishing this instance.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        assertFalse("the tiles of the old country are dropped", prefs.contains("PREFERENCES_TILES_V4"))
        // Topic subscription completes after the restart work, so the looper is idled until both
        // German flags are true.
        assertTrue(
            "the German topics are subscribed",
            ScreenProbe.idleUntil { prefs.getBoolean("Story_prod_de_DE", false) && prefs.getBoolean("chat_de_DE", false) }
        )
    }

}
