/*
 * Unregisters a receiver from the application context, where PrinterServiceRegisterReceiver
 * registered it.
 */
package de.daldarel.profiberaterapp

import android.content.BroadcastReceiver

internal class PrinterServiceUnregisterReceiver(private val application: ProfiApplication) :
        (BroadcastReceiver) -> Unit {
    override fun invoke(receiver: BroadcastReceiver) {
        // Android throws IllegalArgumentException if the receiver is not currently registered.
        application.applicationContext.unregisterReceiver(receiver)
    }
}
