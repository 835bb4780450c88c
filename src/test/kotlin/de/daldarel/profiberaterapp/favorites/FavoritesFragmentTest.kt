package de.daldarel.profiberaterapp.favorites

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import bolts.Task
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.catalog.model.ProductInformation
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.daldarel.profiberaterapp.favorites.database.FavoritesDao
import de.daldarel.profiberaterapp.favorites.database.insert
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 8: the home favourites tile lists what the Room favourites hold for the device locale and
 * opens a favourite's product, which the system's back closes each time; the product's favourite button adds and
 * removes it.
 */
@RunWith(RobolectricTestRunner::class)
class FavoritesFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @Before
    fun answerTheStories() {
        TestBackend.answer = {
            if (it.path.orEmpty().startsWith("/profiapp/v1/stories")) TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""") else null
        }
    }

    @After
    fun tearDown() = TestBackend.reset()

    private val variant = ProductVariant(
        "00123", "Duebel SX", "Duebel SX 8 x 40", null, null, null, null, null,
        ProductInformation(null, null, null, null, null), null,
    )

    private val dao get() = GlobalContext.get().get<FavoritesDao>()

    private fun storedIds() = Task.callInBackground { dao.queryAllItemsByLocale(Locale.getDefault().toString()).map { it.id } }
        .apply { waitForCompletion() }.result

    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).all() } } ?: emptyList())

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun View.textView(text: String) = all().firstOrNull { it is TextView && it.isShown && it.text.toString() == text }

    private fun View.clickOn(text: String) {
        var view = textView(text)
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
    }

    @Test
    fun favouritesTileListsTheFavouritesAndOpensOne() {
        dao.insert(variant, Locale.getDefault()).waitForCompletion()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.findViewById<View>(R.id.container)

        root.clickOn(activity.getString(R.string.title_favorites))
        idleUntil { activity.supportFragmentManager.all().any { it is FavoritesFragment } && root.textView("Duebel SX") != null }

        root.clickOn("Duebel SX")
        idleUntil { activity.supportFragmentManager.all().any { it is ProductVariantFragment } }
    }

    /** The system's back goes through the tab's navigation: the product page closes, opens again and closes again. */
    @Test
    fun systemBackClosesTheProductPageEachTime() {
        dao.insert(variant, Locale.getDefault()).waitForCompletion()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.findViewById<View>(R.id.container)
        root.clickOn(activity.getString(R.string.title_favorites))
        repeat(2) {
            idleUntil { root.textView("Duebel SX") != null }
            root.clickOn("Duebel SX")
            idleUntil { activity.supportFragmentManager.all().any { it is ProductVariantFragment && it.isAdded } }
            activity.onBackPressedDispatcher.onBackPressed()
        }
        ScreenProbe.shownText(activity, activity.getString(R.string.title_favorites))
    }

    /** The product's star in the toolbar: a tap adds or removes the favourite, and the star follows the stored row. */
    @Test
    fun favouriteButtonOfTheProductAddsAndRemovesTheFavourite() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.push(ProductVariantFragment.newInstance(variant))
        val toolbar = { activity.window.decorView.all().filterIsInstance<Toolbar>().first() }
        fun starShows(star: Int) =
            toolbar().menu.findItem(R.id.action_favorite)?.icon?.constantState == activity.getDrawable(star)!!.constantState
        idleUntil { starShows(R.drawable.ic_star_outline) }

        toolbar().menu.performIdentifierAction(R.id.action_favorite, 0)
        idleUntil { storedIds() == listOf("00123") && starShows(R.drawable.ic_star_filled) }

        toolbar().menu.performIdentifierAction(R.id.action_favorite, 0)
        idleUntil { storedIds().isEmpty() && starShows(R.drawable.ic_star_outline) }
    }
}
