package de.daldarel.profiberaterapp.legal

import android.preference.PreferenceManager
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.main.openPoliciesDialogIfNecessary
import org.junit.After
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The terms-of-use and privacy dialog at the start, driven by the bundled configuration
 * (termsOfUsePopup, versionTermsOfUse and versionPrivacyPolicy 01-01-2020).
 */
@RunWith(RobolectricTestRunner::class)
class PoliciesTest {

    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)

    @After
    fun tearDown() = TestBackend.reset()

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    private fun check(): Pair<Pair<Boolean, Boolean>?, Boolean> {
        var shown: Pair<Boolean, Boolean>? = null
        var accepted = false
        openPoliciesDialogIfNecessary(app, { terms, privacy -> shown = terms to privacy }, { accepted = true })
        return shown to accepted
    }

    @Test
    fun dialogOpensUntilBothPoliciesAreAccepted() {
        assertEquals((false to false) to false, check())
        prefs.putTermsOfUse()
        assertEquals((false to false) to false, check())
        prefs.putPrivacyPolicy()
        val (shown, accepted) = check()
        assertNull(shown)
        assertTrue(accepted)
    }

    @Test
    fun anAcceptanceOlderThanThePolicyAsksAgainForThatPolicy() {
        prefs.edit().putString(AcceptTermsOfUseDialogFragment.TERMS_OF_USE.value, "31-12-2019")
            .putString(AcceptTermsOfUseDialogFragment.PRIVACY_POLICY.value, "01-01-2020").commit()
        val (shown, accepted) = check()
        assertEquals(true to false, shown)
        assertFalse(accepted)
        assertEquals(PolicyState.UP_TO_DATE, prefs.isPolicyExpired(AcceptTermsOfUseDialogFragment.PRIVACY_POLICY.value, "01-01-2020"))
    }
}
