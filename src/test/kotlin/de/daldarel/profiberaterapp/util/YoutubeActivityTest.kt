package de.daldarel.profiberaterapp.util

import android.os.Looper
import android.widget.TextView
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A product video opens in the video screen, which loads that video into the player once it is ready. */
@RunWith(RobolectricTestRunner::class)
class YoutubeActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    @Test
    fun theVideoOfTheIntentIsLoaded() {
        val intent = YoutubeActivity.newIntent(RuntimeEnvironment.getApplication(), "vid42")
        val activity = Robolectric.buildActivity(YoutubeActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val texts = ScreenProbe.views(activity.window.decorView).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.toString(), "vid42" in texts)
    }
}
