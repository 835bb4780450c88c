package de.daldarel.profiberaterapp.fischer_connect.ui

import android.content.pm.PackageManager
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import de.daldarel.nfc.model.MeasurementResult
import de.daldarel.nfc.model.NfcUnitValue
import de.daldarel.profiberaterapp.R
import de.daldarel.profiberaterapp.TestBackend
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.feedbackViewModel
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.shown
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.state
import de.daldarel.profiberaterapp.fischer_connect.SignedInApp.waitFor
import de.daldarel.profiberaterapp.fischer_connect.viewmodel.NfcToolViewModel
import de.daldarel.profiberaterapp.util.compose.ScreenProbe
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter

/**
 * The NFC tool (NfcToolFragment): its button's scan reads a disc's tag, which comes in through the reader
 * mode the tool enables. No screen opens the tool (only the dashboard's SensorDisc tile would, and the dashboard
 * never offers that tile), so the tool is pushed as the tile's action does; SensorDiscFragmentTest reads a disc
 * from the screens a user taps.
 */
@RunWith(RobolectricTestRunner::class)
class NfcToolFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestBackend.start()

        /**
         * An ISO 15693 (NfcV) tag whose memory holds [message] from block 2 on and its length in
         * block 1, answering the read commands through the platform's tag service interface.
         */
        fun sensorDiscTag(message: NdefMessage): Tag {
            val bytes = message.toByteArray()
            val service = Proxy.newProxyInstance(Tag::class.java.classLoader, arrayOf(Class.forName("android.nfc.INfcTag"))) { _, method, args ->
                when (method.name) {
                    "isTagUpToDate", "isPresent" -> true
                    "getMaxTransceiveLength" -> 253
                    "transceive" -> {
                        val command = args[1] as ByteArray
                        val block = command[command.size - 2].toInt()
                        val answer = if (block == 1) byteArrayOf(0, 0x03, 0, (bytes.size shr 8).toByte(), bytes.size.toByte())
                        else byteArrayOf(0) + bytes.copyOfRange((block - 2) * 4, bytes.size) + ByteArray(8)
                        Class.forName("android.nfc.TransceiveResult").getConstructor(Int::class.java, ByteArray::class.java).newInstance(0, answer)
                    }
                    else -> when (method.returnType) {
                        Int::class.java -> 0
                        Boolean::class.java -> false
                        else -> null
                    }
                }
            }
            val nfcV = 5
            val extras = Bundle().apply { putByte("respflags", 0); putByte("dsfid", 0) }
            val tag = Tag::class.java.getConstructor(
                ByteArray::class.java, IntArray::class.java, Array<Bundle>::class.java, Int::class.java, Long::class.java,
                Class.forName("android.nfc.INfcTag")
            ).newInstance(byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8), intArrayOf(nfcV), arrayOf(extras), 1, 0L, service)
            // Robolectric's connect() only flags the NfcV object, so the tag records the connection the
            // platform's connect() would, which transceive() checks.
            Tag::class.java.getMethod("setConnectedTechnology", Int::class.java).invoke(tag, nfcV)
            return tag
        }
    }

    @After
    fun tearDown() = TestBackend.reset()

    @Test
    fun aDiscHeldToThePhoneIsReadIntoVoltageAndTemperature() {
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        val activity = SignedInApp.launch()
        activity.push(NfcToolFragment.newInstance())
        val tool = waitFor { activity.shown<NfcToolFragment>() }.feedbackViewModel<NfcToolViewModel.State, NfcToolViewModel.Event>()

        ScreenProbe.tapNode(activity.shown<NfcToolFragment>()!!.requireView(), activity.getString(R.string.fc_dw_new_measurement_button))
        val adapter = shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication()))
        waitFor { adapter.isInReaderMode.takeIf { it } }
        adapter.dispatchTagDiscovered(sensorDiscTag(NdefMessage(NdefRecord.createTextRecord("en", "1;0;150;20.5;2022-01-01"))))

        val read = waitFor {
            (tool.state<NfcToolViewModel.State>() as? NfcToolViewModel.State.Initial)?.measurementResult as? MeasurementResult.Success.SensorDisc
        }
        assertEquals(NfcUnitValue.Voltage(150), read.voltage)
        assertEquals(NfcUnitValue.Temperature(20.5), read.temperature)
        assertEquals("2022-01-01", read.calibrationDate)
    }
}
