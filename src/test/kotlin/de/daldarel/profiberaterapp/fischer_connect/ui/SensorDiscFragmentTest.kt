/*
 * Drives the signed-in app under Robolectric from the Fischer connect tile down to one sensor
 * disc, then checks what the disc screen does with a scan, a tapped measurement, a reading from
 * another disc and a back press. A @Before handler answers the backend by request path. discScreen
 * walks the taps and stores the MainActivity in activity, which the tests then use for further
 * taps and shadows. The NFC tests switch the adapter on before discScreen, run the started
 * NfcActivity by hand and feed its result back to MainActivity. Results are read from the view
 * model's states, the recorded backend requests and a shadow that counts MapView destroys.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui

import android.content.pm.PackageManager
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.android.gms.maps.MapView
import de.daldarel.nfc.NfcActivity
import de.daldarel.nfc.SensorDiscId
import de.daldarel.nfc.model.MeasurementResult
import de.daldarel.nfc.model.NfcUnitValue
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.TestDevices
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.feedbackViewModel
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.shown
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.state
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.fischer_connect.monitoring.ui.CmAreasFragment
import de.daldarel.profiberaterapp.fischer_connect.monitoring.ui.CmSitesFragment
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscMeasurementItemViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorDiscViewModel
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import de.pelnora.common.feedbacksystem.android.FeedbackSystemViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNfcAdapter

/**
 * The sensor disc screen, tapped in an area's discs tab: a disc read by NFC is saved as a new measurement
 * with its temperature-compensated signal, a measurement opens with its notes, another disc's value is rejected,
 * and the screen's map view is destroyed once when the user leaves the screen.
 */
@RunWith(RobolectricTestRunner::class)
class SensorDiscFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()

        /**
         * The disc id used in every disc path of the backend answer, in the area's disc list and
         * in the tag's UID record, so a scanned tag matches the opened disc;
         * aValueReadFromAnotherDiscIsRejected uses a different id instead.
         */
        private const val DISC = "E0040150ABCDE"
        /**
         * Unit labels shared by the disc, measurement and telemetry answers.
         */
        private const val UNITS = """{"percent":"%","temperature":"°C","torque":"Nm"}"""
    }

    @Before
    fun answer() {
        // Matching goes by path prefix in order, and the first hit wins. Each prefix ends in '?'
        // or a query parameter, so for example /discs/$DISC? does not catch
        // /discs/$DISC/telemetry?. The first case also checks the method, so only a POST on the
        // measurements path gets {"id":"m2"}; any other method on that path falls through.
        TestBackend.answer = { request ->
            val path = request.path.orEmpty()
            when {
                request.method == "POST" && path.startsWith("/profiapp/v1/cm/discs/$DISC/measurements?") -> TestBackend.json("""{"id":"m2"}""")
                // The measurement m1 with notes "Checked", which
                // aTappedMeasurementOpensWithItsNotes expects to see after tapping its percent
                // 97.5.
                path.startsWith("/profiapp/v1/cm/discs/measurements/m1?") -> TestBackend.json(
                    """{"id":"m1","percent":97.5,"temperature":20.0,"notes":"Checked","pictureIds":[],"units":$UNITS,
                    "createdBy":"A","createdAt":1,"lastModifiedBy":"A","lastModifiedAt":1}"""
                )
                // One telemetry point one hour (3_600_000 ms) before the time the answer is built.
                path.startsWith("/profiapp/v1/cm/discs/$DISC/telemetry?") -> TestBackend.json(
                    """{"values":[{"timestamp":${System.currentTimeMillis() - 3_600_000},"percent":98.5,"temperature":20.0}],"units":$UNITS}"""
                )
                // The disc lists a single measurement, m1, which the scan test expects to see
                // before it saves.
                path.startsWith("/profiapp/v1/cm/discs/$DISC?") -> TestBackend.json(
                    """{"discId":"$DISC","name":"Disc 1","status":"OK","statusLabel":"OK","statusHint":null,"torque":40,
                    "lastMeasurementPercent":98.5,"lastTemperature":20.0,"lastMeasurementAt":1,"hasPicture":false,"planLocation":null,
                    "measurements":[{"id":"m1","percent":97.5,"hasNotes":false,"hasPictures":false,"createdBy":"A","createdAt":1}],
                    "units":$UNITS,"siteRole":"OWNER","lastModifiedBy":"A","lastModifiedAt":1}"""
                )
                path.startsWith("/profiapp/v1/cm/gateways?areaId=a1") -> TestBackend.json(
                    """{"siteRole":"OWNER","items":[],"units":{"temperature":"°C","force":"kN","length":"mm","torque":"Nm","percent":"%"}}"""
                )
                // The area's disc list holds Disc 1, the row discScreen taps.
                path.startsWith("/profiapp/v1/cm/discs?areaId=a1") -> TestBackend.json(
                    """{"siteRole":"OWNER","items":[{"discId":"$DISC","name":"Disc 1","status":"OK","statusLabel":"OK","statusHint":null,
                    "lastMeasurementPercent":98.5,"hasPicture":false,"planLocation":null,"lastModifiedBy":"A","lastModifiedAt":1,
                    "lastMeasuredBy":"A","lastMeasuredAt":1}]}"""
                )
                else -> SignedInApp.bridgeAndPier(path, gateways = 0, discs = 1)
            }
        }
    }

    @After
    fun tearDown() = TestBackend.reset()

    /**
     * Set by discScreen; tests read it only after calling discScreen, since reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: MainActivity

    /** The disc as a user opens it: the Fischer connect tile, the site, the area, its discs tab and the disc. */
    private fun discScreen(): FeedbackSystemViewModel<*, SensorDiscViewModel.Event, *> {
        activity = SignedInApp.launch(asAuthorize = true)
        ScreenProbe.tap(ScreenProbe.shownText(activity, activity.getString(R.string.fc_fischer_connect)))
        ScreenProbe.tapNode(waitFor { activity.shown<CmSitesFragment>() }.requireView(), "Bridge")
        ScreenProbe.tapNode(waitFor { activity.shown<CmAreasFragment>() }.requireView(), "Pier")
        // the area's tabs: plan, protocols, discs, gateways
        val area = waitFor { activity.shown<AreaFragment>() }.requireView()
        // Waiting until exactly four tab nodes exist keeps index 2 from landing on another tab
        // while the row is still composing; the click goes through the tab's semantics OnClick
        // action, not a touch.
        waitFor { ScreenProbe.composeNodes(area).filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Tab }.takeIf { it.size == 4 }?.get(2) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ScreenProbe.tapNode(area, "Disc 1")
        // Returns the disc screen's feedback view model, whose states the tests poll.
        return waitFor { activity.shown<SensorDiscFragment>() }.feedbackViewModel<SensorDiscViewModel.State, SensorDiscViewModel.Event>()
    }

    @Test
    fun aDiscHeldToThePhoneIsSavedAsAMeasurementOfTheDisc() {
        // NFC hardware, the NFC system feature and an enabled adapter are all set before
        // discScreen launches the app.
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        val adapter = shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).apply { setEnabled(true) }
        val disc = discScreen()
        val shown = waitFor { disc.state<SensorDiscViewModel.State>() as? SensorDiscViewModel.State.Show }
        assertEquals(listOf("m1"), shown.data.sensorDisc!!.measurements.map { it.id.value })

        // the scan runs in NfcActivity, started for its result; the disc's tag comes in through its reader mode
        ScreenProbe.tap(activity, activity.getString(R.string.fc_dw_scan_new))
        // The scan button starts NfcActivity for a result; waitFor returns the recorded start once
        // it exists.
        val scan = waitFor { shadowOf(activity).nextStartedActivityForResult }
        // Robolectric does not run a started activity by itself, so NfcActivity is built from the
        // recorded intent and set up here.
        val nfc = Robolectric.buildActivity(NfcActivity::class.java, scan.intent).setup().get()
        // takeIf turns false into null, so waitFor only returns once the activity has put the
        // adapter into reader mode, and the tag is dispatched after that.
        waitFor { adapter.isInReaderMode.takeIf { it } }
        // The UID record carries DISC, the disc that is open.
        adapter.dispatchTagDiscovered(NfcToolFragmentTest.sensorDiscTag(NdefMessage(
            NdefRecord.createTextRecord("en", "1;0;1000;20.0;2022-01-01"), NdefRecord.createTextRecord("en", "UID=$DISC")
        )))
        // NfcActivity finishes after the read; its result code and intent are then handed to
        // MainActivity, as the framework would do for startActivityForResult.
        waitFor { nfc.isFinishing.takeIf { it } }
        shadowOf(activity).receiveResult(scan.intent, shadowOf(nfc).resultCode, shadowOf(nfc).resultIntent)

        // The first POST the backend recorded; among this test's own answers, only the
        // measurements path answers a POST.
        val post = waitFor { TestBackend.requests.firstOrNull { it.method == "POST" } }
        assertTrue(post.requestLine, post.path!!.startsWith("/profiapp/v1/cm/discs/$DISC/measurements?"))
        // the app's default compensation (legacy discs) adds nothing to the signal
        val body = post.body.readUtf8()
        // The body doubles as the failure message; it must carry signal 1000 and temperature 20.0,
        // the same figures as in the tag's first record.
        assertTrue(body, body.contains("\"signal\":1000") && body.contains("\"temperature\":20.0"))
    }

    @Test
    fun aScanLeftAndResumedStillReadsTheDisc() {
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        val adapter = shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).apply { setEnabled(true) }
        val disc = discScreen()
        waitFor { disc.state<SensorDiscViewModel.State>() as? SensorDiscViewModel.State.Show }
        ScreenProbe.tap(activity, activity.getString(R.string.fc_dw_scan_new))
        val scan = waitFor { shadowOf(activity).nextStartedActivityForResult }
        // the user leaves the scan screen (home button) and comes back to it before holding the disc
        val nfc = Robolectric.buildActivity(NfcActivity::class.java, scan.intent).setup().pause().resume().get()
        // Reader mode must be on again after the resume before the tag is dispatched.
        waitFor { adapter.isInReaderMode.takeIf { it } }
        adapter.dispatchTagDiscovered(NfcToolFragmentTest.sensorDiscTag(NdefMessage(
            NdefRecord.createTextRecord("en", "1;0;1000;20.0;2022-01-01"), NdefRecord.createTextRecord("en", "UID=$DISC")
        )))
        // The test ends when NfcActivity finishes; it checks neither the result nor a POST.
        waitFor { nfc.isFinishing.takeIf { it } }
    }

    @Test
    fun aTappedMeasurementOpensWithItsNotes() {
        val disc = discScreen()
        waitFor { disc.state<SensorDiscViewModel.State>() as? SensorDiscViewModel.State.Show }

        // 97.5 is the percent of m1 in the disc's measurement list, so this tap opens that
        // measurement.
        ScreenProbe.tap(activity, "97.5")
        val item = waitFor { activity.shown<SensorDiscMeasurementItemFragment>() }
            .feedbackViewModel<SensorDiscMeasurementItemViewModel.State, SensorDiscMeasurementItemViewModel.Event>()
        val shown = waitFor { item.state<SensorDiscMeasurementItemViewModel.State>() as? SensorDiscMeasurementItemViewModel.State.Show }
        assertEquals("Checked", shown.data.measurement!!.notes!!.value)
        // The editable notes start out as the loaded notes.
        assertEquals("Checked", shown.data.changedNotes!!.value)
    }

    @Test
    fun aValueReadFromAnotherDiscIsRejected() {
        val disc = discScreen()
        waitFor { disc.state<SensorDiscViewModel.State>() as? SensorDiscViewModel.State.Show }

        // The events go straight to the view model, so no NFC is involved; SensorDiscId OTHER
        // differs from DISC.
        disc.eventHappened(SensorDiscViewModel.Event.Ui.ScanCurrentValueClicked)
        disc.eventHappened(
            SensorDiscViewModel.Event.Ui.CurrentValueScanned(
                MeasurementResult.Success.SensorDisc(NfcUnitValue.Voltage(1000), NfcUnitValue.Temperature(20.0), "2022-01-01", SensorDiscId("OTHER"))
            )
        )

        waitFor { disc.state<SensorDiscViewModel.State>() as? SensorDiscViewModel.State.InvalidReferenceValue }
        // Checked once the state has appeared: no measurement was posted for the wrong disc.
        assertEquals(0, TestBackend.requests.count { it.method == "POST" })
    }

    @Test
    fun leavingTheDiscScreenDestroysItsMap() {
        val disc = discScreen()
        waitFor { disc.state<SensorDiscViewModel.State>() as? SensorDiscViewModel.State.Show }
        // singleOrNull stays null while there is no MapView or more than one, so the screen must
        // hold exactly one.
        val map = waitFor { ScreenProbe.views(activity.shown<SensorDiscFragment>()!!.requireView()).filterIsInstance<MapView>().singleOrNull() }

        activity.onBackPressed()
        // Waits until the area is shown and the disc fragment is gone.
        waitFor { activity.shown<AreaFragment>()?.takeIf { activity.shown<SensorDiscFragment>() == null } }
        SignedInApp.idle()

        // Exactly one destroy: none, or two, fails the test.
        assertEquals(1, Shadow.extract<TestDevices.MapViewDestroys>(map).destroys)
    }
}
