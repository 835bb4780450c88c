/*
 * Registers a broadcast receiver with the given filter on the application context, so the
 * registration is not tied to any activity.
 */
package de.daldarel.profiberaterapp

import android.content.BroadcastReceiver
import android.content.IntentFilter

internal class PrinterServiceRegisterReceiver(private val application: ProfiApplication) :
        (BroadcastReceiver, IntentFilter) -> Unit {
    override fun invoke(receiver: BroadcastReceiver, intentFilter: IntentFilter) {
        application.applicationContext.registerReceiver(receiver, intentFilter)
    }
}
