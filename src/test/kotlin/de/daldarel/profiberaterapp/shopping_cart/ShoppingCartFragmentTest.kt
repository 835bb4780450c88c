/*
 * Drives the cart screens of MainActivity under Robolectric. TestBackend answers the stories and
 * retailer queries, and a Koin override supplies the account JSON under ProfiApplication's asset
 * qualifier. Before each test the rows 00123 and 00456 are written to the Room cart through its
 * DAO off the main thread. openCart waits until the second row's name shows, so the tests see a
 * loaded list. The tests act through ScreenProbe and check the request sent, the rows shown, the
 * intent started, or what the DAO still holds.
 */
package de.daldarel.profiberaterapp.shopping_cart

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import bolts.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import de.daldarel.profiberaterapp.ProfiApplication
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.catalog.model.ProductInformation
import de.daldarel.profiberaterapp.catalog.model.ProductVariant
import de.daldarel.profiberaterapp.catalog.product.database.DbProductVariant
import de.daldarel.profiberaterapp.catalog.product.database.ProductWrapper.DbProduct.ProductVariantWrapper
import de.daldarel.profiberaterapp.favorites.database.FavoritesDao
import de.daldarel.profiberaterapp.favorites.database.insert
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartDatabase
import de.daldarel.profiberaterapp.shopping_cart.database.ShoppingCartItemEntity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A product page with online retailers adds the product to the local Room cart; the home cart tile shows
 * the cart; "go to retailer" asks the commerce API which online retailers have the cart's products, lists them
 * and opens the chosen retailer's cart link.
 * The Nexmart account, which the app reads from Remote Config or its bundled file, is given here.
 */
@RunWith(RobolectricTestRunner::class)
class ShoppingCartFragmentTest {

    /**
     * The server starts once per class; setUp installs the handler before each test and tearDown
     * clears it.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    /**
     * Only name and stock differ between retailers; cartDeeplink ends with the name, so the opened
     * link tells which retailer was tapped.
     */
    private fun retailer(name: String, stock: String) = """{"companyName": "$name", "logoUrl": null, "payment": null,
        "deliveryTypes": null, "services": null, "benefits": null, "cartDeeplink": "https://shop.example/$name",
        "products": [{"stock": "$stock", "onlineDeeplink": "https://shop.example/p"}]}"""

    @Before
    fun setUp() {
        // The retailer reply lists "Nord" with stock "available" and "Leer" with stock "empty";
        // any other request gets null.
        TestBackend.answer = {
            val path = it.path.orEmpty()
            when {
                path.startsWith("/profiapp/v1/stories") -> TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""")
                // Matches any commerce path that contains the retailers endpoint, whatever its
                // query.
                path.startsWith("/commerce/v1/") && path.contains("/retailconnect/retailers") ->
                    TestBackend.json("""{"retailers": [${retailer("Nord", "available")}, ${retailer("Leer", "empty")}]}""")
                else -> null
            }
        }
        // override = true replaces the app's definition for this qualifier; the entry's locale is
        // the default locale at the time of the test.
        GlobalContext.get().loadModules(listOf(module(override = true) {
            single(ProfiApplication.NEXMART_FROM_ASSETS) {
                """[{"locale": "${Locale.getDefault()}", "supplier": "S", "user": "u", "password": "p"}]"""
            }
        }))
        // Each insert runs on a background thread and is awaited, so both rows exist before any
        // activity is built.
        listOf("00123", "00456").forEach { id -> inBackground { dao.addItem(item(id)) } }
    }

    @After
    fun tearDown() = TestBackend.reset()

    /**
     * Looked up in Koin on each use, so it reaches the database the app itself uses.
     */
    private val dao get() = GlobalContext.get().get<ShoppingCartDatabase>().shoppingCartDao()

    /**
     * Runs block on bolts' background executor, blocks until it completes and returns its result.
     */
    private fun <T> inBackground(block: () -> T): T = Task.callInBackground(block).apply { waitForCompletion() }.result

    /**
     * A cart row of quantity 1 whose variant has only its ID and two names set.
     */
    private fun item(id: String) = ShoppingCartItemEntity(
        product = ProductVariantWrapper(DbProductVariant.fromProductVariant(ProductVariant(
            id, "Duebel", "Duebel $id", null, null, null, null, null, ProductInformation(null, null, null, null, null), null,
        ))),
        quantity = 1,
    )

    private fun openCart(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The cart is reached by the "shopping_cart" text on the start screen.
        ScreenProbe.tapText(activity, activity.getString(R.string.shopping_cart))
        waitFor { ScreenProbe.shown<ShoppingCartFragment>(activity) }
        // Waiting for the second row's name means both rows have loaded.
        ScreenProbe.shownText(activity, "Duebel 00456")
        return activity
    }

    @Test
    fun cartTileSendsTheCartToTheChosenRetailer() {
        val activity = openCart()

        ScreenProbe.tapText(activity, activity.getString(R.string.go_to_retailer))

        // The retailer query asks for the cart's IDs joined by commas, "00123,00456".
        val request = TestBackend.awaitRequest("GET /commerce/v1/")!!.requestUrl!!
        assertEquals("00123,00456", request.queryParameter("productids"))
        waitFor { ScreenProbe.shown<RetailerListFragment>(activity) }
        ScreenProbe.shownText(activity, "Nord")
        // The retailer whose only product has stock "empty" is left out of the list.
        assertFalse(ScreenProbe.shows(activity, "Leer"))
        assertTrue(ScreenProbe.shows(activity, activity.getString(R.string.availability_partly_title)))

        ScreenProbe.tapText(activity, "Nord")
        // Tapping a retailer starts an activity whose data is that retailer's cartDeeplink.
        assertEquals("https://shop.example/Nord", shadowOf(activity).nextStartedActivity.dataString)
    }

    /** A retailer link that no installed app opens leaves the retailer list shown. */
    @Test
    fun retailerLinkNoAppOpensKeepsTheList() {
        val activity = openCart()
        ScreenProbe.tapText(activity, activity.getString(R.string.go_to_retailer))
        waitFor { ScreenProbe.shown<RetailerListFragment>(activity) }
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, as a device without a matching app would.
        shadowOf(activity.application).checkActivities(true)

        ScreenProbe.tapText(activity, "Nord")
        // The failed start leaves the retailer list in place.
        assertNotNull(ScreenProbe.shown<RetailerListFragment>(activity))
    }

    /** A product page with online retailers shows the cart panel; its tap puts the product into the cart. */
    @Test
    fun productPageCartPanelAddsTheProduct() {
        // The product is stored as a favorite, so its page can be opened from the favorites tab
        // with no catalog request.
        GlobalContext.get().get<FavoritesDao>().insert(ProductVariant(
            "00789", "Duebel SX", "Duebel SX 00789", null, null, null, null, null, ProductInformation(null, null, null, null, null), null,
        ), Locale.getDefault()).waitForCompletion()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Remote Config's configuration with the Nexmart buy box switched on
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Polls until Remote Config holds its defaults, so the override below starts from the full
        // set of values.
        waitFor { remoteConfig.all["cortex_credentials"] }
        // Sets all current values again as defaults, with the buy box flag in "configurations"
        // switched from "false" to "true"; if that exact text is missing, nothing changes and the
        // wait below times out.
        remoteConfig.setDefaultsAsync(remoteConfig.all.mapValues { it.value.asString() } +
            ("configurations" to remoteConfig.getString("configurations").replace("\"hasNexmart\": \"false\"", "\"hasNexmart\": \"true\"")))
        // setDefaultsAsync is asynchronous, so this polls until the switched flag can be read.
        waitFor { remoteConfig.getString("configurations").takeIf { "\"hasNexmart\": \"true\"" in it } }
        ScreenProbe.tapText(activity, activity.getString(R.string.title_favorites))
        ScreenProbe.tapText(activity, "Duebel SX")

        ScreenProbe.shownText(activity, activity.getString(R.string.add_to_shopping_cart))
        // The product page asks the retailer API for its single ID, 00789.
        assertEquals("00789", TestBackend.awaitRequest("GET /commerce/v1/")!!.requestUrl!!.queryParameter("productids"))
        ScreenProbe.tapText(activity, activity.getString(R.string.add_to_shopping_cart))
        // waitFor polls until the DAO returns the row for 00789.
        waitFor { inBackground { dao.queryItem("00789") } }
    }

    @Test
    fun swipedRowIsRemovedFromTheCart() {
        val activity = openCart()
        // The cart list is the RecyclerView whose adapter holds the two rows.
        val list = ScreenProbe.views(activity.window.decorView).filterIsInstance<RecyclerView>().first { it.adapter?.itemCount == 2 }
        // ItemTouchHelper adds itself to the RecyclerView as an item decoration, so it is found
        // there; single() fails on none or several.
        val swipe = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The swipe callback sits in the private mCallback field and is read by reflection.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(swipe) as ItemTouchHelper.Callback

        // The second child holds 00456, and it is swiped toward START.
        callback.onSwiped(list.getChildViewHolder(list.getChildAt(1)), ItemTouchHelper.START)

        // idleUntil runs the main looper until the deletion has reached the database.
        assertTrue(ScreenProbe.idleUntil { inBackground { dao.queryItem("00456") } == null })
        assertNotNull(inBackground { dao.queryItem("00123") })
    }
}
