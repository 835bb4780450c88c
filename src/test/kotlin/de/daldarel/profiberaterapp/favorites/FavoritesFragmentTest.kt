/*
 * Runs MainActivity under Robolectric with a favourite inserted through the Koin FavoritesDao, and
 * drives the favourites tile, the product page and its toolbar star. Stored rows are read through
 * a background bolts Task whose result is awaited. The screen is polled with waitFor and
 * ScreenProbe.idleUntil until it matches. Every stories request gets an empty page, and
 * TestBackend starts once for the class and is reset after each test.
 */
package de.daldarel.profiberaterapp.favorites

import android.view.View
import androidx.appcompat.widget.Toolbar
import bolts.Task
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.catalog.model.ProductInformation
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.product.ProductVariantFragment
import de.daldarel.profiberaterapp.favorites.database.FavoritesDao
import de.daldarel.profiberaterapp.favorites.database.insert
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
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

/**
 * The home favourites tile lists what the Room favourites hold for the device locale and
 * opens a favourite's product, which the system's back closes each time; the product's star removes and adds it.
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
        // Only stories requests are answered; every other path gets null.
        TestBackend.answer = {
            if (it.path.orEmpty().startsWith("/profiapp/v1/stories")) TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""") else null
        }
    }

    @After
    fun tearDown() = TestBackend.reset()

    /**
     * The id "00123" is what storedIds should hold, and the name "Duebel SX" is the text tapped in
     * the list.
     */
    private val variant = ProductVariant(
        "00123", "Duebel SX", "Duebel SX 8 x 40", null, null, null, null, null,
        ProductInformation(null, null, null, null, null), null,
    )

    /**
     * A getter, so the DAO is looked up in Koin on each use.
     */
    private val dao get() = GlobalContext.get().get<FavoritesDao>()

    /**
     * Runs the query on bolts' background executor and blocks in waitForCompletion. result is then
     * the list of ids stored for the device locale.
     */
    private fun storedIds() = Task.callInBackground { dao.queryAllItemsByLocale(Locale.getDefault().toString()).map { it.id } }
        .apply { waitForCompletion() }.result

    @Test
    fun favouritesTileOpensAFavouriteWhoseStarRemovesAndAddsIt() {
        // insert returns a task. Waiting on it puts the row in place before the activity first
        // reads the favourites.
        dao.insert(variant, Locale.getDefault()).waitForCompletion()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ScreenProbe.tapText(activity, activity.getString(R.string.title_favorites))
        waitFor { ScreenProbe.shown<FavoritesFragment>(activity) }
        ScreenProbe.tapText(activity, "Duebel SX")
        waitFor { ScreenProbe.shown<ProductVariantFragment>(activity) }

        // the star in the toolbar follows the stored row
        val toolbar = ScreenProbe.views(activity.window.decorView).filterIsInstance<Toolbar>().first()
        // Compares constant states, not the drawables themselves, because each getDrawable gives a
        // new object. It is false while the menu item or its icon is missing.
        fun starShows(star: Int) = toolbar.menu.findItem(R.id.action_favorite)?.icon?.constantState == activity.getDrawable(star)!!.constantState
        // Waits for the star's view to exist, then clicks it.
        fun tapStar() = waitFor { activity.findViewById<View>(R.id.action_favorite) }.performClick()
        assertTrue(ScreenProbe.idleUntil { starShows(R.drawable.ic_star_filled) })
        tapStar()
        // One tap must both remove the row and switch the icon to the outline star.
        assertTrue(ScreenProbe.idleUntil { storedIds().isEmpty() && starShows(R.drawable.ic_star_outline) })
        tapStar()
        // A second tap stores the same id again and brings back the filled star.
        assertTrue(ScreenProbe.idleUntil { storedIds() == listOf("00123") && starShows(R.drawable.ic_star_filled) })
    }

    /** The system's back goes through the tab's navigation: the product page closes, opens again and closes again. */
    @Test
    fun systemBackClosesTheProductPageEachTime() {
        dao.insert(variant, Locale.getDefault()).waitForCompletion()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ScreenProbe.tapText(activity, activity.getString(R.string.title_favorites))
        // Done twice, to show that back closes the product page every time and not just the first.
        repeat(2) {
            waitFor { ScreenProbe.shown<FavoritesFragment>(activity) }
            ScreenProbe.tapText(activity, "Duebel SX")
            waitFor { ScreenProbe.shown<ProductVariantFragment>(activity) }
            // Goes through the activity's back dispatcher, as the system's back does.
            activity.onBackPressedDispatcher.onBackPressed()
        }
        waitFor { ScreenProbe.shown<FavoritesFragment>(activity) }
        // Idles on after the last return, so navigation posted late still runs inside the test.
        ScreenProbe.idleFor(500)
    }
}
