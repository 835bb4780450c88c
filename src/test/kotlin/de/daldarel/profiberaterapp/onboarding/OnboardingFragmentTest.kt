/*
 * Opens MainActivity and taps the dashboard tile with the mortar-fix title. OnboardingFragment
 * must appear first, with its first page title in the Compose tree. The close icon is found by its
 * semantics and clicked through its OnClick action. After that the onboarding must be gone and
 * MortarFixFragment must be resumed. Going back and tapping the tile again must lead straight to
 * MortarFixFragment, so the shown-once state has to outlast the first visit within the same
 * activity.
 */
package de.daldarel.profiberaterapp.onboarding

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.fischer_connect.ui.MortarFixFragment
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The dashboard's mortar-fix tile shows the adviser's onboarding pages first, once; closing them leads to the adviser. */
@RunWith(RobolectricTestRunner::class)
class OnboardingFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    @Test
    fun theMortarFixAdviserOpensWithItsOnboardingOnceAndCloseLeadsToIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tile = activity.getString(R.string.mortarfix_title)
        ScreenProbe.tap(ScreenProbe.shownText(activity, tile))
        val onboarding = waitFor { ScreenProbe.shown<OnboardingFragment>(activity) }
        val title = activity.getString(R.string.onboarding_mortar_page1_title)
        // Compose needs idle passes before its texts exist, so the check repeats until the title
        // appears.
        assertTrue(ScreenProbe.idleUntil { title in ScreenProbe.composeTexts(onboarding.requireView()) })

        // the close icon: the one clickable node that shows nothing but its image
        waitFor {
            // Looks for the single node with a click action, no text and no children. singleOrNull
            // returns null while there are none or several such nodes, so waitFor keeps trying.
            // The node's click action is then invoked directly rather than through a touch.
            ScreenProbe.composeNodes(onboarding.requireView()).singleOrNull {
                it.config.getOrNull(SemanticsActions.OnClick) != null && it.config.getOrNull(SemanticsProperties.Text) == null && it.children.isEmpty()
            }
        }.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(ScreenProbe.idleUntil { ScreenProbe.shown<OnboardingFragment>(activity) == null })
        assertTrue(ScreenProbe.shown<MortarFixFragment>(activity)!!.isResumed)

        // Leaves the adviser so the tile on the dashboard can be tapped a second time.
        activity.onBackPressed()
        ScreenProbe.tap(ScreenProbe.shownText(activity, tile))
        assertTrue(ScreenProbe.idleUntil { ScreenProbe.shown<MortarFixFragment>(activity)?.isResumed == true })
        assertNull("the onboarding comes only once", ScreenProbe.shown<OnboardingFragment>(activity))
    }
}
