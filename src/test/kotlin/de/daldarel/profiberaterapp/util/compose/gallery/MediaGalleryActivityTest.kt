package de.daldarel.profiberaterapp.util.compose.gallery

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.YoutubeActivity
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

/** The gallery of a product's images and videos: opens at the chosen item, plays videos, reports where it was left. */
@RunWith(RobolectricTestRunner::class)
class MediaGalleryActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    private fun started(media: Array<Media>, index: Index): Intent {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MediaGalleryActivity.start(main, media, index)
        return shadowOf(main).nextStartedActivity
    }

    @Test
    fun theGalleryOpensAtTheChosenVideoPlaysItAndReturnsItsIndex() {
        val media = arrayOf<Media>(Media.Image("http://localhost/a.png"), Media.Youtube("http://localhost/t.png", VideoId("vid42")))
        val gallery = Robolectric.buildActivity(MediaGalleryActivity::class.java, started(media, Index(1))).setup().get()
        assertTrue(ScreenProbe.idleUntil { ScreenProbe.composeNodes(gallery.window.decorView).any { it.config.getOrNull(SemanticsActions.OnClick) != null } })

        ScreenProbe.composeNodes(gallery.window.decorView).mapNotNull { it.config.getOrNull(SemanticsActions.OnClick) }.forEach { it.action!!.invoke() }
        shadowOf(Looper.getMainLooper()).idle()
        val video = shadowOf(gallery).nextStartedActivity
        assertEquals(YoutubeActivity::class.java.name, video.component!!.className)
        assertEquals("vid42", video.getStringExtra("video_id"))

        gallery.onBackPressed()
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).resultCode)
        @Suppress("DEPRECATION")
        assertEquals(Index(1), shadowOf(gallery).resultIntent.extras!!.get("Index"))
    }

    @Test
    fun aGalleryWithoutMediaCloses() {
        val gallery = Robolectric.buildActivity(MediaGalleryActivity::class.java, started(emptyArray(), Index(0))).setup().get()
        assertTrue(gallery.isFinishing)
    }
}
