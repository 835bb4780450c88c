/*
 * Drives the signed-in app to a sensor gateway and checks the gateway, anchor and chart screens
 * against a backend answered per test. It gets there either by taps through site, area and the
 * area's gateways tab, or by launching MainActivity with notification extras. Each test first
 * calls answer with a gateway status, since there is no @Before; the gateway's list entry and its
 * detail both carry that status. The companion builds the JSON: property for one TEXT property,
 * gateway for the box and ANCHOR for its single anchor. Assertions read view model states,
 * recorded requests and the data of the drawn LineChart, and the save tests send UI events
 * straight to the view model.
 */
package de.daldarel.profiberaterapp.fischer_connect.ui.sensor_gateway_fragment

import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import com.github.mikephil.charting.charts.LineChart
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.feedbackViewModel
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.shown
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.state
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.fischer_connect.data.domain.Value
import de.daldarel.profiberaterapp.fischer_connect.monitoring.data.domain.CmSensorGatewayStatus
import de.daldarel.profiberaterapp.fischer_connect.monitoring.ui.CmAreasFragment
import de.daldarel.profiberaterapp.fischer_connect.monitoring.ui.CmSitesFragment
import de.daldarel.profiberaterapp.fischer_connect.ui.AreaFragment
import de.daldarel.profiberaterapp.fischer_connect.ui.ChartFragment
import de.daldarel.profiberaterapp.fischer_connect.ui.sensor_anchor_fragment.SensorAnchorFragment
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorAnchorViewModel
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.SensorGatewayViewModel
import de.daldarel.profiberaterapp.main.MainActivity
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Sensor gateway: a tapped gateway of an area opens the gateway screen, which loads the box and lists its
 * anchors; a tapped anchor opens, and a tap on its card opens its telemetry chart. A gateway push notification
 * opens the gateway screen too.
 */
@RunWith(RobolectricTestRunner::class)
class SensorGatewayFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()

        /**
         * Builds one TEXT property, with enums inserted raw and a null value written as JSON null;
         * for example, property("Name", "Box 1") gives "value":"Box 1" and property("X", null)
         * gives "value":null.
         */
        private fun property(label: String, value: String?, enums: String = "null") =
            """{"type":"TEXT","label":"$label","value":${value?.let { "\"$it\"" }},"reported":null,"optional":false,"enums":$enums}"""

        private const val UNITS = """{"temperature":"°C","force":"kN","length":"mm","torque":"Nm","percent":"%"}"""

        /**
         * The gateway detail with one configured anchor on port 1; status fills both status and
         * statusLabel, and the heartbeat interval 60 is the value the save tests change.
         */
        fun gateway(status: String) = """{"gatewayId":"g1","name":"Box 1","status":"$status","statusLabel":"$status","errorMessage":null,
            "signalStrength":3,"batteryLevel":80,"lowBattery":false,"temperature":21.5,"provisionedAt":1,"heartbeatAt":2,"desiredAt":3,
            "reportedAt":4,"location":{"x":0.5,"y":0.5},"numPorts":4,
            "properties":{"name":${property("Name", "Box 1")},"heartbeatInterval":${property("Interval", "60")},"lowBatterySwitch":true,
              "lowBatteryAlertAt":${property("Alert", "20")}},
            "anchors":[{"anchorId":"an1","name":"Anchor 1","port":1,"configured":true,"force":4.2,"location":null,"alert":false}],
            "units":$UNITS,"siteRole":"OWNER","lastModifiedBy":"A","lastModifiedAt":5}"""

        private val enums = """[{"label":"Indoor","value":"indoor"},{"label":"Outdoor","value":"outdoor"}]"""
        /**
         * The anchor detail; its properties use the same property builder, with enums for the
         * environment, surface and interval choices.
         */
        val ANCHOR = """{"anchorId":"an1","telemetryId":"t1","port":1,"name":"Anchor 1","configured":true,"lastTemperature":21.0,
            "lastForce":4.2,"units":$UNITS,"properties":{"name":${property("Name", "Anchor 1")},"environmentSwitch":true,
            "environment":${property("Environment", "indoor", enums)},"surfaceSwitch":false,"surface":${property("Surface", "indoor", enums)},
            "torqueSwitch":false,"torque":${property("Torque", "40")},"telemetryInterval":${property("Interval", "indoor", enums)},
            "temperatureThresholdsSwitch":false,"minTemperature":${property("Min", "0")},"maxTemperature":${property("Max", "50")},
            "forceThresholdsSwitch":false,"minForce":${property("Min", "1")},"maxForce":${property("Max", "9")}},
            "taredAt":null,"planLocation":null,"alert":false}"""
    }

    @After
    fun tearDown() = TestBackend.reset()

    /**
     * Prefix matching in order, first hit wins. The PATCH case must come before the GET case
     * because both start with /gateways/g1?; if they were swapped, a PATCH would get the gateway
     * JSON instead of 204.
     */
    private fun answer(status: String) {
        TestBackend.answer = { request ->
            val path = request.path.orEmpty()
            when {
                // An empty 204 answers the save.
                request.method == "PATCH" && path.startsWith("/profiapp/v1/cm/gateways/g1?") -> MockResponse().setResponseCode(204)
                path.startsWith("/profiapp/v1/cm/gateways/g1?") -> TestBackend.json(gateway(status))
                // Two points, built two hours and one hour before the answer, each with
                // temperature and force; the tests expect one series per metric with two entries
                // each.
                path.startsWith("/profiapp/v1/cm/gateways/anchors/an1/telemetry?") -> TestBackend.json(
                    """{"values":[{"timestamp":${System.currentTimeMillis() - 7_200_000},"temperature":20.0,"force":4.0},
                    {"timestamp":${System.currentTimeMillis() - 3_600_000},"temperature":22.0,"force":5.0}],"units":$UNITS}"""
                )
                path.startsWith("/profiapp/v1/cm/gateways/anchors/an1?") -> TestBackend.json(ANCHOR)
                // The area has no discs.
                path.startsWith("/profiapp/v1/cm/discs?areaId=a1") -> TestBackend.json("""{"siteRole":"OWNER","items":[]}""")
                // The area's gateway list, with Box 1 carrying the same status as the detail.
                path.startsWith("/profiapp/v1/cm/gateways?areaId=a1") -> TestBackend.json(
                    """{"siteRole":"OWNER","items":[{"gatewayId":"g1","name":"Box 1","status":"$status","statusLabel":"$status","numPorts":4,
                    "batteryLevel":80,"lowBattery":false,"location":null,"provisionedAt":1,"anchors":[{"anchorId":"an1","name":"Anchor 1",
                    "port":1,"configured":true,"force":4.2,"location":null,"alert":false}]}],"units":$UNITS}"""
                )
                else -> SignedInApp.bridgeAndPier(path, gateways = 1, discs = 0)
            }
        }
    }

    /**
     * Launches with the extras a gateway notification carries and waits for the gateway fragment;
     * the caller must set the answers first.
     */
    private fun openFromNotification(): Pair<MainActivity, SensorGatewayFragment> {
        val activity = SignedInApp.launch(
            Intent(Intent.ACTION_MAIN).putExtra("channelId", "sensor-gateway")
                .putExtra("siteId", "s1").putExtra("areaId", "a1").putExtra("gatewayId", "g1")
        )
        return activity to waitFor { activity.shown<SensorGatewayFragment>() }
    }

    @Test
    fun theAreasGatewayOpensWithItsAnchorAndTheAnchorsChart() {
        answer("OPERATIONAL")
        val activity = SignedInApp.launch(asAuthorize = true)
        ScreenProbe.tap(ScreenProbe.shownText(activity, activity.getString(R.string.fc_fischer_connect)))
        ScreenProbe.tapNode(waitFor { activity.shown<CmSitesFragment>() }.requireView(), "Bridge")
        ScreenProbe.tapNode(waitFor { activity.shown<CmAreasFragment>() }.requireView(), "Pier")
        // the area's last tab lists its gateways
        val area = waitFor { activity.shown<AreaFragment>() }.requireView()
        // Four tabs must exist before the last one, the gateways tab, is clicked through its
        // semantics action.
        waitFor { ScreenProbe.composeNodes(area).filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Tab }.takeIf { it.size == 4 }?.last() }
            .config[SemanticsActions.OnClick].action!!.invoke()
        ScreenProbe.tapNode(area, "Box 1")
        val gateway = waitFor { activity.shown<SensorGatewayFragment>() }.feedbackViewModel<SensorGatewayViewModel.State, SensorGatewayViewModel.Event>()
        val shown = waitFor { gateway.state<SensorGatewayViewModel.State>() as? SensorGatewayViewModel.State.Show }
        // The status OPERATIONAL from answer arrives as CmSensorGatewayStatus.Operational.
        assertEquals(CmSensorGatewayStatus.Operational, shown.data.sensorGateway!!.status)

        // the box lists its anchors; a tap on one opens it
        ScreenProbe.tap(activity, "Anchor 1")
        val anchor = waitFor { activity.shown<SensorAnchorFragment>() }.feedbackViewModel<SensorAnchorViewModel.State, SensorAnchorViewModel.Event>()
        val anchorShown = waitFor { anchor.state<SensorAnchorViewModel.State>() as? SensorAnchorViewModel.State.Show }
        // temperature and force, two points each, one hour apart on the chart's x axis
        val series = anchorShown.data.overviewMetricValues.values.values.toList()
        assertEquals(listOf(2, 2), series.map { it.size })
        // The two timestamps are built one hour apart in answer; the 5_000 tolerance leaves slack
        // for the float x values.
        assertEquals(3_600_000f, series[0][1].x - series[0][0].x, 5_000f)

        // below the card, its gateway with battery and its settings; a tap on the card opens its chart, which
        // loads the telemetry of three days anew
        TestBackend.requests.clear()
        // Scrolls until the connected-to text shows, which brings the rest of the card into view.
        ScreenProbe.scrollTo(activity) { activity.getString(R.string.fc_connected_to) in ScreenProbe.texts(it) }
        // The tap is offset 200 upward from the "Anchor 1" text.
        ScreenProbe.tap(activity, "Anchor 1", dy = -200f)
        val chartFragment = waitFor { activity.shown<ChartFragment>() }
        // The chart's telemetry request must carry values=300 in its query.
        assertTrue(TestBackend.awaitRequest("GET /profiapp/v1/cm/gateways/anchors/an1/telemetry?")!!.path!!.contains("values=300"))
        val drawn = waitFor { ScreenProbe.views(chartFragment.requireView()).filterIsInstance<LineChart>().firstNotNullOfOrNull { it.data } }
        // Both metrics are drawn with both of their points.
        assertEquals(listOf(2, 2), drawn.dataSets.map { it.entries.size })
    }

    @Test
    fun aMetricHiddenInTheChartStaysHiddenAndCanBeShownAgain() {
        answer("OPERATIONAL")
        val (activity, _) = openFromNotification()
        ScreenProbe.tap(activity, "Anchor 1")
        val anchor = waitFor { activity.shown<SensorAnchorFragment>() }.feedbackViewModel<SensorAnchorViewModel.State, SensorAnchorViewModel.Event>()
        waitFor { anchor.state<SensorAnchorViewModel.State>() as? SensorAnchorViewModel.State.Show }
        ScreenProbe.scrollTo(activity) { activity.getString(R.string.fc_connected_to) in ScreenProbe.texts(it) }
        ScreenProbe.tap(activity, "Anchor 1", dy = -200f)
        val chart = waitFor { activity.shown<ChartFragment>() }.requireView()
        // Local helpers: boxes finds the chart's checkbox nodes, checked reads whether each is on,
        // and toggle clicks one and waits until the whole list equals the expected one, so each
        // step starts with the previous toggle applied.
        fun boxes() = ScreenProbe.composeNodes(chart).filter { it.config.getOrNull(SemanticsProperties.Role) == Role.Checkbox }
        fun checked() = boxes().map { it.config[SemanticsProperties.ToggleableState] == ToggleableState.On }
        fun toggle(index: Int, then: List<Boolean>) {
            boxes()[index].config[SemanticsActions.OnClick].action!!.invoke()
            waitFor { checked().takeIf { it == then } }
        }
        // Both metrics start shown.
        waitFor { checked().takeIf { it == listOf(true, true) } }

        // temperature off, then force off too; then temperature on again, with its values
        toggle(0, listOf(false, true))
        toggle(1, listOf(false, false))
        toggle(0, listOf(true, false))
        val drawn = waitFor { ScreenProbe.views(chart).filterIsInstance<LineChart>().firstNotNullOfOrNull { it.data } }
        // Temperature is back with its two points, while force stays hidden as an empty data set
        // rather than a missing one.
        assertEquals(listOf(2, 0), drawn.dataSets.map { it.entries.size })
    }

    @Test
    fun aGatewayInSetupIsShownAsProvisioning() {
        answer("SETUP")
        val (_, fragment) = openFromNotification()
        val gateway = fragment.feedbackViewModel<SensorGatewayViewModel.State, SensorGatewayViewModel.Event>()
        // A SETUP gateway ends in ProvisioningInProcess.
        waitFor { gateway.state<SensorGatewayViewModel.State>() as? SensorGatewayViewModel.State.ProvisioningInProcess }
        // No anchor detail or telemetry was requested for a gateway in setup.
        assertTrue(TestBackend.requests.none { it.path.orEmpty().contains("/anchors/") })
    }

    @Test
    fun leavingTheBoxSavesOnlyChangedSettings() {
        answer("OPERATIONAL")
        val (_, fragment) = openFromNotification()
        val gateway = fragment.feedbackViewModel<SensorGatewayViewModel.State, SensorGatewayViewModel.Event>()
        // Waits for the loaded properties, which the edits below copy.
        val properties = waitFor { (gateway.state<SensorGatewayViewModel.State>() as? SensorGatewayViewModel.State.Show)?.data?.sensorGateway?.properties }

        gateway.eventHappened(
            SensorGatewayViewModel.Event.Ui.UpdateProperties(properties.copy(heartbeatInterval = properties.heartbeatInterval.copy(value = Value("120"))))
        )
        gateway.eventHappened(SensorGatewayViewModel.Event.Ui.SaveChangesOrClose)

        val patch = TestBackend.awaitRequest("PATCH /profiapp/v1/cm/gateways/g1?")!!
        // The body holds the name and the interval, the interval as the number 120 although the
        // edited Value holds the text "120".
        assertEquals("""{"name":"Box 1","heartbeatInterval":120}""", patch.body.readUtf8())
        // After the PATCH, the view model reaches Close.
        waitFor { gateway.state<SensorGatewayViewModel.State>() as? SensorGatewayViewModel.State.Close }
    }

    @Test
    fun leavingTheBoxWithAnEmptiedIntervalClosesIt() {
        answer("OPERATIONAL")
        val (_, fragment) = openFromNotification()
        val gateway = fragment.feedbackViewModel<SensorGatewayViewModel.State, SensorGatewayViewModel.Event>()
        val properties = waitFor { (gateway.state<SensorGatewayViewModel.State>() as? SensorGatewayViewModel.State.Show)?.data?.sensorGateway?.properties }

        gateway.eventHappened(
            SensorGatewayViewModel.Event.Ui.UpdateProperties(properties.copy(heartbeatInterval = properties.heartbeatInterval.copy(value = Value(""))))
        )
        gateway.eventHappened(SensorGatewayViewModel.Event.Ui.SaveChangesOrClose)

        // Saving with the emptied interval still reaches Close; the test does not look for a
        // PATCH.
        waitFor { gateway.state<SensorGatewayViewModel.State>() as? SensorGatewayViewModel.State.Close }
    }
}
