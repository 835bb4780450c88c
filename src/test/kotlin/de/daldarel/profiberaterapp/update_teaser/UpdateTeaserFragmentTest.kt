/*
 * Two tests of the update teaser. The first launches MainActivity in German through ScreenProbe,
 * waits for the teaser's view model to reach Show, closes the teaser through its topmost clickable
 * Compose node, and checks the stored version and that a second launch shows no teaser. The second
 * drives the view model's state machine without the UI: a state lists its requests, effects()
 * turns a request into a single event, and reduce takes that event to the next state.
 */
package de.daldarel.profiberaterapp.update_teaser

import android.os.Looper
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.core.os.LocaleListCompat
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Version
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import de.pelnora.common.util.setLocale
import java.util.Locale
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** After an update the German app shows what is new once; closing it records the version. */
@RunWith(RobolectricTestRunner::class)
class UpdateTeaserFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() {
        // Clears the app locales and sets the JVM default back to US, so the German locale does
        // not leak into later tests.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        Locale.setDefault(Locale.US)
        TestBackend.reset()
    }

    /**
     * Idles the main looper after setup, so the start screen's posted work has run before the test
     * looks at it.
     */
    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theTeaserShowsTheNewFeaturesOnceUntilClosed() {
        RuntimeEnvironment.getApplication().setLocale(Locale.GERMANY)
        val activity = launch()
        assertTrue(ScreenProbe.idleUntil { ScreenProbe.shown<UpdateTeaserFragment>(activity) != null })
        val teaser = ScreenProbe.shown<UpdateTeaserFragment>(activity)!!
        val viewModel = ScreenProbe.viewModel(teaser)
        // The view model reaches Show only after its requests have run, so the test polls the
        // state.
        assertTrue(ScreenProbe.idleUntil { ScreenProbe.state(viewModel) is UpdateTeaserViewModel.State.Show })
        val shown = ScreenProbe.state(viewModel) as UpdateTeaserViewModel.State.Show
        // The shown data carries three new features.
        assertEquals(3, shown.data.features.size)
        val title = activity.getString(R.string.teaser_title)
        // The title shows only after the Compose content has been laid out, so the test polls for
        // it.
        assertTrue(ScreenProbe.idleUntil { title in ScreenProbe.composeTexts(teaser.requireView()) })

        // The close icon is the topmost clickable node.
        ScreenProbe.composeNodes(teaser.requireView()).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .minBy { it.boundsInRoot.top }.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(ScreenProbe.idleUntil { ScreenProbe.shown<UpdateTeaserFragment>(activity) == null })
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // getInt returns 0 when the key is missing, so 124 shows that closing wrote the version.
        assertEquals(124, prefs.getInt("New_Version_Installed", 0))

        // The second launch reads the stored version, and the teaser does not appear.
        val again = launch()
        assertNull(ScreenProbe.shown<UpdateTeaserFragment>(again))
    }

    @Test
    fun noTeaserUpToVersion104AndAFailedVersionSaveKeepsTheScreen() {
        // Runs one request with an empty-string supplier and the given save; single() fails if the
        // flow emits no event or more than one.
        fun effect(request: UpdateTeaserViewModel.Request, save: () -> Unit) =
            runBlocking { UpdateTeaserViewModel.effects(request, { "" }, save).infallible.single() }

        val old = UpdateTeaserViewModel.State.Init(UpdateTeaserViewModel.State.Data(Version(104)))
        // At version 104, the only request of Init leads to Close, and save is never needed.
        val closed = old.reduce(effect(old.requests().single()) {})
        assertTrue(closed is UpdateTeaserViewModel.State.Close)

        // Closing a teaser shown for version 124 yields a state whose single request saves the
        // version.
        val updating = UpdateTeaserViewModel.State.Show(UpdateTeaserViewModel.State.Data(Version(124))).reduce(UpdateTeaserViewModel.Event.Ui.Close)
        // A save that throws turns into an event that reduces to Error.
        val failed = updating.reduce(effect(updating.requests().single()) { throw IllegalStateException("disk full") })
        assertTrue(failed is UpdateTeaserViewModel.State.Error)
        // Error has no navigation action, so the teaser screen stays open.
        assertNull(failed.navigationAction)
    }
}
