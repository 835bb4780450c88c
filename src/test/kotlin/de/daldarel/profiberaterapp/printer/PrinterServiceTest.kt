/*
 * Tests PrinterService with Robolectric's Bluetooth shadows and the printer SDK, without any real
 * printer. The service receives receiver registration, unregistration and the BluetoothManager as
 * lambdas over the test application, so the shadowed adapter is what it sees. The tests cover
 * picking the bonded printer by its name and an upload that fails with the SDK's not-found code.
 * That failed upload must still set the work path. A third test checks which status codes onError
 * reports.
 */
package de.daldarel.profiberaterapp.printer

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothManager
import org.robolectric.RuntimeEnvironment
import com.brother.ptouch.sdk.PrinterInfo
import com.brother.ptouch.sdk.PrinterStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PrinterServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Bonded devices are set on the shadow of this manager's adapter.
     */
    private val manager = app.getSystemService(BluetoothManager::class.java)
    private val service = PrinterService(
        { receiver, filter -> app.registerReceiver(receiver, filter) },
        { receiver -> app.unregisterReceiver(receiver) },
        { manager }
    )

    @Test
    fun bondedBrotherPrinterIsFoundWithoutDiscovery() = runBlocking {
        // Both Bluetooth permissions are granted first, so a permission check does not stop the
        // lookup.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        // The BluetoothClass is built by reflection through its int constructor, from a fixed
        // class value.
        val printerClass = ReflectionHelpers.callConstructor(
            BluetoothClass::class.java, ClassParameter.from(Int::class.javaPrimitiveType, 0x40680)
        )
        val printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55").also {
            shadowOf(it).setName("RJ-4230B-0815")
            shadowOf(it).setBluetoothClass(printerClass)
        }
        // The headset carries the same Bluetooth class, so only its name tells it apart from the
        // printer.
        val headset = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66").also {
            shadowOf(it).setName("Headset")
            shadowOf(it).setBluetoothClass(printerClass)
        }
        shadowOf(manager.adapter).setBondedDevices(setOf(printer, headset))

        assertSame(printer, service.findBluetoothBrotherPrinter())
    }

    @Test
    fun uploadWithoutReachablePrinterFailsWithTheSdkResult() {
        try {
            // No device answers under Robolectric, so the upload has to end in a PrinterException.
            runBlocking { service.upload("00:11:22:33:44:55", "/data/templates/label.blf") }
            fail("upload must fail when no printer answers")
        } catch (e: PrinterException) {
            assertEquals(PrinterInfo.ErrorCode.ERROR_BROTHER_PRINTER_NOT_FOUND, e.errorCode)
        }
        // Even after the failure, the work path is the template's directory:
        // "/data/templates/label.blf" gives "/data/templates".
        assertEquals("/data/templates", service.printerInfo.workPath)
    }

    @Test
    fun onErrorSkipsNoneAndTheAcceptedCodes() {
        val reported = mutableListOf<PrinterInfo.ErrorCode>()
        // onError is called as a member extension of the service, hence the with block.
        with(service) {
            // ERROR_NONE and the accepted ERROR_TEMPLATE_NOT_EXIST are skipped. Only the
            // communication error, which is not among the accepted codes, reaches the callback.
            PrinterStatus(PrinterInfo.ErrorCode.ERROR_NONE).onError { reported += it }
            PrinterStatus(PrinterInfo.ErrorCode.ERROR_TEMPLATE_NOT_EXIST)
                .onError(PrinterInfo.ErrorCode.ERROR_TEMPLATE_NOT_EXIST) { reported += it }
            PrinterStatus(PrinterInfo.ErrorCode.ERROR_COMMUNICATION_ERROR)
                .onError(PrinterInfo.ErrorCode.ERROR_TEMPLATE_NOT_EXIST) { reported += it }
        }
        assertEquals(listOf(PrinterInfo.ErrorCode.ERROR_COMMUNICATION_ERROR), reported)
    }
}
