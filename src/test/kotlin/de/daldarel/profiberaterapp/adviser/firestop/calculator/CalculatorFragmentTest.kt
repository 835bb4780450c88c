/*
 * Walks MainActivity from the dashboard's Firestop tile into the VolumeInRoundHoles calculator,
 * against canned TestBackend answers. The configuration offers two mandatory number inputs, one
 * optional input and a totalVolume output. The compute answer is fixed. The test finds input and
 * output views by tags equal to the parameter ids, edits the inputs and follows the Calculate
 * button's enabled state. It then checks the single compute POST and the shown result.
 */
package de.daldarel.profiberaterapp.adviser.firestop.calculator

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The firestop calculator, from the dashboard's Firestop tile: the list comes from the PROFI API, a
 * calculator asks for its parameters, computes only while every mandatory one is set and shows the typed result.
 */
@RunWith(RobolectricTestRunner::class)
class CalculatorFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()
    }

    @After
    fun tearDown() = TestBackend.reset()

    private fun MainActivity.shown(text: String) = ScreenProbe.shownText(this, text)

    /**
     * Scans every view under the decor view for the first shown V whose tag equals the given id.
     * waitFor's value is used as non-null, so callers get the view itself.
     */
    private inline fun <reified V : View> MainActivity.tagged(tag: String) = waitFor {
        ScreenProbe.views(window.decorView).filterIsInstance<V>().firstOrNull { it.isShown && it.tag == tag }
    }

    /**
     * Builds the JSON for a NUMBER parameter in mm, which is spliced three times into the
     * configuration below.
     */
    private fun number(id: String, name: String, optional: Boolean) =
        """{"id": "$id", "name": "$name", "optional": $optional, "hint": null, "dataType": "NUMBER", "unit": "mm"}"""

    private fun backend(request: RecordedRequest) = when (request.requestUrl!!.encodedPath) {
        "/profiapp/v1/advise/firestop/calculator/configuration" -> TestBackend.json(
            """{"calculators": [{"type": "VolumeInRoundHoles", "step": {"id": "roundHoles", "name": "Round holes", "description": null,
                 "image": "round.png", "elements": [{"id": "input", "name": "Input", "description": null, "image": null, "elements": [
                   ${number("diameter", "Diameter", false)}, ${number("depth", "Depth", false)}, ${number("holes", "Holes", true)},
                   {"id": "totalVolume", "name": "Total volume", "description": null, "hint": null, "unit": "cm3"}]}]}}]}"""
        )
        "/profiapp/v1/advise/firestop/calculator/compute" -> TestBackend.json(
            """{"type": "VolumeInRoundHolesResponse", "totalVolume": "196.35", "totalLiters": "0.2", "quantity": "1"}"""
        )
        else -> if (request.path.orEmpty().startsWith("/profiapp/v1/stories")) TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""") else null
    }

    @Test
    fun calculatorComputesOnlyWhileTheMandatoryParametersAreSetAndShowsTheResult() {
        TestBackend.answer = ::backend
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        ScreenProbe.tap(activity.shown(activity.getString(R.string.firestop_title)))
        ScreenProbe.tap(activity.shown(activity.getString(R.string.firestop_calculator)))
        ScreenProbe.tap(activity.shown("Round holes"))
        val calculate = activity.shown(activity.getString(R.string.firestop_calculate))

        // With only diameter set, depth is still mandatory, so the button stays disabled after the
        // looper runs the text change.
        activity.tagged<EditText>("diameter").setText("50")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(calculate.isEnabled)
        activity.tagged<EditText>("depth").setText("100")
        waitFor { calculate.takeIf { it.isEnabled } }
        // Clearing depth disables the button again, so the button follows every edit rather than
        // staying enabled once it was enabled.
        activity.tagged<EditText>("depth").setText("")
        waitFor { calculate.takeIf { !it.isEnabled } }
        activity.tagged<EditText>("depth").setText("100")
        waitFor { calculate.takeIf { it.isEnabled } }
        // No compute request has been sent while typing; the request waits for the click.
        assertTrue(TestBackend.requests.none { it.requestUrl!!.encodedPath.endsWith("/compute") })
        calculate.performClick()

        val compute = TestBackend.awaitRequest("POST /profiapp/v1/advise/firestop/calculator/compute?")!!
        // The body holds the calculator type and the values that are set, as strings. The optional
        // holes field was never filled and is absent.
        assertEquals("""{"type":"VolumeInRoundHoles","diameter":"50","depth":"100"}""", compute.body.readUtf8())
        // The output tagged totalVolume shows the compute answer's value as it is.
        waitFor { activity.tagged<TextView>("totalVolume").takeIf { it.text.toString() == "196.35" } }
    }
}
