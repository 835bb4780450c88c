/*
 * Drives the dashboard through a full MainActivity under Robolectric, with TestBackend answering
 * HTTP requests and the Koin-provided ProductDao seeding recently visited products. Each test sets
 * TestBackend.answer inside launch before the activity is built. It then polls the main looper
 * with waitFor or ScreenProbe.idleUntil until the screen or the fragment's state matches. The tile
 * order is checked in two places: the default shared preferences, read by getTiles, and
 * DashboardFragment.State, which the state extension reads blocking from the fragment's flux
 * component.
 */
package de.daldarel.profiberaterapp.dashboard

import android.os.Looper
import java.time.Duration
import android.preference.PreferenceManager
import android.widget.TextView
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.core.content.edit
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.catalog.product.database.DbProductVariant
import de.daldarel.profiberaterapp.catalog.model.MediaInfo
import de.daldarel.profiberaterapp.catalog.model.ProductInformation
import de.daldarel.profiberaterapp.catalog.product.database.ProductDao
import de.daldarel.profiberaterapp.catalog.product.database.ProductWrapper
import de.daldarel.profiberaterapp.chat.ChatFragment
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import de.daldarel.profiberaterapp.util.compose.calcVisibleOffset
import de.daldarel.profiberaterapp.util.moshi.moshi
import de.pelnora.common.util.flux.FluxComponentImpl
import de.pelnora.common.util.views.PicassoImageView
import java.util.Base64
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The home tab's dashboard with its tiles, stories and recently visited products. */
@RunWith(RobolectricTestRunner::class)
class DashboardFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    /**
     * A getter, so each use asks PreferenceManager again for the application's default
     * preferences; the saved tiles and the chat info that activeChat writes are both kept there.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())

    /**
     * Casts component to FluxComponentImpl and reads its state blocking; any other component
     * implementation makes the cast throw a ClassCastException.
     */
    private val DashboardFragment.state get() = (component as FluxComponentImpl).stateBlocking() as DashboardFragment.State

    /**
     * Gives the shown DashboardFragment, or fails with waitFor's AssertionError after its twenty
     * seconds.
     */
    private fun MainActivity.dashboard() = waitFor { ScreenProbe.shown<DashboardFragment>(this) }

    /** Opens the tile editor, drags its first row onto the second and goes back; gives the editor. */
    private fun MainActivity.dragTheFirstEditorRowOntoTheSecond(): EditDashboardFragment {
        // The editor is opened by the dashboard's arrange text, so the dashboard must be on screen
        // when this is called.
        ScreenProbe.tapText(this, getString(R.string.dashboard_elements_arrange))
        val editor = waitFor { ScreenProbe.shown<EditDashboardFragment>(this) }
        val list = ScreenProbe.views(editor.requireView()).filterIsInstance<RecyclerView>().single()
        // The drag below needs the view holders of rows 0 and 1, so this waits until the second
        // row is laid out; the editor therefore needs at least two rows.
        waitFor { list.findViewHolderForAdapterPosition(1) }
        // a drag: the touch helper's callback as the finger's move reaches it
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // mCallback is a private field of ItemTouchHelper and is read by reflection. Calling its
        // onMove is what a real drag does when a row passes over another, so no touch events have
        // to be synthesized.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // onMove must return true, meaning the callback accepted the move of row 0 onto row 1.
        assertTrue(callback.onMove(list, list.findViewHolderForAdapterPosition(0)!!, list.findViewHolderForAdapterPosition(1)!!))
        // Going back is what leaves the editor; callers then wait for the new order to reach the
        // preferences and the dashboard.
        ScreenProbe.tapBackArrow(this)
        return editor
    }

    /**
     * By default stories answers one page holding a single story titled "Dübel im Beton", which
     * the first test looks for. files maps an exact request path to its response.
     */
    private fun launch(files: Map<String, MockResponse> = emptyMap(), stories: () -> MockResponse = {
        TestBackend.json(
            """{"totalStories": 1, "etag": "1", "page": [{"createdAt": 1700000000000, "id": "s1", "preview": "Vorschau",
               "tags": ["Beton"], "thumbnail": "http://localhost/none.png", "title": "Dübel im Beton", "url": "http://localhost/story"}]}"""
        )
    }): MainActivity {
        // stories() is called anew for each stories request, whatever its query. Every other path
        // gets its entry in files, or null when it has none.
        TestBackend.answer = { if (it.path.orEmpty().startsWith("/profiapp/v1/stories")) stories() else files[it.path] }
        // setup moves the activity through create, start and resume. Idling the main looper
        // afterwards runs the work that start-up posted before the test looks at the screen.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Stores a ChatInfo whose first value is true, stamped with the current time. The saved-tiles
     * test shows that the chat tile goes away once a ChatInfo with false there is stored.
     */
    private fun activeChat() = prefs.edit {
        putString(ChatFragment.ChatInfo.KEY, moshi.adapter(ChatFragment.ChatInfo::class.java).toJson(ChatFragment.ChatInfo(true, 1, System.currentTimeMillis())))
    }

    @Test
    fun homeTabShowsStoriesAndRecentlyVisitedProductsAndItsTilesAreRearranged() {
        activeChat()
        // Named "SX 8", which the recently visited row is then expected to show.
        val variant = DbProductVariant("V1", "SX 8", "Dübel SX 8", null, null, null, null, null, ProductInformation(null, null, null, null, null), null)
        val dao = GlobalContext.get().get<ProductDao>()
        // The insert runs on its own thread, joined before launch, because Room rejects database
        // access on the main thread unless it is allowed. This way the row exists before the
        // dashboard first reads.
        Thread {
            dao.insertItem(ProductWrapper("V1", ProductWrapper.DbProduct.ProductVariantWrapper(variant).toJson(), Locale.getDefault().toString()))
        }.apply { start(); join() }

        val activity = launch()
        ScreenProbe.shownText(activity, "Dübel im Beton")
        ScreenProbe.shownText(activity, "SX 8")
        // The query shows that the dashboard asks for up to 100 stories starting at index 0.
        assertNotNull(TestBackend.awaitRequest("GET /profiapp/v1/stories?numStories=100&startWith=0"))
        val dashboard = activity.dashboard()
        val before = dashboard.state.tiles.map { it.id }
        // The drag needs two tiles; on failure the message lists the ids that were there.
        assertTrue(before.toString(), before.size >= 2)

        val editor = activity.dragTheFirstEditorRowOntoTheSecond()

        // The first two swap and the rest keep their places, e.g. [A, B, C] becomes [B, A, C].
        val expected = listOf(before[1], before[0]) + before.drop(2)
        // Checked both in the saved preferences and in the running fragment's state, so the stored
        // order and the shown order both follow the drag.
        waitFor { prefs.getTiles()?.takeIf { tiles -> tiles.map { it.id } == expected } }
        waitFor { dashboard.state.tiles.takeIf { tiles -> tiles.map { it.id } == expected } }
        // After back the editor is removed, and the same dashboard instance, not a new one, is
        // shown again.
        assertTrue(ScreenProbe.idleUntil { !editor.isAdded && ScreenProbe.shown<DashboardFragment>(activity) == dashboard })
    }

    @Test
    fun aFailedStoriesRequestLeavesTheDashboardRunningWithoutStories() {
        // On a device an exception that escapes a thread ends the app.
        val escaped = CopyOnWriteArrayList<Throwable>()
        // The previous handler is put back in finally, so later tests get it unchanged.
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Collects what any thread lets escape, so a crash on a background thread turns into a
        // failed assertion here.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> escaped += e }
        try {
            // The stories endpoint answers 500.
            val activity = launch { MockResponse().setResponseCode(500) }
            assertNotNull(TestBackend.awaitRequest("GET /profiapp/v1/stories?"))
            // The real sleep gives background threads time to handle the failed response. Idling
            // the looper for a second of its clock then runs whatever they posted back, so an
            // escaping exception is collected before the check.
            Thread.sleep(1_000)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(emptyList<Throwable>(), escaped)
            val dashboard = activity.dashboard()
            // The failure leaves the stories empty, and the activity keeps running.
            assertTrue(dashboard.state.fischerStories.isEmpty())
            assertFalse(activity.isFinishing)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    @Test
    fun savedOrderIsKeptNewTilesComeFirstAndGatedTilesFollowTheirCondition() {
        activeChat()
        val chat = Tile.EditableTile.LastChatTile(TileItem("Chat", "chat_session_history_last", "ic_chat", true))
        val favorites = Tile.EditableTile.FavoritesTile(TileItem("Favorites", "title_favorites", "dashboard_icon_favourites", true))
        // Saved like the others, but expected to be missing from the shown tiles.
        val gone = Tile.EditableTile.SensorDisc(TileItem("SensorDisc", "title_favorites", "ic_chat", true))
        prefs.saveTiles(arrayListOf(chat, favorites, gone))

        val dashboard = launch().dashboard()
        val ids = dashboard.state.tiles.map { it.id }
        // Chat and favorites keep their saved order at the end, so any tiles not in the saved list
        // come before them.
        assertEquals(ids.toString(), listOf("Chat", "Favorites"), ids.takeLast(2))
        assertFalse(ids.toString(), "SensorDisc" in ids)

        // The chat tile shows only while the stored chat is active.
        prefs.edit { putString(ChatFragment.ChatInfo.KEY, moshi.adapter(ChatFragment.ChatInfo::class.java).toJson(ChatFragment.ChatInfo(false, 1, 0))) }
        // Saved again while the app runs; the wait below shows that the live state follows the new
        // save and the inactive chat without a relaunch.
        prefs.saveTiles(arrayListOf(favorites, chat))
        waitFor { dashboard.state.tiles.takeIf { tiles -> tiles.none { it.id == "Chat" } } }
        // With the chat gone, favorites, saved last, stay last.
        assertEquals("Favorites", dashboard.state.tiles.last().id)
    }

    @Test
    fun aDragAmongTheShownTilesLeavesAHiddenTileInItsPlace() {
        activeChat()
        // saved while the configuration hid the chat tile: the running chat keeps it in the list, hidden
        fun item(id: String, visible: Boolean = true) = TileItem(id, "title_favorites", "ic_chat", visible)
        // Eight tiles, with chat first but saved as not visible.
        prefs.saveTiles(arrayListOf(
            Tile.EditableTile.LastChatTile(item("Chat", false)), Tile.EditableTile.FavoritesTile(item("Favorites")),
            Tile.EditableTile.FischerConnect(item("FischerConnect")), Tile.EditableTile.ConstructionDocumentation(item("ConstructionDocumentation")),
            Tile.EditableTile.MortarFix(item("MortarFix")), Tile.EditableTile.ShoppingCartTile(item("ShoppingCart")),
            Tile.EditableTile.ProductScanner(item("ProductScanner")), Tile.EditableTile.FireStopTile(item("Firestop"))
        ))
        val activity = launch()
        val before = activity.dashboard().state.tiles.map { it.id }
        // The hidden chat tile still leads the state's list.
        assertEquals(listOf("Chat", "Favorites", "FischerConnect"), before.take(3))

        // the first two shown rows, favorites and FischerConnect, change places
        activity.dragTheFirstEditorRowOntoTheSecond()

        // The editor shows only visible rows, so its rows 0 and 1 are saved positions 1 and 2.
        // Those two swap, and chat keeps index 0.
        val expected = listOf("Chat", "FischerConnect", "Favorites") + before.drop(3)
        waitFor { prefs.getTiles()?.takeIf { tiles -> tiles.map { it.id } == expected } }
    }

    @Test
    fun aRecentlyVisitedCardOfAProductWithoutPictureShowsNoOtherProductsPicture() {
        // These decoded bytes become the body served for the picture.
        val png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")
        // The URL joins the backend.server property with "sx.png" and is answered by the /sx.png
        // entry given to launch.
        val picture = MediaInfo("m1", null, System.getProperty("backend.server") + "sx.png", "sx", "png")
        val dao = GlobalContext.get().get<ProductDao>()
        // newest first: the two with a picture lead, the six without follow
        val names = (1..8).map { "P$it" }
        // Inserted from P8 down to P1, so P1 goes in last; only P1 and P2 get the picture.
        Thread {
            names.reversed().forEach { name ->
                val variant = DbProductVariant(name, name, name, null, null, picture.takeIf { name in listOf("P1", "P2") }, null, null, ProductInformation(null, null, null, null, null), null)
                dao.insertItem(ProductWrapper(name, ProductWrapper.DbProduct.ProductVariantWrapper(variant).toJson(), Locale.getDefault().toString()))
            }
        }.apply { start(); join() }

        val activity = launch(mapOf("/sx.png" to MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(png))))
        // Walks up from the view showing "P1" to the first RecyclerView above it, which is the
        // recently visited list.
        val list = generateSequence(ScreenProbe.shownText(activity, "P1").parent) { it.parent }.filterIsInstance<RecyclerView>().first()
        // Pairs each laid-out card's first text with the drawable of its single PicassoImageView.
        fun cards() = (0 until list.childCount).map { list.getChildAt(it) }.map { card ->
            ScreenProbe.views(card).filterIsInstance<TextView>().first().text.toString() to
                ScreenProbe.views(card).filterIsInstance<PicassoImageView>().single().imageView.drawable
        }
        // Waits until the first card's picture has loaded, so the views that get recycled later
        // really do hold a drawable.
        assertTrue(ScreenProbe.idleUntil { cards().first().second != null })

        // scrolling on reuses the cards that showed a picture for the products without one
        repeat(20) {
            // Scrolls a quarter of the list's width per step, twenty steps in all, and idles after
            // each. Every card other than P1 and P2 must then have no drawable.
            list.scrollBy(list.width / 4, 0)
            shadowOf(Looper.getMainLooper()).idle()
            cards().filter { it.first !in listOf("P1", "P2") }.forEach { (name, drawable) -> assertNull(name, drawable) }
        }
        // The scrolling reaches the end, so P8 is the last card.
        assertEquals("P8", cards().last().first)
    }

    @Test
    fun theFacadeAdviserTileAsksForTheFacadeAdviserAndNotTheScanner() {
        // No layout keeps this tile (the initial tiles don't hold it), so its mapping is asked directly.
        val tile = Tile.EditableTile.FacadeAdviser(TileItem("FacadeAdviser", "title_favorites", "ic_chat", true))
        // assertSame checks identity, so the mapping must give that very OpenFacadeAdviser
        // instance.
        assertSame(DashboardFragment.Action.OpenFacadeAdviser, FacadeAdviserAction(tile))
    }

    @Test
    fun theParallaxOffsetTakesTheListsScrollOffsetInPixels() {
        // 100 px scrolled at twice the base density are 50 dp, below the 80 dp maximum.
        assertEquals(50.dp, LazyListState(0, 100).calcVisibleOffset(80.dp, density = Density(2f)))
    }
}
