package de.daldarel.profiberaterapp.fischer_connect.ui

import de.daldarel.nfc.SensorDiscId
import de.daldarel.nfc.model.MeasurementResult
import de.daldarel.nfc.model.NfcUnitValue
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.feedbackViewModel
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.shown
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.state
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Name
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.AreaId
import de.daldarel.profiberaterapp.fischer_connect.documentation_monitoring.data.domain.SiteId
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
import org.robolectric.RobolectricTestRunner

/**
 * The sensor disc screen (job 19): the disc with its measurements, one of which opens with its
 * notes, and a disc read by NFC saved as a new measurement with its temperature-compensated signal.
 */
@RunWith(RobolectricTestRunner::class)
class SensorDiscFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()

        private const val DISC = "E0040150ABCDE"
        private const val UNITS = """{"percent":"%","temperature":"°C","torque":"Nm"}"""
    }

    @Before
    fun answer() {
        TestBackend.answer = { request ->
            val path = request.path.orEmpty()
            when {
                request.method == "POST" && path.startsWith("/profiapp/v1/cm/discs/$DISC/measurements?") -> TestBackend.json("""{"id":"m2"}""")
                path.startsWith("/profiapp/v1/cm/discs/measurements/m1?") -> TestBackend.json(
                    """{"id":"m1","percent":97.5,"temperature":20.0,"notes":"Checked","pictureIds":[],"units":$UNITS,
                    "createdBy":"A","createdAt":1,"lastModifiedBy":"A","lastModifiedAt":1}"""
                )
                path.startsWith("/profiapp/v1/cm/discs/$DISC/telemetry?") -> TestBackend.json(
                    """{"values":[{"timestamp":${System.currentTimeMillis() - 3_600_000},"percent":98.5,"temperature":20.0}],"units":$UNITS}"""
                )
                path.startsWith("/profiapp/v1/cm/discs/$DISC?") -> TestBackend.json(
                    """{"discId":"$DISC","name":"Disc 1","status":"OK","statusLabel":"OK","statusHint":null,"torque":40,
                    "lastMeasurementPercent":98.5,"lastTemperature":20.0,"lastMeasurementAt":1,"hasPicture":false,"planLocation":null,
                    "measurements":[{"id":"m1","percent":97.5,"hasNotes":false,"hasPictures":false,"createdBy":"A","createdAt":1}],
                    "units":$UNITS,"siteRole":"OWNER","lastModifiedBy":"A","lastModifiedAt":1}"""
                )
                path.startsWith("/profiapp/v1/stories") -> TestBackend.json("""{"totalStories": 0, "page": [], "etag": "0"}""")
                else -> null
            }
        }
    }

    @After
    fun tearDown() = TestBackend.reset()

    private lateinit var activity: MainActivity

    /** The disc screen as the area screen pushes it. */
    private fun discScreen(): FeedbackSystemViewModel<*, SensorDiscViewModel.Event, *> {
        activity = SignedInApp.launch()
        activity.push(
            SensorDiscFragment.newInstance(
                SensorDiscViewModel.State.Load(
                    SensorDiscViewModel.State.Data(SiteId("s1"), AreaId("a1"), null, SensorDiscId(DISC), areaName = Name("Pier"))
                )
            )
        )
        val disc = waitFor { activity.shown<SensorDiscFragment>() }.feedbackViewModel<SensorDiscViewModel.State, SensorDiscViewModel.Event>()
        return disc
    }

    @Test
    fun aScannedDiscValueIsSavedAsAMeasurementOfTheDisc() {
        val disc = discScreen()
        val shown = waitFor { disc.state<SensorDiscViewModel.State>() as? SensorDiscViewModel.State.Show }
        assertEquals(listOf("m1"), shown.data.sensorDisc!!.measurements.map { it.id.value })

        disc.eventHappened(SensorDiscViewModel.Event.Ui.ScanCurrentValueClicked)
        disc.eventHappened(
            SensorDiscViewModel.Event.Ui.CurrentValueScanned(
                MeasurementResult.Success.SensorDisc(NfcUnitValue.Voltage(1000), NfcUnitValue.Temperature(20.0), "2022-01-01", SensorDiscId(DISC))
            )
        )

        val post = waitFor { TestBackend.requests.firstOrNull { it.method == "POST" } }
        // the app's default compensation (legacy discs) adds nothing to the signal
        val body = post.body.readUtf8()
        assertTrue(body, body.contains("\"signal\":1000") && body.contains("\"temperature\":20.0"))
    }

    @Test
    fun aTappedMeasurementOpensWithItsNotes() {
        val disc = discScreen()
        waitFor { disc.state<SensorDiscViewModel.State>() as? SensorDiscViewModel.State.Show }

        ScreenProbe.tap(activity, "97.5")
        val item = waitFor { activity.shown<SensorDiscMeasurementItemFragment>() }
            .feedbackViewModel<SensorDiscMeasurementItemViewModel.State, SensorDiscMeasurementItemViewModel.Event>()
        val shown = waitFor { item.state<SensorDiscMeasurementItemViewModel.State>() as? SensorDiscMeasurementItemViewModel.State.Show }
        assertEquals("Checked", shown.data.measurement!!.notes!!.value)
        assertEquals("Checked", shown.data.changedNotes!!.value)
    }

    @Test
    fun aValueReadFromAnotherDiscIsRejected() {
        val disc = discScreen()
        waitFor { disc.state<SensorDiscViewModel.State>() as? SensorDiscViewModel.State.Show }

        disc.eventHappened(SensorDiscViewModel.Event.Ui.ScanCurrentValueClicked)
        disc.eventHappened(
            SensorDiscViewModel.Event.Ui.CurrentValueScanned(
                MeasurementResult.Success.SensorDisc(NfcUnitValue.Voltage(1000), NfcUnitValue.Temperature(20.0), "2022-01-01", SensorDiscId("OTHER"))
            )
        )

        waitFor { disc.state<SensorDiscViewModel.State>() as? SensorDiscViewModel.State.InvalidReferenceValue }
        assertEquals(0, TestBackend.requests.count { it.method == "POST" })
    }
}
