package smoke

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

class SmokeActivity : AppCompatActivity()

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmokeTest {
    @Test
    fun runs() {
        val a = Robolectric.buildActivity(SmokeActivity::class.java).setup().get()
        a.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        assertEquals("de.daldarel.profiberaterapp", a.packageName)
    }
}
