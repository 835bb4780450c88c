/*
 * Checks the terms-of-use dialog shown at start-up and the legal pages reached from the drawer.
 * launch starts MainActivity from the launcher intent. termsDialog waits for the dialog's view.
 * page waits for a shown web page screen of a given type, finds its WebView and reads what it
 * loaded. Acceptance is kept in the default shared preferences under the TERMS_OF_USE and
 * PRIVACY_POLICY keys. The second test pre-fills these keys before launch to stand for an earlier
 * acceptance.
 */
package de.daldarel.profiberaterapp.legal

import android.preference.PreferenceManager
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.more.FischerWebViewFragment
import de.daldarel.profiberaterapp.navigation_drawer.DataProtectionFragment
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The terms-of-use and privacy dialog at the start, driven by the bundled configuration
 * (termsOfUsePopup, versionTermsOfUse and versionPrivacyPolicy 01-01-2020), and the legal texts of the drawer.
 */
@RunWith(RobolectricTestRunner::class)
class PoliciesTest {

    /**
     * Getters, not stored values, so each use reads the application of the test that is currently
     * running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @After
    fun tearDown() = TestBackend.reset()

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    /** Starts the activity of the manifest's launcher intent. */
    private fun launch(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()

    /**
     * Polls until the dialog fragment is shown and has a view; waitFor returns that view.
     */
    private fun termsDialog(activity: MainActivity) = SignedInApp.waitFor { ScreenProbe.shown<AcceptTermsOfUseDialogFragment>(activity)?.view }

    /** The text that the shown web page screen [F] loads: the asset that its URL names, or the page it was given. */
    private inline fun <reified F : FischerWebViewFragment> page(activity: MainActivity): String {
        // The reified F lets the wait target one exact screen type. The first WebView inside that
        // screen's view is the one inspected.
        val webView = shadowOf(SignedInApp.waitFor { ScreenProbe.shown<F>(activity)?.view?.let { ScreenProbe.views(it).filterIsInstance<WebView>().firstOrNull() } })
        return SignedInApp.waitFor {
            webView.lastLoadedUrl?.let { app.assets.open(it.removePrefix("file:///android_asset/")).reader().readText() } ?: webView.lastLoadDataWithBaseURL?.data
        }
    }

    @Test
    fun acceptedTermsStayAcceptedAndTheDrawerShowsTheLegalTexts() {
        val activity = launch()
        val dialog = termsDialog(activity)
        // Ticks every checkbox in the dialog before accepting.
        ScreenProbe.views(dialog).filterIsInstance<CheckBox>().forEach { it.performClick() }
        // single throws unless exactly one button carries the accept text.
        ScreenProbe.views(dialog).filterIsInstance<Button>().single { it.text == activity.getString(R.string.accept) }.performClick()
        assertTrue(ScreenProbe.idleUntil { ScreenProbe.shown<AcceptTermsOfUseDialogFragment>(activity) == null })
        // Accepting writes a value under both keys. Only their presence is checked here, not their
        // value.
        assertNotNull(prefs.getString(AcceptTermsOfUseDialogFragment.TERMS_OF_USE.value, null))
        assertNotNull(prefs.getString(AcceptTermsOfUseDialogFragment.PRIVACY_POLICY.value, null))

        ScreenProbe.tapDrawerRow(activity, activity.getString(R.string.more_privacy))
        // DataProtectionFragment is itself a FischerWebViewFragment, so page can read its web view
        // as well.
        assertTrue(page<DataProtectionFragment>(activity).contains("<h1>Data protection</h1>"))
        ScreenProbe.tapBackArrow(activity)
        ScreenProbe.tapDrawerRow(activity, activity.getString(R.string.more_company_details))
        assertTrue(page<FischerWebViewFragment>(activity).contains("<h1>Company details</h1>"))
        ScreenProbe.tapBackArrow(activity)
        ScreenProbe.tapDrawerRow(activity, activity.getString(R.string.more_info))
        (ScreenProbe.shownText(activity, activity.getString(R.string.more_info_licenses)).parent as View).performClick()
        assertTrue(page<FischerWebViewFragment>(activity).contains("<h1>Open source licences</h1>"))
        ScreenProbe.tapBackArrow(activity)
        (ScreenProbe.shownText(activity, activity.getString(R.string.more_info_terms_of_use)).parent as View).performClick()
        assertTrue(page<FischerWebViewFragment>(activity).contains("<h1>Terms of use</h1>"))

        // The next start asks no more.
        val again = launch()
        // No event signals that the dialog stays away. So the looper idles for two seconds of
        // wall-clock time before the check.
        val until = System.currentTimeMillis() + 2_000
        ScreenProbe.idleUntil { System.currentTimeMillis() > until }
        assertNull(ScreenProbe.shown<AcceptTermsOfUseDialogFragment>(again))
    }

    @Test
    fun anAcceptanceOlderThanTheTermsAsksAgainForTheTermsOnly() {
        // The stored terms acceptance, 31-12-2019, is older than the terms version 01-01-2020. The
        // privacy acceptance equals its version.
        prefs.edit().putString(AcceptTermsOfUseDialogFragment.TERMS_OF_USE.value, "31-12-2019")
            .putString(AcceptTermsOfUseDialogFragment.PRIVACY_POLICY.value, "01-01-2020").commit()
        val activity = launch()
        val dialog = termsDialog(activity)
        // The dialog names the changed terms with its dedicated text.
        assertTrue(ScreenProbe.views(dialog).filterIsInstance<TextView>().any { it.text == activity.getString(R.string.more_info_changed_terms_of_use) })
        // Of the two boxes, the first comes unchecked and the second comes checked, in that order.
        assertEquals(listOf(false, true), ScreenProbe.views(dialog).filterIsInstance<CheckBox>().map { it.isChecked })
    }
}
