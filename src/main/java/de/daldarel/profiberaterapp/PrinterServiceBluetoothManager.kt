/*
 * Lets PrinterService fetch the system BluetoothManager from the application through Anko's
 * extension each time it is invoked.
 */
package de.daldarel.profiberaterapp

import android.bluetooth.BluetoothManager

import org.jetbrains.anko.bluetoothManager

internal class PrinterServiceBluetoothManager(private val application: ProfiApplication) :
        () -> BluetoothManager {
    override fun invoke(): BluetoothManager = application.bluetoothManager
}
