/*
 * Loads, under Robolectric, every drawable and font of the app's and de.pelnora.common's R classes
 * and every menu and layout of the app's own. It also checks that the app theme accepts a Toolbar
 * and resolves the common theme attributes.
 */
package de.daldarel.profiberaterapp

import android.app.Application
import android.view.LayoutInflater
import android.view.MenuInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Sets the app theme before super.onCreate, since AppCompat reads the theme while creating the
 * activity.
 */
class ThemedActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        setTheme(R.style.ProfiTheme)
        super.onCreate(savedInstanceState)
    }
}

/** The resources behind the checked-in R classes: each id resolves, and the app theme carries the activities. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppResourcesTest {

    /**
     * Reads each public static field of an R inner class by reflection, pairing its name with its
     * id.
     */
    private fun ids(type: Class<*>) = type.fields.map { it.name to it.getInt(null) }

    @Test
    fun appThemeTakesToolbarAndReadsCommonAttributes() {
        val activity = Robolectric.buildActivity(ThemedActivity::class.java).setup().get()
        // the activities set their own Toolbar, so the theme must have no window action bar
        activity.setSupportActionBar(Toolbar(activity))
        val value = android.util.TypedValue()
        // Passing true follows references, so resourceId is the font the attribute points to.
        activity.theme.resolveAttribute(de.pelnora.common.R.attr.themedFontRegular, value, true)
        assertNotNull(ResourcesCompat.getFont(activity, value.resourceId))
        activity.theme.resolveAttribute(de.pelnora.common.R.attr.themedBorderColor, value, true)
        // Compared as resolved colours rather than ids, so an attribute pointing at an equal
        // colour also passes.
        assertEquals(ContextCompat.getColor(activity, de.pelnora.common.R.color.colorBorder), ContextCompat.getColor(activity, value.resourceId))
    }

    @Test
    fun everyDrawableFontMenuAndLayoutOfTheCheckedInRLoads() {
        val activity = Robolectric.buildActivity(ThemedActivity::class.java).setup().get()
        (ids(R.drawable::class.java) + ids(de.pelnora.common.R.drawable::class.java)).forEach { (name, id) ->
            assertNotNull(name, ContextCompat.getDrawable(activity, id))
        }
        (ids(R.font::class.java) + ids(de.pelnora.common.R.font::class.java)).forEach { (name, id) ->
            assertNotNull(name, ResourcesCompat.getFont(activity, id))
        }
        // Inflating checks that each menu parses; the resulting menu is discarded.
        ids(R.menu::class.java).forEach { (_, id) -> MenuInflater(activity).inflate(id, MenuBuilder(activity)) }
        // With a null parent, the layout params of root views are not applied.
        ids(R.layout::class.java).forEach { (_, id) -> LayoutInflater.from(activity).inflate(id, null) }
        // format arguments are where the code passes them
        assertEquals("Art. no. 123", activity.getString(R.string.product_art_no, "123"))
    }
}
