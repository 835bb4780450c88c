package de.daldarel.profiberaterapp.onboarding

import android.os.Looper
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.fischer_connect.ui.MortarFixFragment
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.MortarFixViewModel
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
import org.robolectric.Shadows.shadowOf

/** The mortar-fix adviser shows its onboarding pages first, once; closing them leads to the adviser. */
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
        shadowOf(Looper.getMainLooper()).idle()
        // as the dashboard's mortar-fix tile opens the adviser
        activity.push(MortarFixFragment.newInstance(MortarFixViewModel.State.Load(), activity))
        assertTrue(ScreenProbe.idleUntil { ScreenProbe.shown<OnboardingFragment>(activity) != null })
        val onboarding = ScreenProbe.shown<OnboardingFragment>(activity)!!
        val title = activity.getString(R.string.onboarding_mortar_page1_title)
        assertTrue(ScreenProbe.idleUntil { title in ScreenProbe.composeTexts(onboarding.requireView()) })

        ScreenProbe.viewModel(onboarding).eventHappened(OnboardingViewModel.Event.Close)
        assertTrue(ScreenProbe.idleUntil { ScreenProbe.shown<OnboardingFragment>(activity) == null })
        assertTrue(ScreenProbe.shown<MortarFixFragment>(activity)!!.isResumed)

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        activity.push(MortarFixFragment.newInstance(MortarFixViewModel.State.Load(), activity))
        ScreenProbe.idleUntil { ScreenProbe.shown<MortarFixFragment>(activity)?.isResumed == true }
        assertNull("the onboarding comes only once", ScreenProbe.shown<OnboardingFragment>(activity))
    }
}
